package com.quatedex.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {
	// Root of the external storage
	public static String folderSystem = Environment.getExternalStorageDirectory().getPath();

	// The extension without the dot, as written; "" when the name has none
	public static String getFileType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static String getFileSizeString(File file) {
		return getFileSizeString(file.length());
	}

	// 1536 gives "1.5 KB"
	public static String getFileSizeString(long size) {
		if (size < 1024) return size + " B";
		int unit = (int) (Math.log(size) / Math.log(1024));
		return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
	}

	public static String getFileTime(Context context, File file) {
		return TimeUtils.convertToDmy(context, file.lastModified());
	}

	// "*/*" when the type is unknown
	public static String getFileMimeType(File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file).toLowerCase(Locale.US));
		return type == null ? "*/*" : type;
	}
}
