/*
 * Supplies ViewPager pages for a list of local photos, one page per RowPhoto. Each page inflates
 * row_photo_slide. A path ending in .gif is played in a GIFView; any other path is loaded into an
 * ImageView. For still photos a PhotoViewAttacher is made only after the image loads, and it is
 * stored as the page's tag so destroyItem can clean it up.
 */
package com.quatedex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatedex.R;
import com.quatedex.adapters.rows.RowPhoto;
import com.quatedex.controller.PhotoDownloaderController;
import com.quatedex.views.GIFView;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

@SuppressLint("ClickableViewAccessibility")
public class PhotoSlideAdapter extends PagerAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private ArrayList<RowPhoto> listData;
	/**
	 * Given to each PhotoViewAttacher, so taps on still photos reach the caller.
	 */
	private OnPhotoTapListener onPhotoTapListener;
	/**
	 * Set on every page's GIFView; still-photo pages take their touches through the attacher
	 * instead.
	 */
	private OnTouchListener touchListener;
	/**
	 * The attacher of the most recently loaded page; each page keeps its own as its tag.
	 */
	private PhotoViewAttacher photoViewAttacher;

	public PhotoSlideAdapter(Activity activity, ArrayList<RowPhoto> listData,
							 OnPhotoTapListener onPhotoTapListener,
							 OnTouchListener touchListener) {
		this.activity = activity;
		this.listData = listData;
		this.onPhotoTapListener = onPhotoTapListener;
		this.touchListener = touchListener;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check on the page root; destroyItem's cast requires row_photo_slide's root to
		// be a RelativeLayout.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching so the page can be set up first; the adapter must add it to
		// the container itself, which happens below.
		final View itemView = layoutInflater.inflate(R.layout.row_photo_slide, container, false);

		final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);
		GIFView gifView = (GIFView) itemView.findViewById(R.id.gifView);
		gifView.setOnTouchListener(touchListener);

		RowPhoto rowPhoto = listData.get(position);

		// The suffix test is case-sensitive, so a path ending in .GIF takes the still-image
		// branch.
		if (!rowPhoto.getPath().endsWith(".gif")) {
			gifView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);

			// The attacher is created only on success; if loading fails, the tag stays null and
			// destroyItem skips cleanup for that page.
			PhotoDownloaderController.loadPhoto(activity, new File(rowPhoto.getPath()), imageView, true, new Callback() {

				@Override
				public void onSuccess() {
					photoViewAttacher = new PhotoViewAttacher(imageView);
					photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
					itemView.setTag(photoViewAttacher);
				}

				@Override
				public void onError() {
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			gifView.loadGif(rowPhoto.getPath());
		}

		container.addView(itemView);

		// The page view is also the key object, which isViewFromObject compares by identity.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Releases the page's zoom and tap listeners, so the destroyed page is not kept
		if (((RelativeLayout) object).getTag() != null)
			((PhotoViewAttacher) ((RelativeLayout) object).getTag()).cleanup();
		container.removeView((RelativeLayout) object);
	}

}
