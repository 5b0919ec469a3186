/*
 * Loads local image files into ImageViews with Picasso, always resized to the view with fit(). The
 * caller chooses whether memory caching is used, and whether the image fits inside the view or
 * fills it and is cropped.
 */
package com.quatedex.controller;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class PhotoDownloaderController {
	// isCache false: the file may be written again under the same name, so memory is not used
	private static RequestCreator load(Activity activity, File file, boolean isCache) {
		RequestCreator request = Picasso.with(activity).load(file).fit();
		return isCache ? request : request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
	}

	public static void loadPhoto(Activity activity, File file, ImageView imageView, boolean isCache, Callback callback) {
		// The callback hears whether the load succeeded or failed.
		load(activity, file, isCache).centerInside().into(imageView, callback);
	}

	public static void loadPhotoCenterCrop(Activity activity, File file, ImageView imageView, boolean isCache) {
		load(activity, file, isCache).centerCrop().into(imageView);
	}
}
