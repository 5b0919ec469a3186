/*
 * Adds a single-line text field below the title and message, and an OK button before Cancel. OK
 * passes the typed text to the listener and closes the sheet, unless empty-input checking is on
 * and the text is blank.
 */
package com.quatedex.views.actionsheet;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.quatedex.R;
import com.quatedex.controller.ToastController;

// An action sheet with a text field, OK and Cancel
public class ActionSheetInput extends ActionSheet {
	private EditText etInput;
	private boolean isCheckNull;
	private OnClickOkListener onClickOkListener;

	public ActionSheetInput(Activity activity) {
		super(activity);
		etInput = new EditText(activity);
		etInput.setSingleLine();
		// After the title and the message
		layout.addView(etInput, 2);
		addButton(activity.getString(android.R.string.ok), new OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = etInput.getText().toString();
				// An empty entry is refused and the sheet stays open
				if (isCheckNull && input.trim().isEmpty()) {
					ToastController.toastShort(ActionSheetInput.this.activity,
							ActionSheetInput.this.activity.getString(R.string.inputEmpty));
					return;
				}
				// The listener is optional; without one OK just closes the sheet. The text is
				// passed untrimmed.
				if (onClickOkListener != null) onClickOkListener.onClickOk(input);
				dialog.dismiss();
			}
		});
	}

	public void setHint(String hint) {
		etInput.setHint(hint);
	}

	public void setDefaultText(String text) {
		etInput.setText(text);
	}

	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		etInput.setSelectAllOnFocus(selectAllOnFocus);
	}

	/**
	 * Off by default, so blank text such as " " is passed on.
	 */
	public void setCheckNull(boolean isCheckNull) {
		this.isCheckNull = isCheckNull;
	}

	public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
		this.onClickOkListener = onClickOkListener;
	}

	public interface OnClickOkListener {
		void onClickOk(String input);
	}
}
