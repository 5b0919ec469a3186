/*
 * Binds RowVideoPhoto items, a mix of photos and videos, to row_video_photo views. A duration of
 * -1 marks a photo, which is loaded center-cropped from its own file. Any other value marks a
 * video: its thumbnail comes from a cached JPEG, and the ivVideo marker is shown.
 */
package com.quatedex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatedex.R;
import com.quatedex.adapters.rows.RowVideoPhoto;
import com.quatedex.controller.PhotoDownloaderController;
import com.quatedex.utils.FileUtils;

import java.io.File;
import java.util.List;

/*
 * Adapter cho phan hien thi File Video
 */
public class VideoPhotoAdapter extends BaseAdapter {
	private Activity activity;

	private List<RowVideoPhoto> itemList;
	private LayoutInflater layoutInflater;
	/**
	 * Shared holder field, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;

	public VideoPhotoAdapter(Activity activity, List<RowVideoPhoto> itemList) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.itemList = itemList;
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
			convertView = layoutInflater.inflate(R.layout.row_video_photo, null);
			viewHolder.ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
			viewHolder.ivVideo = (ImageView) convertView.findViewById(R.id.ivVideo);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RowVideoPhoto item = itemList.get(position);

		// Visibility is set on every bind because a recycled view may last have shown the other
		// kind of item.
		viewHolder.ivVideo.setVisibility(item.getFileDuration() == -1 ? View.GONE : View.VISIBLE);

		if (item.getFileDuration() == -1) {
			PhotoDownloaderController.loadPhotoCenterCrop(activity, item.getFile(), viewHolder.ivFileIcon, true);
		} else {
			// The cache name is the file name with .mp4 replaced by _mp4, plus .jpg, so clip.mp4
			// gives clip_mp4.jpg; replaceAll takes a regex, so its dot matches any character.
			File file = new File(
					FileUtils.folderSystem + "/Ciu/.data/Cache/"
							+ item.getFile().getName().replaceAll(".mp4", "_mp4") + ".jpg");
			PhotoDownloaderController.loadPhotoCenterCrop(activity, file, viewHolder.ivFileIcon, false);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView ivFileIcon, ivVideo;
	}
}
