/*
 * Static helpers that prepare an Activity's window and build the app's nine-row side menu.
 * setupScreen and setupScreenDark follow the stored full-screen setting. When it is off, on
 * Lollipop and later, they color the status bar with the app color or with black.
 * setupScreenForVideoPlayer always forces full screen and sensor orientation. Each initMenu
 * overload builds the same row list from strings and AppSettings values and wraps it in a
 * MenuAdapter; two of them attach it to a ListView and route taps by row position, and the third
 * hands the list and adapter to a callback instead. Row positions are the only link between the
 * list order and the click switches, so adding or moving a row means changing both.
 */
package com.quatedex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quatedex.adapters.MenuAdapter;
import com.quatedex.adapters.rows.RowMenu;
import com.quatedex.controller.ColorController;
import com.quatedex.controller.IntentController;
import com.quatedex.controller.UIController;
import com.quatedex.settings.AppSettings;
import com.quatedex.utils.AndroidUtils;
import com.quatedex.views.actionsheet.ActionSheet;

import java.util.ArrayList;

/**
 * NewApi lint is suppressed for the whole class; the Lollipop-only window calls below are guarded
 * at runtime by version checks instead.
 */
@SuppressLint("NewApi")
public class QuateDex {

	// Xay dung FullScreen, Color Statusbar
	public static void setupScreen(Activity activity) {
		// With full screen on, the status bar is hidden, so this branch sets no status-bar color.
		if (AppSettings.isFullScreen(activity)) {
			activity.getWindow()
					.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		} else {
			// setStatusBarColor exists only from API 21, so older devices keep the theme's status
			// bar as it is.
			if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.LOLLIPOP) {
				//set status bar
				Window window = activity.getWindow();
				// The color set below only shows if the window draws the system bar background and
				// the status bar is not translucent, hence these two flag changes come first.
				window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(AppSettings.getAppColor(activity));
			}
		}
	}

	// Setup Screen for video player
	public static void setupScreenForVideoPlayer(Activity activity) {
		// Sensor orientation lets the player rotate with the device, and full screen is applied
		// here whatever the stored setting says.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		activity.getWindow()
				.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Same flow as setupScreen, except the non-full-screen branch paints the status bar black
	 * instead of the app color.
	 */
	public static void setupScreenDark(Activity activity) {
		if (AppSettings.isFullScreen(activity)) {
			activity.getWindow()
					.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		} else {
			if (AndroidUtils.getOSVersion() >= Build.VERSION_CODES.LOLLIPOP) {
				//set status bar
				Window window = activity.getWindow();
				window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.BLACK);
			}
		}
	}

	// Khoi tao Main Menu
	public static void initMenu(final Activity activity, final DrawerLayout drawerLayout, ListView lv) {
		// Create a ArrayList<RowMenu> structure and pass the data into it.
		final ArrayList<RowMenu> listData = new ArrayList<RowMenu>();
		// Positions 0 and 4 are the section headers (icon 0, third argument true); the click
		// switch has no case for them, and tapping them leaves the drawer open.
		listData.add(new RowMenu(0, activity.getString(R.string.interfaceSettings), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_color, activity.getString(R.string.favoriteColor), false, false,
				false, false));
		// Only these two rows pass true as the fifth argument, and their sixth argument is the
		// saved setting, so they open showing the stored state.
		listData.add(new RowMenu(R.drawable.ic_small_full, activity.getString(R.string.fullScreen), false, false, true,
				AppSettings.isFullScreen(activity)));
		listData.add(new RowMenu(R.drawable.ic_small_alert, activity.getString(R.string.confirmExit), false, false, true,
				AppSettings.isConfirmExit(activity)));
		listData.add(new RowMenu(0, activity.getString(R.string.moreOptions), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_download, activity.getString(R.string.moreApps), false, false,
				false, false));
		listData.add(new RowMenu(R.drawable.ic_small_share, activity.getString(R.string.shareApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_star, activity.getString(R.string.rateApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_question, activity.getString(R.string.aboutUs), false, false, false,
				false));

		// The adapter keeps a reference to listData rather than a copy, so the setIsChecked change
		// in case 3 shows after notifyDataSetChanged without rebuilding the list.
		final MenuAdapter menuAdapter = new MenuAdapter(activity, listData);
		lv.setAdapter(menuAdapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on any row other than the headers at 0 and 4 close the drawer before the
				// action runs.
				if (position != 0 && position != 4) drawerLayout.closeDrawers();

				switch (position) {
					case 1:
						ColorController.changeAppColor(activity);

						break;

					case 2:
						UIController.confirmFullScreen(activity);

						break;

					case 3:
						// Both lines read the setting before it is saved, so they use the same new
						// value: a stored true gives an unchecked row and saves false. Saving
						// first would leave the row and the setting disagreeing.
						listData.get(position).setIsChecked(!AppSettings.isConfirmExit(activity));
						AppSettings.saveConfirmExit(activity, !AppSettings.isConfirmExit(activity));
						// Redraws the rows so the confirm-exit check image follows the new value.
						menuAdapter.notifyDataSetChanged();

						break;

					case 5:
						// An empty string is passed where the devName overload passes the caller's
						// name.
						CiuAds.showAdsWhenClick(activity, "");
						break;

					case 6:
						IntentController.shareApp(activity);

						break;

					case 7:
						IntentController.rating(activity);

						break;

					case 8:
						// The about row opens an action sheet with a page-link action and a
						// contact action; each action runs only when it is tapped.
						ActionSheet actionSheet = new ActionSheet(activity);
						actionSheet.setTitle(activity.getString(R.string.aboutUs));
						actionSheet.addAction("Fanpage", new OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentController.openUrl(activity, "https://www.facebook.com/examplepage");
							}
						});
						actionSheet.addAction(activity.getString(R.string.contact), new OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentController.contactAdmin(activity);
							}
						});
						actionSheet.show();

						break;

				}
			}
		});
	}

	// Init Main Menu with developer name for the "more apps" item
	public static void initMenu(final Activity activity, final String devName, final DrawerLayout drawerLayout,
								ListView lv) {
		// Create a ArrayList<RowMenu> structure and pass the data into it.
		final ArrayList<RowMenu> listData = new ArrayList<RowMenu>();
		// Same rows in the same order as the first overload, so the position cases below line up
		// with it.
		listData.add(new RowMenu(0, activity.getString(R.string.interfaceSettings), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_color, activity.getString(R.string.favoriteColor), false, false,
				false, false));
		listData.add(new RowMenu(R.drawable.ic_small_full, activity.getString(R.string.fullScreen), false, false, true,
				AppSettings.isFullScreen(activity)));
		listData.add(new RowMenu(R.drawable.ic_small_alert, activity.getString(R.string.confirmExit), false, false, true,
				AppSettings.isConfirmExit(activity)));
		listData.add(new RowMenu(0, activity.getString(R.string.moreOptions), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_download, activity.getString(R.string.moreApps), false, false,
				false, false));
		listData.add(new RowMenu(R.drawable.ic_small_share, activity.getString(R.string.shareApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_star, activity.getString(R.string.rateApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_question, activity.getString(R.string.aboutUs), false, false, false,
				false));

		final MenuAdapter menuAdapter = new MenuAdapter(activity, listData);
		lv.setAdapter(menuAdapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0 && position != 4) drawerLayout.closeDrawers();

				switch (position) {
					case 1:
						ColorController.changeAppColor(activity);

						break;

					case 2:
						UIController.confirmFullScreen(activity);

						break;

					case 3:
						listData.get(position).setIsChecked(!AppSettings.isConfirmExit(activity));
						AppSettings.saveConfirmExit(activity, !AppSettings.isConfirmExit(activity));
						menuAdapter.notifyDataSetChanged();

						break;

					case 5:
						// The caller's devName is passed through here.
						CiuAds.showAdsWhenClick(activity, devName);
						break;

					case 6:
						IntentController.shareApp(activity);

						break;

					case 7:
						IntentController.rating(activity);

						break;

					case 8:
						// Here the about row calls IntentController.showAbout directly instead of
						// building an action sheet.
						IntentController.showAbout(activity);

						break;
				}
			}
		});
	}

	// Khoi tao Main Menu
	public static void initMenu(final Activity activity, OnAddDefaultMenuListener onAddDefaultMenuListener) {
		// Create a ArrayList<RowMenu> structure and pass the data into it.
		final ArrayList<RowMenu> listData = new ArrayList<RowMenu>();
		// The same nine rows again, so a callback can rely on the header positions 0 and 4.
		listData.add(new RowMenu(0, activity.getString(R.string.interfaceSettings), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_color, activity.getString(R.string.favoriteColor), false, false,
				false, false));
		listData.add(new RowMenu(R.drawable.ic_small_full, activity.getString(R.string.fullScreen), false, false, true,
				AppSettings.isFullScreen(activity)));
		listData.add(new RowMenu(R.drawable.ic_small_alert, activity.getString(R.string.confirmExit), false, false, true,
				AppSettings.isConfirmExit(activity)));
		listData.add(new RowMenu(0, activity.getString(R.string.moreOptions), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_download, activity.getString(R.string.moreApps), false, false,
				false, false));
		listData.add(new RowMenu(R.drawable.ic_small_share, activity.getString(R.string.shareApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_star, activity.getString(R.string.rateApp), false, false, false,
				false));
		listData.add(new RowMenu(R.drawable.ic_small_question, activity.getString(R.string.aboutUs), false, false, false,
				false));

		final MenuAdapter menuAdapter = new MenuAdapter(activity, listData);
		// No ListView or click listener is set here. The callback gets the list and the adapter
		// built on it, so it must attach the adapter and handle taps itself; rows it appends show
		// once notifyDataSetChanged runs.
		onAddDefaultMenuListener.onAdded(listData, menuAdapter);
	}

	/**
	 * Callback for the third initMenu, which calls it once, before returning.
	 */
	public interface OnAddDefaultMenuListener {
		void onAdded(final ArrayList<RowMenu> listData, final MenuAdapter menuAdapter);
	}

}
