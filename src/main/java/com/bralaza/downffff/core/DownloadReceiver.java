package com.bralaza.downffff.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaza.downffff.services.DownloadService;

import java.util.HashSet;

/**
 * Recibe los broadcasts de DownloadService y los pasa a los listeners. Cada descarga se agrega una
 * sola vez, aunque el servicio la anuncie de nuevo (el url de un link y el anuncio de toda la lista
 * pueden llegar los dos).
 */
public class DownloadReceiver extends BroadcastReceiver {
	private DownloadListener downloadListener;
	private DownloadErrorListener downloadErrorListener;
	private final HashSet<String> addedUrls = new HashSet<String>();

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setDownloadErrorListener(DownloadErrorListener downloadErrorListener) {
		this.downloadErrorListener = downloadErrorListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		switch (intent.getIntExtra("type", -1)) {
		case DownloadService.ADD:
			if (addedUrls.add(url))
				downloadListener.handleAddAction(url, intent, intent.getBooleanExtra("is_paused", false));
			break;
		case DownloadService.PROCESS:
			downloadListener.handleProgress(url, intent);
			break;
		case DownloadService.COMPLETED:
			addedUrls.remove(url);
			downloadListener.handleCompletedAction(url, intent);
			break;
		case DownloadService.DELETE:
			addedUrls.remove(url);
			break;
		case DownloadService.ERROR:
			downloadErrorListener.downloadErrorActions(url, intent.getIntExtra("error_code", 0),
					intent.getStringExtra("error_info"));
			break;
		}
	}

	public interface DownloadListener {
		void handleProgress(String url, Intent intent);

		void handleCompletedAction(String url, Intent intent);

		void handleAddAction(String url, Intent intent, boolean isPaused);
	}

	public interface DownloadErrorListener {
		void downloadErrorActions(String url, int errorCode, String errorInfo);
	}
}
