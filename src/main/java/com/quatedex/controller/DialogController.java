package com.quatedex.controller;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogController {
	// True when no dialog with this tag is showing, so a second tap opens no second copy
	public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
		DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
		return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing();
	}
}
