/*
 * Runs one HTTP download on its own thread. It writes into a file under TEMP_ROOT that has the
 * same name as the target in FILE_ROOT, and renames it into place only when all bytes are in.
 * start() spawns a new thread, while pause() and delete() only set the flag; the running thread
 * checks that flag before every write, so a stop takes effect at the next chunk. Progress is kept
 * in volatile counters, which the listener reads back through the getters when each posted
 * callback runs. Failures map to error codes 0 to 4 and leave the task paused, so a later start()
 * resumes from the partial file's length.
 */
package com.bralaza.downffff.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bralaza.downffff.exception.DownloadException;
import com.bralaza.downffff.exception.FileAlreadyExistException;
import com.bralaza.downffff.exception.NoMemoryException;
import com.bralaza.downffff.utils.DownloadUtils;
import com.quatedex.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Una descarga HTTP que se puede pausar y continuar donde quedo (Range). Los datos parciales quedan
 * fuera de FILE_ROOT hasta que el file esta completo. Los callbacks llegan en el main thread.
 */
public class DownloadTask implements Runnable {
	private static final int TIME_OUT = 30000, PRE = 0, UPDATE = 1, FINISH = 2, ERROR = 3;
	private static final String TEMP_ROOT = FileUtils.folderSystem + "/.DownloadManager/";

	private final String url;
	private final File file, tempFile;
	private final DownloadTaskListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts true so the first start() passes its check; it is volatile because the download
	 * thread and the main thread both read and write it.
	 */
	private volatile boolean isPaused = true;
	private volatile long downloadSize, totalSize, downloadSpeed;
	// El thread que descarga ahora; uno anterior ya no escribe
	private Thread thread;

	public DownloadTask(String url, DownloadTaskListener listener) {
		this.url = url;
		this.listener = listener;
		file = new File(DownloadUtils.FILE_ROOT, DownloadUtils.getFileName(url));
		tempFile = new File(TEMP_ROOT, file.getName());
	}

	public String getUrl() {
		return url;
	}

	public boolean isPaused() {
		return isPaused;
	}

	// bytes por segundo
	public long getDownloadSpeed() {
		return downloadSpeed;
	}

	public int getDownloadPercent() {
		// Example: 512 of 2048 bytes gives 25; an unknown size (-1), or no size yet, reports 0.
		return totalSize <= 0 ? 0 : (int) (downloadSize * 100 / totalSize);
	}

	// Empieza, o continua desde los datos ya descargados
	public synchronized void start() {
		if (!isPaused)
			return;
		isPaused = false;
		// A fresh thread is made each time; an older thread that is still reading finds itself
		// replaced in isStopped() and quits before its next write.
		thread = new Thread(this);
		thread.start();
	}

	public void pause() {
		isPaused = true;
	}

	// Para la descarga y borra los datos parciales
	public synchronized void delete() {
		isPaused = true;
		tempFile.delete();
	}

	private boolean isStopped() {
		return isPaused || thread != Thread.currentThread();
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			if (file.exists())
				throw new FileAlreadyExistException(file.getName());
			tempFile.getParentFile().mkdirs();
			long done = tempFile.length();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			if (done > 0)
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			int code = connection.getResponseCode();
			// 200: el servidor manda el file entero
			if (code == HttpURLConnection.HTTP_OK)
				done = 0;
			else if (code != HttpURLConnection.HTTP_PARTIAL)
				throw new DownloadException("HTTP " + code);
			long length = connection.getContentLengthLong();
			if (length > tempFile.getParentFile().getUsableSpace())
				throw new NoMemoryException(file.getName());
			// A 206 reply's length counts only the remaining bytes: 1000 saved plus 3000 sent
			// gives 4000. An unknown length (-1) leaves totalSize at -1.
			totalSize = length < 0 ? -1 : done + length;
			downloadSize = done;
			post(PRE, 0, null);

			InputStream in = connection.getInputStream();
			// Appends only when resuming; after a 200 the temp file is overwritten from the start.
			OutputStream out = new FileOutputStream(tempFile, done > 0);
			try {
				byte[] buffer = new byte[8192];
				long lastTime = SystemClock.uptimeMillis(), lastSize = done;
				int count;
				while ((count = in.read(buffer)) != -1) {
					// delete() takes the same lock, so once it returns this thread writes no more
					// bytes.
					synchronized (this) {
						if (isStopped())
							return;
						out.write(buffer, 0, count);
						downloadSize += count;
					}
					long now = SystemClock.uptimeMillis();
					if (now - lastTime >= 500) {
						// Bytes per second over the last interval: 250000 bytes in 500 ms gives
						// 500000.
						downloadSpeed = (downloadSize - lastSize) * 1000 / (now - lastTime);
						lastTime = now;
						lastSize = downloadSize;
						post(UPDATE, 0, null);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A stream that ends early fails as an IOException and reports code 1; with totalSize
			// at -1 this check never fires.
			if (downloadSize < totalSize)
				throw new IOException("Connection closed at " + downloadSize + " of " + totalSize);
			synchronized (this) {
				if (isStopped())
					return;
				file.getParentFile().mkdirs();
				if (!tempFile.renameTo(file))
					throw new DownloadException("Cannot move " + tempFile + " to " + file);
				isPaused = true;
			}
			post(FINISH, 0, null);
		} catch (FileAlreadyExistException e) {
			error(3, e);
		} catch (NoMemoryException e) {
			error(4, e);
		} catch (SocketTimeoutException e) {
			// Caught before IOException, its superclass, so timeouts report 2 rather than 1.
			error(2, e);
		} catch (IOException e) {
			error(1, e);
		} catch (Exception e) {
			// Also catches DownloadException, which extends Exception, as thrown for an unexpected
			// HTTP status or a failed rename.
			error(0, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	// Un error para la descarga; el de una descarga ya pausada no se reporta
	private void error(int errorCode, Exception e) {
		synchronized (this) {
			if (isStopped())
				return;
			isPaused = true;
		}
		post(ERROR, errorCode, e.toString());
	}

	private void post(final int what, final int errorCode, final String errorMessage) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				switch (what) {
				case PRE:
					listener.preDownload(DownloadTask.this);
					break;
				case UPDATE:
					listener.updateProcess(DownloadTask.this);
					break;
				case FINISH:
					listener.finishDownload(DownloadTask.this);
					break;
				default:
					listener.errorDownload(DownloadTask.this, errorCode, errorMessage);
				}
			}
		});
	}
}
