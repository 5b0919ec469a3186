/*
 * Robolectric tests of the Downloaded tab. setUp writes five 1536-byte files into the download
 * folder, with modification times one minute apart. Each test then taps a row, picks an action
 * from its sheet by button text, and checks the list, the files on disk, started intents, dialogs
 * and toasts.
 */
package com.bralaza.downffff;

import static com.bralaza.downffff.StartApp.clickButton;
import static com.bralaza.downffff.StartApp.dialogTexts;
import static com.bralaza.downffff.StartApp.downloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;

import com.bralaza.downffff.adapters.rows.RowFile;
import com.bralaza.downffff.fragments.FragmentDownloaded;
import com.bralaza.downffff.utils.DownloadUtils;
import com.quatedex.VideoPlayerActivity;
import com.quatedex.dialogs.DialogPhotoBrowser;
import com.quatedex.dialogs.DialogVideoPhoto;
import com.quatedex.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {
	/**
	 * Written in this order, so listing newest first reverses it.
	 */
	private static final String[] FILES = {"notes.txt", "app.apk", "clip.mp4", "anim.gif", "photo.jpg"};
	private MainActivity activity;
	private Application app;

	@Before
	public void setUp() throws Exception {
		File root = new File(DownloadUtils.FILE_ROOT);
		root.mkdirs();
		for (File file : root.listFiles())
			file.delete();
		// Oldest first, 1536 bytes each
		for (int i = 0; i < FILES.length; i++) {
			File file = new File(root, FILES[i]);
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[1536]);
			}
			// The first file gets 1700000000000 ms and each next one 60000 ms more.
			file.setLastModified(1700000000000L + i * 60000);
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = RuntimeEnvironment.getApplication();
	}

	private RowFile row(int position) {
		// Rows are read through the adapter of the tab's list, by position in newest-first order.
		return (RowFile) StartApp.tabList(activity, FragmentDownloaded.class).getAdapter().getItem(position);
	}

	// Taps a row of the Downloaded tab, then a button of its sheet
	private void act(String name, String action) {
		// The row index comes from the shown name order, so it stays right after deletes and
		// renames.
		StartApp.tabList(activity, FragmentDownloaded.class).performItemClick(null, downloaded(activity).indexOf(name), 0);
		clickButton(action);
	}

	private void rename(String name, String newName) {
		act(name, "Rename");
		((EditText) dialogTexts().get(2)).setText(newName);
		clickButton("OK");
	}

	@Test
	public void listsFilesNewestFirstWithIconSizeAndDate() {
		assertEquals("[photo.jpg, anim.gif, clip.mp4, app.apk, notes.txt]", downloaded(activity).toString());
		assertEquals(R.drawable.icon_image, row(0).fileIcon);
		assertEquals(R.drawable.icon_video, row(2).fileIcon);
		// No icon_apk drawable: the fallback; the row itself shows the apk's own icon
		assertEquals(R.drawable.icon_file, row(3).fileIcon);
		assertEquals(R.drawable.icon_text, row(4).fileIcon);
		// 1536 bytes is 1.5 x 1024, shown as "1.5 KB".
		assertEquals("1.5 KB", row(4).getFileSize());
		assertEquals(TimeUtils.convertToDmy(activity, 1700000000000L), row(4).getFileTime());
	}

	@Test
	public void openShowsPhotosVideosAndOtherApps() {
		act("photo.jpg", "Open");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Open on a photo shows the photo browser fragment, whose Delete removes the file and
		// refreshes the list.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogPhotoBrowser") instanceof DialogPhotoBrowser);
		clickButton("Delete");
		assertFalse(new File(DownloadUtils.FILE_ROOT + "photo.jpg").exists());
		assertEquals("[anim.gif, clip.mp4, app.apk, notes.txt]", downloaded(activity).toString());

		act("clip.mp4", "Open");
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(DownloadUtils.FILE_ROOT + "clip.mp4", video.getStringExtra(DialogVideoPhoto.videoURL));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
		// The player window opens full screen.
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		act("clip.mp4", "Open with");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Open with sends ACTION_VIEW with the MIME type from the extension and a file URI.
		assertEquals("video/mp4", view.getType());
		assertEquals(Uri.fromFile(new File(DownloadUtils.FILE_ROOT + "clip.mp4")), view.getData());

		// With activity checking on, a VIEW intent for text that no activity handles makes Open
		// fail with a toast.
		shadowOf(app).checkActivities(true);
		act("notes.txt", "Open");
		assertEquals("Cannot open this file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareRenameDetailsAndDelete() {
		act("notes.txt", "Share");
		// Share starts a chooser; the SEND intent sits in its EXTRA_INTENT.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());

		act("notes.txt", "Rename");
		assertEquals("notes.txt", dialogTexts().get(2).getText().toString());
		clickButton("Cancel");
		// A blank name is refused and the sheet stays open, since the rename sheet checks for
		// empty input.
		rename("notes.txt", " ");
		assertEquals("Please type something", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A name already taken by a file or by a folder is refused with a different toast for
		// each, and nothing is renamed.
		rename("notes.txt", "app.apk");
		assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
		new File(DownloadUtils.FILE_ROOT + "folder").mkdir();
		rename("notes.txt", "folder");
		assertEquals("A folder has this name", ShadowToast.getTextOfLatestToast());
		rename("notes.txt", "renamed.txt");
		assertTrue(new File(DownloadUtils.FILE_ROOT + "renamed.txt").exists());
		assertFalse(new File(DownloadUtils.FILE_ROOT + "notes.txt").exists());
		assertTrue(downloaded(activity).contains("renamed.txt"));
		// A successful rename is also passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(DownloadUtils.FILE_ROOT + "renamed.txt"));

		act("renamed.txt", "Details");
		// The details text starts with name, type and size lines.
		assertTrue(dialogTexts().get(1).getText().toString().startsWith("Name: renamed.txt\nType: text/plain\nSize: 1.5 KB"));
		clickButton("Close");

		act("renamed.txt", "Delete");
		// Delete asks first; the file is still there until OK.
		assertTrue(new File(DownloadUtils.FILE_ROOT + "renamed.txt").exists());
		clickButton("OK");
		assertFalse(new File(DownloadUtils.FILE_ROOT + "renamed.txt").exists());
		assertFalse(downloaded(activity).contains("renamed.txt"));
	}
}
