/*
 * Keeps three user settings, the app colour, full screen and confirm exit, in one private
 * SharedPreferences file named AppSettings; each getter reads its key with a default and each
 * saver writes one key.
 */
package com.quatedex.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatedex.R;

// User settings of the library, kept in SharedPreferences
public class AppSettings {
	private static final String APP_COLOR = "appColor", FULL_SCREEN = "fullScreen", CONFIRM_EXIT = "confirmExit";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("deprecation")
	public static int getAppColor(Context context) {
		// Until a colour has been saved, the colour resource app is returned.
		return prefs(context).getInt(APP_COLOR, context.getResources().getColor(R.color.app));
	}

	public static void saveAppColor(Context context, int color) {
		// apply writes to disk in the background, but a getter called right after already reads
		// the new value.
		prefs(context).edit().putInt(APP_COLOR, color).apply();
	}

	public static boolean isFullScreen(Context context) {
		return prefs(context).getBoolean(FULL_SCREEN, false);
	}

	public static void saveFullScreen(Context context, boolean isFullScreen) {
		prefs(context).edit().putBoolean(FULL_SCREEN, isFullScreen).apply();
	}

	public static boolean isConfirmExit(Context context) {
		return prefs(context).getBoolean(CONFIRM_EXIT, false);
	}

	public static void saveConfirmExit(Context context, boolean isConfirmExit) {
		prefs(context).edit().putBoolean(CONFIRM_EXIT, isConfirmExit).apply();
	}
}
