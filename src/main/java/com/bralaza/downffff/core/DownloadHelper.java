package com.bralaza.downffff.core;

import android.content.Context;
import android.content.Intent;

import com.bralaza.downffff.services.DownloadService;

/**
 * Los pedidos de la app a DownloadService
 */
public class DownloadHelper {

	// El servicio anuncia todas sus descargas; al crearse empieza de nuevo las que quedaron sin terminar
	public static void startAllTask(Context context) {
		startService(context, DownloadService.START, null);
	}

	public static void addTask(Context context, String url) {
		startService(context, DownloadService.ADD, url);
	}

	private static void startService(Context context, int type, String url) {
		Intent intent = new Intent(DownloadService.ACTION);
		intent.setPackage("com.bralaza.downffff");
		intent.putExtra("type", type);
		intent.putExtra("url", url);
		context.startService(intent);
	}
}
