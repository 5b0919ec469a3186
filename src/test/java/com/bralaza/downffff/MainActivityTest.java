/*
 * Opens MainActivity once and checks the two tab titles and that each tab has a list. It also
 * checks that tapping the second tab moves the pager to page 1, that the drawer menu has 9 rows,
 * and that the status bar uses the saved app colour.
 */
package com.bralaza.downffff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.downffff.fragments.FragmentDownloaded;
import com.bralaza.downffff.fragments.FragmentDownloading;
import com.quatedex.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTwoTabsAndTheDrawerMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Downloading", ((TextView) activity.findViewById(R.id.tvTab1)).getText().toString());
		assertEquals("Downloaded", MainActivity.tvTab2.getText().toString());
		assertNotNull(StartApp.tabList(activity, FragmentDownloading.class));
		assertNotNull(StartApp.tabList(activity, FragmentDownloaded.class));
		// tvTab2 is a static field of MainActivity, read without the instance.
		MainActivity.tvTab2.performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(9, ((ListView) activity.findViewById(R.id.lvMenu)).getAdapter().getCount());
		// With no colour saved, this is the app colour resource.
		assertEquals(AppSettings.getAppColor(activity), activity.getWindow().getStatusBarColor());
	}
}
