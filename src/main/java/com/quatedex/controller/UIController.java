/*
 * Holds the confirm sheet for the full-screen setting.
 */
package com.quatedex.controller;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.quatedex.R;
import com.quatedex.settings.AppSettings;
import com.quatedex.views.actionsheet.ActionSheet;

public class UIController {
	// Asks, then flips the full screen setting and makes the screen again with it
	public static void confirmFullScreen(final Activity activity) {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(activity.getString(R.string.fullScreen));
		actionSheet.setMessage(activity.getString(R.string.confirmFullScreen));
		actionSheet.addActionOk(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the opposite of the current value, so each OK toggles it: on becomes off,
				// and off becomes on.
				AppSettings.saveFullScreen(activity, !AppSettings.isFullScreen(activity));
				activity.recreate();
			}
		});
		actionSheet.show();
	}
}
