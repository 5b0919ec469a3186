/*
 * Builds a dialog docked to the bottom of the screen from one vertical layout: a bold title, a
 * message hidden until set, the added action buttons and a Cancel button that addButton keeps
 * last. Subclasses add their own views and buttons through the protected layout and addButton.
 */
package com.quatedex.views.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatedex.R;

// A sheet at the bottom of the screen: title, optional message, one button per action, then Cancel
public class ActionSheet {
	protected Activity activity;
	protected Dialog dialog;
	protected LinearLayout layout;
	private TextView tvTitle, tvMessage;
	private Button btnCancel;

	public ActionSheet(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels, e.g. 32 px at density 2.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		tvTitle = new TextView(activity);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(tvTitle);
		tvMessage = new TextView(activity);
		tvMessage.setVisibility(View.GONE);
		layout.addView(tvMessage);
		// Cancel is added while btnCancel is still null, so it goes at the end; it only closes the
		// sheet.
		btnCancel = addButton(activity.getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
		tvMessage.setVisibility(View.VISIBLE);
	}

	// Every button after the first goes before Cancel, which stays last
	protected Button addButton(String text, OnClickListener onClickListener) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(onClickListener);
		// Once Cancel exists, each new button goes at childCount - 1, just before it; with only
		// title, message and Cancel present, the first action goes at index 2.
		layout.addView(button, btnCancel == null ? layout.getChildCount() : layout.getChildCount() - 1);
		return button;
	}

	// The action runs its listener, then closes the sheet
	public void addAction(String text, final OnClickListener onClickListener) {
		addButton(text, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void addActionOk(OnClickListener onClickListener) {
		addAction(activity.getString(android.R.string.ok), onClickListener);
	}

	public void setButtonCancelToClose() {
		btnCancel.setText(R.string.close);
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		// Gravity and width are set on the window after show(); the sheet spans the screen width
		// and is as tall as its content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
