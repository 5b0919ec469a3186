package com.quatedex;

import android.app.Activity;
import android.net.Uri;

import com.quatedex.controller.IntentController;

/**
 * Stand-in for the ad service behind "More apps": it shows no ad, it only opens the store's list of
 * the developer's apps.
 */
public class CiuAds {
	public static void showAdsWhenClick(Activity activity, String devName) {
		IntentController.openUrl(activity, "https://play.google.com/store/apps/developer?id=" + Uri.encode(devName));
	}
}
