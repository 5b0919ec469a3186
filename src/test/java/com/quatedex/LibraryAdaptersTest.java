/*
 * Robolectric tests of the quatedex list adapters, the photo pager adapter and SDComparator. Each
 * adapter test builds rows, inflates a view through getView with no recycled view and reads the
 * bound texts or visibility. The pager test pumps the looper with StartApp.runUntil until the
 * page's image gets a touch listener, then detaches the adapter. A plain Activity serves as
 * context, and TemporaryFolder supplies real files.
 */
package com.quatedex;

import static com.bralaza.downffff.StartApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaza.downffff.utils.SDComparator;
import com.quatedex.adapters.PhotoSlideAdapter;
import com.quatedex.adapters.VideoAdapter;
import com.quatedex.adapters.VideoPhotoAdapter;
import com.quatedex.adapters.rows.RowPhoto;
import com.quatedex.adapters.rows.RowVideo;
import com.quatedex.adapters.rows.RowVideoPhoto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibraryAdaptersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Built as a field, so JUnit makes a fresh activity for each test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void videoAdapterBindsListAndGridRows() {
		// The duration 3725000 ms is 3725 s, which is 1 h 2 min 5 s, hence the 01:02:05 expected
		// below.
		RowVideo video = new RowVideo(42, "clip.mp4", "3725000", "12.0 MB", 1700000000000L);
		View row = new VideoAdapter(activity, Collections.singletonList(video), false).getView(0, null, null);
		assertEquals("clip.mp4", text(row, R.id.tvFileName));
		assertEquals("01:02:05 . 12.0 MB", text(row, R.id.tvFileInfo));
		// 2023-11-14 22:13 UTC
		assertTrue(text(row, R.id.tvFileTime).matches("1[45]/11/2023"));

		// The true flag selects the grid cell, which moves the duration into tvFileInfo and the
		// size into tvFileTime.
		View cell = new VideoAdapter(activity, Collections.singletonList(video), true).getView(0, null, null);
		assertEquals("01:02:05", text(cell, R.id.tvFileInfo));
		assertEquals("12.0 MB", text(cell, R.id.tvFileTime));
	}

	@Test
	public void videoPhotoAdapterShowsTheBadgeOnVideosOnly() {
		// A duration of -1 marks the photo, and 5000 marks the video.
		VideoPhotoAdapter adapter = new VideoPhotoAdapter(activity, Arrays.asList(
				new RowVideoPhoto(new File("/sdcard/a.jpg"), -1), new RowVideoPhoto(new File("/sdcard/b.mp4"), 5000)));
		assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.ivVideo).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, null, null).findViewById(R.id.ivVideo).getVisibility());
	}

	@Test
	public void sdComparatorPutsFoldersFirstThenNamesDescending() throws Exception {
		File[] files = {folder.newFile("b.txt"), folder.newFolder("a"), folder.newFile("C.txt"), folder.newFolder("z")};
		Arrays.sort(files, new SDComparator());
		// C.txt sorts before b.txt, so the descending order ignores case; a case-sensitive order
		// would put b.txt first, since 'b' is above 'C'.
		assertEquals("[z, a, C.txt, b.txt]", Arrays.toString(Arrays.stream(files).map(File::getName).toArray()));
	}

	@Test
	public void photoSlideAdapterReleasesTheZoomOfADestroyedPage() throws Exception {
		File photo = new File(folder.getRoot(), "photo.png");
		// The photo needs a real decodable image; the path is relative to the project root where
		// the tests run.
		Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), photo.toPath());
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(new PhotoSlideAdapter(activity, new ArrayList<RowPhoto>(Collections.singletonList(
				new RowPhoto(photo.getPath()))), null, null));
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView image = (ImageView) pager.findViewById(R.id.iv);
		// The touch listener appears only after queued work runs, so the test waits up to 10
		// seconds for it.
		assertTrue(runUntil(() -> shadowOf(image).getOnTouchListener() != null, 10));
		// The pager destroys its pages
		pager.setAdapter(null);
		assertNull(shadowOf(image).getOnTouchListener());
	}
}
