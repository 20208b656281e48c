package com.pelbevik.download.downloadtask;

import android.content.Context;
import android.os.AsyncTask;

import com.pelbevik.download.error.FileAlreadyExistException;
import com.pelbevik.download.interfaces.DownloadTaskListener;
import com.pelbevik.download.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务: fetches url into dir under the URL's file name. Bytes go to "name.download" first, so a
 * paused download resumes with a Range request; the file gets its name once complete. The
 * listener is called on the main thread; a cancelled task calls it no more.
 */
public class DownloadTask extends AsyncTask<Void, Long, Throwable> {
	private static final String TEMP_SUFFIX = ".download";

	private final String url;
	private final File file;
	private final File tempFile;
	private final DownloadTaskListener listener;

	private volatile long downloadSize;
	private volatile long totalSize;
	private volatile boolean interrupt = false;

	public DownloadTask(Context context, String url, String dir, DownloadTaskListener listener) {
		this.url = url;
		this.listener = listener;
		String name = NetworkUtils.getFileNameFromUrl(url);
		this.file = new File(dir, name);
		this.tempFile = new File(dir, name + TEMP_SUFFIX);
	}

	/**
	 * Starts the task on the thread pool, so several downloads run at once.
	 */
	public void execute() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Stops the transfer; the partial file stays for a later resume.
	 */
	public void cancel() {
		interrupt = true;
		cancel(false);
	}

	/**
	 * True once the task was cancelled or has finished; it can't be run again.
	 */
	public boolean isDestroyed() {
		return interrupt || getStatus() == Status.FINISHED;
	}

	@Override
	protected void onPreExecute() {
		listener.preDownload(this);
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		try {
			download();
			return null;
		} catch (Throwable e) {
			return e;
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (!interrupt) {
			listener.updateProcess(this);
		}
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (interrupt) {
			return;
		}
		if (error == null) {
			listener.downloadSuccess(this);
		} else {
			listener.downloadError(this, error);
		}
		listener.postDownload(this);
	}

	private void download() throws Exception {
		if (file.exists()) {
			throw new FileAlreadyExistException(file + " already exists");
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't create " + dir);
		}
		long previous = tempFile.exists() ? tempFile.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		if (previous > 0) {
			conn.setRequestProperty("Range", "bytes=" + previous + "-");
		}
		try {
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// the server sent the whole file: start over
				previous = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			long length = conn.getContentLength();
			totalSize = length < 0 ? -1 : previous + length;
			downloadSize = previous;
			RandomAccessFile out = new RandomAccessFile(tempFile, "rw");
			InputStream in = conn.getInputStream();
			try {
				out.setLength(previous);
				out.seek(previous);
				byte[] buf = new byte[8192];
				long lastReport = 0;
				int n;
				while (!interrupt && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					downloadSize += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 200) {
						lastReport = now;
						publishProgress(downloadSize);
					}
				}
			} finally {
				in.close();
				out.close();
			}
		} finally {
			conn.disconnect();
		}
		if (interrupt) {
			return;
		}
		if (totalSize >= 0 && downloadSize != totalSize) {
			throw new IOException("incomplete download: " + downloadSize + " of " + totalSize);
		}
		totalSize = downloadSize;
		if (!tempFile.renameTo(file)) {
			throw new IOException("can't rename " + tempFile + " to " + file);
		}
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Bytes in the file so far, those of an earlier run included.
	 */
	public long getDownloadSize() {
		return downloadSize;
	}

	/**
	 * The file's size, -1 while unknown.
	 */
	public long getTotalSize() {
		return totalSize;
	}
}
