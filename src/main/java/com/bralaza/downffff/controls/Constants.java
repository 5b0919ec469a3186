package com.bralaza.downffff.controls;

import com.quatedex.utils.FileUtils;

import java.io.File;
import java.util.Locale;

public class Constants {

	/**
	 * Nombre del drawable que indica el tipo del file: icon_image, icon_video, icon_audio,
	 * icon_text, o "icon_" + su extension (icon_file cuando no hay tal drawable); null para una
	 * carpeta.
	 */
	public static String getFileIcon(File file) {
		if (file.isDirectory())
			return null;
		String type = FileUtils.getFileMimeType(file);
		for (String kind : new String[]{"image", "video", "audio", "text"}) {
			if (type.startsWith(kind + "/"))
				return "icon_" + kind;
		}
		return "icon_" + FileUtils.getFileType(file).toLowerCase(Locale.US);
	}
}
