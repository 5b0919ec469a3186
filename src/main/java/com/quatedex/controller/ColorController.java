/*
 * Tints image views and lets the user choose the app colour. The one-argument tint reads the
 * colour saved in AppSettings, so views follow whatever changeAppColor stored.
 */
package com.quatedex.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.quatedex.R;
import com.quatedex.settings.AppSettings;
import com.quatedex.views.actionsheet.ActionSheet;

public class ColorController {
	// In the order of R.array.colorNames
	private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFD81B60};

	public static void setTintColor(Context context, ImageView imageView) {
		imageView.setColorFilter(AppSettings.getAppColor(context));
	}

	@SuppressWarnings("deprecation")
	public static void setTintColor(Context context, ImageView imageView, int colorRes) {
		// getColor(int) without a theme is deprecated on newer platforms, hence the suppression.
		imageView.setColorFilter(context.getResources().getColor(colorRes));
	}

	// Offers the colours; the chosen one is kept and the screen is made again with it
	public static void changeAppColor(final Activity activity) {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(activity.getString(R.string.favoriteColor));
		String[] names = activity.getResources().getStringArray(R.array.colorNames);
		for (int i = 0; i < names.length; i++) {
			// Each action keeps its own copy of the colour; the third name, for example, saves
			// COLORS[2].
			final int color = COLORS[i];
			actionSheet.addAction(names[i], new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppSettings.saveAppColor(activity, color);
					activity.recreate();
				}
			});
		}
		actionSheet.show();
	}
}
