/*
 * Shows short or long toasts; the internet error is a long toast with the errorInternet string.
 */
package com.quatedex.controller;

import android.content.Context;
import android.widget.Toast;

import com.quatedex.R;

public class ToastController {
	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void toastErrorInternet(Context context) {
		toastLong(context, context.getString(R.string.errorInternet));
	}
}
