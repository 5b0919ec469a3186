/*
 * Small file helpers over java.io.File and the media scanner; delete and rename return false on
 * failure instead of throwing.
 */
package com.quatedex.controller;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileController {
	public static boolean deleteFile(Activity activity, File file) {
		return file.delete();
	}

	public static boolean renameFile(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}

	public static void scanAddedFile(Context context, String path) {
		// Passes no MIME types and no callback, so the call returns without waiting for the scan.
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	// The scanner drops a path whose file is gone from the media store
	public static void scanDeletedFile(Context context, String path) {
		scanAddedFile(context, path);
	}
}
