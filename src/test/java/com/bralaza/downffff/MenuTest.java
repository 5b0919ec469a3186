/*
 * Robolectric tests of the drawer menu rows: the colour and full screen settings, confirm exit,
 * the link rows, and the library's menu and dark-screen setup entry points.
 */
package com.bralaza.downffff;

import static com.bralaza.downffff.StartApp.clickButton;
import static com.bralaza.downffff.StartApp.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;
import android.widget.ListView;

import com.quatedex.QuateDex;
import com.quatedex.adapters.rows.RowMenu;
import com.quatedex.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	// Taps a row of the drawer menu of the activity shown now (the colour and full screen rows make it again)
	private ListView click(int position) {
		// The current activity is taken from the context of the static tvTab2 view.
		activity = (MainActivity) MainActivity.tvTab2.getContext();
		ListView menu = (ListView) activity.findViewById(R.id.lvMenu);
		menu.performItemClick(null, position, 0);
		// Runs posted main-thread work, such as a recreate, before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void colourAndFullScreenAreKeptAndApplied() {
		click(1);
		clickButton("Green");
		assertEquals(0xFF43A047, AppSettings.getAppColor(activity));
		click(2);
		// Row 2 is opened from the recreated activity, whose status bar now has the saved green.
		assertEquals(0xFF43A047, activity.getWindow().getStatusBarColor());
		clickButton("OK");
		assertTrue(AppSettings.isFullScreen(activity));
		// OK saves full screen; tapping row 0 then picks up the recreated activity, whose window
		// flag and checked row 2 are tested.
		ListView menu = click(0);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(((RowMenu) menu.getAdapter().getItem(2)).isChecked());
	}

	@Test
	public void confirmExitAsksBeforeBackLeaves() {
		ListView menu = click(3);
		assertTrue(AppSettings.isConfirmExit(activity));
		assertTrue(((RowMenu) menu.getAdapter().getItem(3)).isChecked());
		// With confirm exit on, back shows a dialog instead of finishing, and OK finishes.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		clickButton("OK");
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 3 toggles, so a second tap turns the setting off again and back then finishes at
		// once.
		click(3);
		assertFalse(AppSettings.isConfirmExit(activity));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkRowsOpenTheirPages() {
		click(5);
		// Rows 5 to 8 open the developer page, a share chooser, the store page and a dialog with
		// two links.
		assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		click(6);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bralaza.downffff"));
		click(7);
		assertEquals("market://details?id=com.bralaza.downffff", started().getDataString());
		click(8);
		clickButton("Fanpage");
		assertEquals("https://www.facebook.com/examplepage", started().getDataString());
		click(8);
		clickButton("Contact");
		assertEquals("mailto:contact@bralaza.com", started().getDataString());
	}

	@Test
	public void otherLibraryEntryPoints() {
		ListView menu = new ListView(activity);
		// This initMenu variant takes a developer name, which is URL encoded into the developer
		// page link; a space becomes %20.
		QuateDex.initMenu(activity, "Dev Name", new DrawerLayout(activity), menu);
		menu.performItemClick(null, 5, 0);
		assertTrue(started().getDataString().endsWith("developer?id=Dev%20Name"));
		menu.performItemClick(null, 8, 0);
		// With this setup, row 8 shows a version dialog instead.
		assertEquals("Version 1.0", dialogTexts().get(1).getText().toString());

		final List<Object> added = new ArrayList<Object>();
		// The callback form passes the menu data and adapter, both with 9 rows here.
		QuateDex.initMenu(activity, (listData, menuAdapter) -> {
			added.add(listData.size());
			added.add(menuAdapter.getCount());
		});
		assertEquals("[9, 9]", added.toString());

		QuateDex.setupScreenDark(activity);
		assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
	}
}
