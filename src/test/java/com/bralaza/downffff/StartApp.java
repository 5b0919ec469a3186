package com.bralaza.downffff;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.downffff.adapters.rows.RowFile;
import com.bralaza.downffff.fragments.FragmentDownloaded;
import com.bralaza.downffff.fragments.FragmentDownloading;
import com.bralaza.downffff.services.DownloadService;
import com.bralaza.downffff.utils.DownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app under Robolectric, which plays the phone, optionally with a link opened with it:
 * mvn -q test -Dtest=StartApp -Durl=http://127.0.0.1:8000/a.zip
 * It prints what the two tabs list. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static DownloadService service;

	// Hands the next intent that the app started to DownloadService, as Android would; false when none
	public static boolean deliverServiceIntent() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null)
			return false;
		if (service == null || service.getApplication() != RuntimeEnvironment.getApplication())
			service = Robolectric.buildService(DownloadService.class, intent).create().get();
		service.onStartCommand(intent, 0, 0);
		return true;
	}

	// Runs the service and the main looper a step at a time, until done or the seconds are over
	public static boolean runUntil(Callable<Boolean> done, int seconds) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
			if (!deliverServiceIntent()) {
				if (looper.isIdle()) {
					Thread.sleep(20);
					looper.idleFor(Duration.ofMillis(20));
				} else {
					looper.runOneTask();
				}
			}
			if (done.call())
				return true;
		}
		return false;
	}

	public static ListView tabList(MainActivity activity, Class<? extends Fragment> tab) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(fragment))
				return (ListView) fragment.getView().findViewById(R.id.lvDownloads);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<String> downloading(MainActivity activity) {
		List<String> urls = new ArrayList<String>();
		ListAdapter adapter = tabList(activity, FragmentDownloading.class).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			urls.add(((HashMap<Integer, String>) adapter.getItem(i)).get(0));
		return urls;
	}

	public static List<String> downloaded(MainActivity activity) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = tabList(activity, FragmentDownloaded.class).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((RowFile) adapter.getItem(i)).getFileName());
		return names;
	}

	// The texts, buttons and fields of the dialog shown last
	public static List<TextView> dialogTexts() {
		List<TextView> texts = new ArrayList<TextView>();
		addTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void addTexts(View view, List<TextView> texts) {
		if (view instanceof TextView)
			texts.add((TextView) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			addTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	public static void clickButton(String text) {
		for (TextView view : dialogTexts()) {
			if (view instanceof Button && text.contentEquals(view.getText())) {
				view.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	@Test
	public void start() throws Exception {
		final String url = System.getProperty("url");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (url != null)
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Prints the tabs at each change, until the link's file is under Downloaded
		runUntil(new Callable<Boolean>() {
			String shown;

			@Override
			public Boolean call() {
				String now = "Downloading: " + downloading(activity) + "  Downloaded: " + downloaded(activity);
				if (!now.equals(shown))
					System.out.println(shown = now);
				return url == null || downloaded(activity).contains(DownloadUtils.getFileName(url));
			}
		}, 60);
	}
}
