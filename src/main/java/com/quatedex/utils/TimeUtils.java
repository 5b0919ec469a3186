/*
 * Date formatting for display.
 */
package com.quatedex.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	// Time in milliseconds to dd/MM/yyyy
	@SuppressLint("SimpleDateFormat")
	public static String convertToDmy(Context context, long time) {
		// Uses the default time zone, so one instant can show as different days in different
		// zones.
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(time));
	}
}
