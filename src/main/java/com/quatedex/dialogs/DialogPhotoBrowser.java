/*
 * Full-screen dialog fragment that shows one photo through PhotoSlideAdapter in a ViewPager, with
 * a Delete button laid over it. Delete removes the file, asks the media scanner to drop its path,
 * tells the listener the grid position given at construction, and closes the dialog. The file,
 * position and listener come only from the constructor.
 */
package com.quatedex.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.quatedex.R;
import com.quatedex.adapters.PhotoSlideAdapter;
import com.quatedex.adapters.rows.RowPhoto;
import com.quatedex.controller.FileController;

import java.io.File;
import java.util.ArrayList;

// Shows a photo full screen (zoom, or a GIF playing) with a Delete button
public class DialogPhotoBrowser extends DialogFragment {
	private File file;
	private int position;
	private OnDeletePhotoListener onDeletePhotoListener;

	public DialogPhotoBrowser(File file, int position, OnDeletePhotoListener onDeletePhotoListener) {
		this.file = file;
		this.position = position;
		this.onDeletePhotoListener = onDeletePhotoListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar and a black full-screen theme, so the photo fills the screen.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		FrameLayout frameLayout = new FrameLayout(activity);
		// A single-item list, so the pager has exactly one page.
		ArrayList<RowPhoto> listData = new ArrayList<RowPhoto>();
		listData.add(new RowPhoto(file.getPath()));
		ViewPager viewPager = new ViewPager(activity);
		viewPager.setAdapter(new PhotoSlideAdapter(activity, listData, null, null));
		frameLayout.addView(viewPager);

		Button btnDelete = new Button(activity);
		btnDelete.setText(R.string.delete);
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FileController.deleteFile(activity, file);
				FileController.scanDeletedFile(activity, file.getPath());
				onDeletePhotoListener.onDeleted(position);
				dismiss();
			}
		});
		// Wrap-content at bottom centre; the button is drawn over the pager because it is added
		// after it.
		frameLayout.addView(btnDelete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		return frameLayout;
	}

	public interface OnDeletePhotoListener {
		/**
		 * Receives the position that was passed to the constructor.
		 */
		void onDeleted(int positionInGrid);
	}
}
