/*
 * Pairs a media file with its duration so one list can hold both videos and photos.
 */
package com.quatedex.adapters.rows;

import java.io.File;

public class RowVideoPhoto {
	private File file;
	// -1 for a photo
	private long fileDuration;

	public RowVideoPhoto(File file, long fileDuration) {
		this.file = file;
		this.fileDuration = fileDuration;
	}

	public File getFile() {
		return file;
	}

	public long getFileDuration() {
		return fileDuration;
	}
}
