/*
 * Record of one video: all five values are set once in the constructor and only read afterwards,
 * with size and duration kept as text.
 */
package com.quatedex.adapters.rows;

public class RowVideo {
	private long fileId, fileTime;
	// Duration in milliseconds, as a String
	private String fileName, fileDuration, fileSize;

	public RowVideo(long fileId, String fileName, String fileDuration, String fileSize, long fileTime) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileDuration = fileDuration;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
	}

	public long getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileDuration() {
		return fileDuration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public long getFileTime() {
		return fileTime;
	}
}
