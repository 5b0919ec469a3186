/*
 * Robolectric tests of the download flow against a local HttpServer. The server sends the same
 * 200000 seeded random bytes in 10000-byte chunks, starts from a Range offset when one is given,
 * and sleeps chunkDelay between chunks so a test can catch a download midway. Each test opens
 * MainActivity with a VIEW intent and polls with runUntil. It then checks rows of the Downloading
 * list, the saved files and the recorded Range headers.
 */
package com.bralaza.downffff;

import static com.bralaza.downffff.StartApp.downloaded;
import static com.bralaza.downffff.StartApp.downloading;
import static com.bralaza.downffff.StartApp.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.bralaza.downffff.adapters.ViewHolder;
import com.bralaza.downffff.fragments.FragmentDownloading;
import com.bralaza.downffff.services.DownloadService;
import com.bralaza.downffff.utils.DownloadUtils;
import com.quatedex.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Body served for every name except huge.bin; seeded with Random(1), so each run compares
	 * against the same bytes.
	 */
	private final byte[] data = new byte[200000];
	/**
	 * Range header of each request in arrival order, null when absent; tests read the last one to
	 * check resumes.
	 */
	private final List<String> ranges = new ArrayList<String>();
	/**
	 * Milliseconds the server sleeps after each chunk; volatile because server threads read it
	 * while tests change it.
	 */
	private volatile int chunkDelay;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		new Random(1).nextBytes(data);
		// Empties both the finished-file folder and the .DownloadManager folder that holds partial
		// files, so nothing from an earlier run is resumed.
		for (String folder : new String[]{DownloadUtils.FILE_ROOT, FileUtils.folderSystem + "/.DownloadManager/"}) {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
		// Port 0 lets the system pick a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			if (exchange.getRequestURI().getPath().equals("/huge.bin")) {
				// Announces a body of 2^60 bytes and sends none; the app reports this as a storage
				// error (code 4).
				exchange.sendResponseHeaders(200, 1L << 60);
				exchange.close();
				return;
			}
			// Keeps only the digits of the header, so "bytes=50000-" gives 50000, and serves the
			// rest with status 206.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = from; i < data.length; i += 10000) {
					out.write(data, i, Math.min(10000, data.length - i));
					out.flush();
					Thread.sleep(chunkDelay);
				}
			} catch (Exception e) {
				// the app stopped reading
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/**
	 * Builds, creates, starts and resumes MainActivity; a null url opens it without a VIEW intent.
	 */
	private ActivityController<MainActivity> open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (url != null)
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private ViewHolder row(MainActivity activity, String url) {
		ListView list = (ListView) activity.findViewById(R.id.lvDownloads);
		// Rows are tagged with their URL; the tag search starts from the list's parent.
		return new ViewHolder(((View) list.getParent()).findViewWithTag(url));
	}

	/**
	 * Collects the error_code of every sent broadcast whose type is DownloadService.ERROR, in
	 * sending order; -1 when the extra is absent.
	 */
	private List<Integer> errorCodes() {
		List<Integer> codes = new ArrayList<Integer>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (intent.getIntExtra("type", -1) == DownloadService.ERROR)
				codes.add(intent.getIntExtra("error_code", -1));
		}
		return codes;
	}

	@Test
	public void linkDownloadsIntoFileRootAndMovesToDownloaded() throws Exception {
		// At 100 ms per 10000-byte chunk, the 200000 bytes take about 2 seconds, long enough to
		// see progress and speed.
		chunkDelay = 100;
		final String url = url("a.bin");
		final MainActivity activity = open(url).get();
		assertTrue(runUntil(() -> downloading(activity).size() == 1, 5));
		assertTrue(runUntil(() -> row(activity, url).progressBar != null && row(activity, url).progressBar.getProgress() > 0, 10));
		assertTrue(row(activity, url).tvSpeed.getText().toString().endsWith("B/s"));
		assertEquals(1, downloading(activity).size());
		assertTrue(runUntil(() -> downloading(activity).isEmpty(), 20));
		File file = new File(DownloadUtils.FILE_ROOT + "a.bin");
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals("[a.bin]", downloaded(activity).toString());
		assertEquals(activity.getResources().getColor(R.color.red), MainActivity.tvTab2.getCurrentTextColor());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
	}

	/**
	 * True once the row exists and its progress bar shows more than progress.
	 */
	private boolean isSlowerThan(MainActivity activity, String url, int progress) {
		ViewHolder row = row(activity, url);
		return row.progressBar != null && row.progressBar.getProgress() > progress;
	}

	@Test
	public void pauseKeepsThePartContinueResumesWithRangeDeleteDropsIt() throws Exception {
		chunkDelay = 100;
		final String url = url("b.bin");
		final MainActivity activity = open(url).get();
		File temp = new File(FileUtils.folderSystem + "/.DownloadManager/b.bin");
		assertTrue(runUntil(() -> isSlowerThan(activity, url, 10), 10));
		row(activity, url).ivPause.performClick();
		// The condition is never true, so this waits out the whole timeout and lets the paused
		// task stop writing.
		runUntil(() -> false, 1);
		long kept = temp.length();
		assertTrue(kept > 0 && kept < data.length);
		assertEquals(View.VISIBLE, row(activity, url).ivContinue.getVisibility());
		assertFalse(new File(DownloadUtils.FILE_ROOT + "b.bin").exists());

		chunkDelay = 0;
		row(activity, url).ivContinue.performClick();
		assertTrue(runUntil(() -> downloading(activity).isEmpty(), 20));
		// Continue must resume from the kept length; e.g. a 60000-byte part makes the request send
		// bytes=60000-.
		assertEquals("bytes=" + kept + "-", ranges.get(ranges.size() - 1));
		assertArrayEquals(data, Files.readAllBytes(new File(DownloadUtils.FILE_ROOT + "b.bin").toPath()));

		chunkDelay = 100;
		final String url2 = url("c.bin");
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
		assertTrue(runUntil(() -> isSlowerThan(activity, url2, 10), 10));
		// Delete removes the row at once; the wait that follows lets the task stop before the test
		// checks that neither a part nor a final file remains.
		row(activity, url2).ivDelete.performClick();
		assertTrue(downloading(activity).isEmpty());
		runUntil(() -> false, 1);
		assertFalse(new File(FileUtils.folderSystem + "/.DownloadManager/c.bin").exists());
		assertFalse(new File(DownloadUtils.FILE_ROOT + "c.bin").exists());
	}

	@Test
	public void errorsReachTheRowWithTheirCodes() throws Exception {
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		final String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/x.bin";
		socket.close();
		ActivityController<MainActivity> controller = open(closed);
		assertTrue(runUntil(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()), 10));
		// Code 1 comes with the no-internet toast.
		assertEquals("[1]", errorCodes().toString());
		// The download is held paused: a new view shows its row with Continue
		final MainActivity activity = controller.recreate().get();
		assertTrue(runUntil(() -> row(activity, closed).ivContinue != null, 5));
		assertEquals(View.VISIBLE, row(activity, closed).ivContinue.getVisibility());
		assertEquals(View.GONE, row(activity, closed).ivPause.getVisibility());

		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url("huge.bin"))));
		assertTrue(runUntil(() -> "Not enough storage for this file".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("[1, 4]", errorCodes().toString());

		// A file already at the target name gives code 3, and the existing empty file is left
		// untouched.
		new File(DownloadUtils.FILE_ROOT).mkdirs();
		new File(DownloadUtils.FILE_ROOT + "d.bin").createNewFile();
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url("d.bin"))));
		assertTrue(runUntil(() -> errorCodes().size() == 3, 10));
		assertEquals("[1, 4, 3]", errorCodes().toString());
		assertEquals(0, new File(DownloadUtils.FILE_ROOT + "d.bin").length());
	}

	@Test
	public void startAllTaskAnnouncesAndRestartsUnfinishedDownloads() throws Exception {
		chunkDelay = 100;
		final String url = url("e.bin");
		ActivityController<MainActivity> first = open(url);
		assertTrue(runUntil(() -> isSlowerThan(first.get(), url, 10), 10));
		row(first.get(), url).ivPause.performClick();
		runUntil(() -> false, 1);
		// The activity and service are destroyed and the static service cleared, so the next open
		// starts a new service that must find the paused e.bin and finish it.
		first.pause().stop().destroy();
		StartApp.service.onDestroy();
		// The app starts again with a new service
		StartApp.service = null;
		chunkDelay = 0;
		final MainActivity activity = open(null).get();
		assertTrue(runUntil(() -> downloaded(activity).contains("e.bin"), 20));
		assertArrayEquals(data, Files.readAllBytes(new File(DownloadUtils.FILE_ROOT + "e.bin").toPath()));
		// The last request carries a Range header.
		assertTrue(ranges.get(ranges.size() - 1).startsWith("bytes="));
	}

	@Test
	public void aViewMadeAgainListensOnceAndACompletionWithoutUrlRefreshes() {
		MainActivity activity = open(null).get();
		FragmentManager manager = activity.getSupportFragmentManager();
		// Detaching and attaching the FragmentDownloading tab builds its view again. After that,
		// one ERROR broadcast must raise exactly one toast, so the receiver is not registered
		// twice.
		for (Fragment tab : manager.getFragments()) {
			if (tab instanceof FragmentDownloading) {
				manager.beginTransaction().detach(tab).commitNow();
				manager.beginTransaction().attach(tab).commitNow();
			}
		}
		Intent broadcast = new Intent("com.bralaza.downffff.FragmentDownloading").setPackage(activity.getPackageName());
		int toasts = ShadowToast.shownToastCount();
		activity.sendBroadcast(new Intent(broadcast).putExtra("type", DownloadService.ERROR));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// A COMPLETED broadcast without a URL still turns the Downloaded tab red.
		activity.sendBroadcast(new Intent(broadcast).putExtra("type", DownloadService.COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getResources().getColor(R.color.red), MainActivity.tvTab2.getCurrentTextColor());
	}
}
