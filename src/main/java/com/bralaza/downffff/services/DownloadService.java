package com.bralaza.downffff.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.bralaza.downffff.core.DownloadTask;
import com.bralaza.downffff.core.DownloadTaskListener;
import com.quatedex.utils.FileUtils;

import java.util.LinkedHashMap;

/**
 * Tiene las descargas, ejecuta los pedidos que le llegan por intent ("type", "url") y anuncia lo que
 * pasa a FragmentDownloading por broadcast. Los urls de las descargas sin terminar quedan guardados,
 * para empezarlas de nuevo cuando el servicio se crea otra vez.
 */
public class DownloadService extends Service implements DownloadTaskListener {
	public static final String ACTION = "com.bralaza.downffff.services.IDownloadService";
	public static final String BROADCAST_ACTION = "com.bralaza.downffff.FragmentDownloading";
	// "type" de los pedidos y de los broadcasts (ADD y DELETE en los dos)
	public static final int START = 1, ADD = 2, PAUSE = 3, DELETE = 4, CONTINUE = 5, PROCESS = 6, COMPLETED = 7,
			ERROR = 8;
	private static final String KEY_URLS = "urls";

	private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	private SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("DownloadService", MODE_PRIVATE);
		for (String url : TextUtils.split(prefs.getString(KEY_URLS, ""), "\n")) {
			addTask(url);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		DownloadTask task = url == null ? null : tasks.get(url);
		switch (intent.getIntExtra("type", -1)) {
		case START:
			// Una lista nueva recibe todas las descargas
			for (DownloadTask t : tasks.values()) {
				sendBroadcast(newBroadcast(ADD, t.getUrl()).putExtra("is_paused", t.isPaused()));
			}
			break;
		case ADD:
			if (!TextUtils.isEmpty(url) && task == null) {
				addTask(url);
				saveUrls();
				sendBroadcast(newBroadcast(ADD, url).putExtra("is_paused", false));
			}
			break;
		case PAUSE:
			if (task != null)
				task.pause();
			break;
		case CONTINUE:
			if (task != null)
				task.start();
			break;
		case DELETE:
			if (task != null) {
				tasks.remove(url).delete();
				saveUrls();
			}
			sendBroadcast(newBroadcast(DELETE, url));
			break;
		}
		return START_NOT_STICKY;
	}

	private void addTask(String url) {
		DownloadTask task = new DownloadTask(url, this);
		tasks.put(url, task);
		task.start();
	}

	private void saveUrls() {
		prefs.edit().putString(KEY_URLS, TextUtils.join("\n", tasks.keySet())).apply();
	}

	@Override
	public void onDestroy() {
		for (DownloadTask task : tasks.values()) {
			task.pause();
		}
		super.onDestroy();
	}

	private Intent newBroadcast(int type, String url) {
		return new Intent(BROADCAST_ACTION).setPackage(getPackageName()).putExtra("type", type).putExtra("url", url);
	}

	@Override
	public void preDownload(DownloadTask downloadTask) {
		updateProcess(downloadTask);
	}

	@Override
	public void updateProcess(DownloadTask downloadTask) {
		sendBroadcast(newBroadcast(PROCESS, downloadTask.getUrl())
				.putExtra("process_speed", FileUtils.getFileSizeString(downloadTask.getDownloadSpeed()) + "/s")
				.putExtra("process_progress", String.valueOf(downloadTask.getDownloadPercent())));
	}

	@Override
	public void finishDownload(DownloadTask downloadTask) {
		tasks.remove(downloadTask.getUrl());
		saveUrls();
		sendBroadcast(newBroadcast(COMPLETED, downloadTask.getUrl()));
	}

	// La descarga queda pausada; continuar la intenta de nuevo
	@Override
	public void errorDownload(DownloadTask downloadTask, int errorCode, String errorMessage) {
		sendBroadcast(newBroadcast(ERROR, downloadTask.getUrl()).putExtra("error_code", errorCode)
				.putExtra("error_info", errorMessage));
	}
}
