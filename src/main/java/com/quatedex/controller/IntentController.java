/*
 * Starts other apps for sharing, rating, links and mail, and shows an About sheet. Sharing goes
 * through a chooser. openUrl and contactAdmin go through openIntent, which turns a missing handler
 * into a toast, and rating falls back to openUrl with the web store page.
 */
package com.quatedex.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.StrictMode;

import com.quatedex.R;
import com.quatedex.utils.FileUtils;
import com.quatedex.views.actionsheet.ActionSheet;

import java.io.File;

public class IntentController {
	private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

	public static void shareFile(Activity activity, String filePath) {
		// A file:// uri may be handed to other apps only without the VM policy that forbids it
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		File file = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type comes from the file, so the chooser lists apps that accept that kind of file.
		intent.setType(FileUtils.getFileMimeType(file));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text is the app name, a colon, and the web store page for this package.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + STORE_WEB + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareApp)));
	}

	// The store app's page of this app, or the web page when no store app is there
	public static void rating(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			openUrl(activity, STORE_WEB + activity.getPackageName());
		}
	}

	public static void openUrl(Activity activity, String url) {
		openIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void contactAdmin(Activity activity) {
		// The address comes from the contactEmail string, and the app name becomes the subject.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contactEmail)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		openIntent(activity, intent);
	}

	// Tells with a toast what could not be opened
	private static void openIntent(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The toast shows the intent's data, such as the mailto uri that no app could take.
			ToastController.toastShort(activity, intent.getDataString());
		}
	}

	public static void showAbout(Activity activity) {
		// Stays empty if the package info can't be read, so the message then shows no version.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(activity.getString(R.string.app_name));
		actionSheet.setMessage(activity.getString(R.string.version, version));
		actionSheet.setButtonCancelToClose();
		actionSheet.show();
	}
}
