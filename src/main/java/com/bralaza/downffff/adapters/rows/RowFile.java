/*
 * Plain holder for one downloaded file's row values, set in the constructor; path and name also
 * have setters, and all five fields are public, so callers can change any of them directly.
 */
package com.bralaza.downffff.adapters.rows;

/**
 * Un file descargado, tal como lo muestra su row
 */
public class RowFile {
	public String filePath, fileName, fileSize, fileTime;
	public int fileIcon;

	public RowFile(String filePath, String fileName, String fileSize, String fileTime, int fileIcon) {
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileTime = fileTime;
		this.fileIcon = fileIcon;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileTime() {
		return fileTime;
	}
}
