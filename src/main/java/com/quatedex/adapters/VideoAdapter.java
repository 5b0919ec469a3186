/*
 * Binds RowVideo items to a list or a grid. The constructor flag fixes whether row_video or
 * row_video_grid is inflated, so recycled views always match the layout. Each bind formats the
 * stored duration and then fills the row by mode: the grid loads a cached JPEG thumbnail and shows
 * duration and size. The list tints the layout's icon and shows duration with size, plus a date
 * from TimeUtils.
 */
package com.quatedex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatedex.R;
import com.quatedex.adapters.rows.RowVideo;
import com.quatedex.controller.ColorController;
import com.quatedex.controller.PhotoDownloaderController;
import com.quatedex.utils.FileUtils;
import com.quatedex.utils.TimeUtils;

import java.io.File;
import java.util.List;

/*
 * Adapter cho phan hien thi File Video (Kieu xem la List hoac Grid)
 */
public class VideoAdapter extends BaseAdapter {
	private Activity activity;

	private List<RowVideo> itemList;
	private LayoutInflater layoutInflater;
	/**
	 * Holder field shared across calls and reassigned on every getView, so it only refers to the
	 * row being bound.
	 */
	private ViewHolder viewHolder;
	private boolean isGridView;

	public VideoAdapter(Activity activity, List<RowVideo> itemList, boolean isGridView) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.itemList = itemList;
		this.isGridView = isGridView;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemList.indexOf(getItem(position));
	}

	@SuppressLint({"InflateParams", "DefaultLocale", "SimpleDateFormat"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (isGridView) {
				convertView = layoutInflater.inflate(R.layout.row_video_grid, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.row_video, null);
			}

			viewHolder.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);

			viewHolder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			viewHolder.tvFileInfo = (TextView) convertView.findViewById(R.id.tvFileInfo);
			viewHolder.tvFileTime = (TextView) convertView.findViewById(R.id.tvFileTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RowVideo item = itemList.get(position);
		// The duration string is divided by 1000 into seconds, and a non-numeric value makes
		// parseLong throw. Example: "3725000" gives 3725 s, so h=1, m=2, s=5 and "01:02:05"; hours
		// above 99 print with more digits.
		long sec = Long.parseLong(item.getFileDuration()) / 1000;
		long h = sec / 3600;
		long m = sec % 3600 / 60;
		long s = sec % 60;
		String duration = String.format("%02d:%02d:%02d", h, m, s);

		viewHolder.tvFileName.setText(item.getFileName());

		if (isGridView) {
			// The thumbnail is read from the Cache folder under FileUtils.folderSystem, named by
			// the file id plus .jpg; this adapter only reads it.
			File file = new File(FileUtils.folderSystem + "/Ciu/.data/Cache/"+item.getFileId() + ".jpg");
			PhotoDownloaderController.loadPhotoCenterCrop(activity, file, viewHolder.ivFileIcon, false);
			viewHolder.tvFileInfo.setText(duration);
			// In the grid layout tvFileTime shows the size, because tvFileInfo already holds the
			// duration.
			viewHolder.tvFileTime.setText(item.getFileSize());
		} else {
			ColorController.setTintColor(activity, viewHolder.ivFileIcon);
			viewHolder.tvFileInfo.setText(duration + " . " + item.getFileSize());
			viewHolder.tvFileTime.setText(TimeUtils.convertToDmy(activity, item.getFileTime()));
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView ivFileIcon;
		public TextView tvFileName, tvFileInfo, tvFileTime;
	}
}
