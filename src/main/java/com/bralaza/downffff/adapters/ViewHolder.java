/*
 * Binds the views of one downloading row and fills them from a row map whose values are all
 * strings, keyed by the KEY_ constants. setData(map) shows the name, speed and progress, then uses
 * the paused flag to choose which of the continue and pause icons is visible.
 */
package com.bralaza.downffff.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralaza.downffff.R;
import com.bralaza.downffff.utils.DownloadUtils;

import java.util.HashMap;

/**
 * Las vistas de un row de descarga (ui_item_downloading). Con un view null (el row no esta en
 * pantalla) no hace nada.
 */
public class ViewHolder {
	// Claves del HashMap de un row
	public static final int KEY_URL = 0, KEY_SPEED = 1, KEY_PROGRESS = 2, KEY_IS_PAUSED = 3;

	public TextView tvFileName, tvSpeed;
	public ProgressBar progressBar;
	public ImageView ivContinue, ivPause, ivDelete;
	/**
	 * False when built with a null view; every setter checks it before touching a view.
	 */
	private boolean hasView;

	public ViewHolder(View view) {
		if (view != null) {
			hasView = true;
			tvFileName = (TextView) view.findViewById(R.id.tvFileName);
			tvSpeed = (TextView) view.findViewById(R.id.tvSpeed);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			ivContinue = (ImageView) view.findViewById(R.id.ivContinue);
			ivPause = (ImageView) view.findViewById(R.id.ivPause);
			ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
		}
	}

	public static HashMap<Integer, String> getItemDataMap(String url, String speed, String progress, String isPaused) {
		HashMap<Integer, String> item = new HashMap<Integer, String>();
		item.put(KEY_URL, url);
		item.put(KEY_SPEED, speed);
		item.put(KEY_PROGRESS, progress);
		item.put(KEY_IS_PAUSED, isPaused);
		return item;
	}

	public void setData(HashMap<Integer, String> item) {
		setData(item.get(KEY_URL), item.get(KEY_SPEED), item.get(KEY_PROGRESS));
		// Boolean.parseBoolean gives true only for "true" in any letter case, so null or any other
		// text counts as running.
		if (Boolean.parseBoolean(item.get(KEY_IS_PAUSED))) {
			onPause();
		} else if (hasView) {
			ivContinue.setVisibility(View.GONE);
			ivPause.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param progress porcentaje, de "0" a "100"
	 */
	public void setData(String url, String speed, String progress) {
		if (!hasView)
			return;
		// The name is the part after the last '/': a URL ending in "/dir/a.zip" shows "a.zip".
		tvFileName.setText(DownloadUtils.getFileName(url));
		tvSpeed.setText(speed == null ? "" : speed);
		// A null progress shows 0; text that is not a whole number makes Integer.parseInt throw
		// NumberFormatException.
		progressBar.setProgress(progress == null ? 0 : Integer.parseInt(progress));
	}

	public void onPause() {
		if (!hasView)
			return;
		ivContinue.setVisibility(View.VISIBLE);
		ivPause.setVisibility(View.GONE);
	}
}
