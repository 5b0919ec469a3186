/*
 * Callbacks a listener implements to hear of a DownloadTask's start, progress, finish and errors;
 * each call receives that task.
 */
package com.bralaza.downffff.core;

public interface DownloadTaskListener {

	void preDownload(DownloadTask downloadTask);

	void finishDownload(DownloadTask downloadTask);

	void errorDownload(DownloadTask downloadTask, int errorCode, String errorMessage);

	void updateProcess(DownloadTask downloadTask);
}
