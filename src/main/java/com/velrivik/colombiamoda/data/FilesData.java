/*
 * Downloads one URL into a file in an app folder on external storage, off the main thread. It
 * reports progress in percent and returns true only if the copy finished without an error or a
 * cancel. Results reach the listener on the main thread, so setOnRequestFileListener must be
 * called before execute.
 */
package com.velrivik.colombiamoda.data;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (url, name) into the app's folder on external storage, reporting the percent
 * done, and ends with true, or false when the download failed.
 */
public class FilesData extends AsyncTask<String, Integer, Boolean> {

	/**
	 * The folder path is taken when the task is created. execute's second parameter is the file
	 * name appended to it.
	 */
	public final String FILE_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Colombiamoda/";

	OnRequestFileListener listener;

	public interface OnRequestFileListener {
		void requestFinish(Boolean result);

		void progressUpdate(int progress);
	}

	public void setOnRequestFileListener(OnRequestFileListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			new File(FILE_DOWNLOAD).mkdirs();
			HttpURLConnection c = (HttpURLConnection) new URL(params[0]).openConnection();
			c.connect();
			int length = c.getContentLength();
			InputStream is = c.getInputStream();
			OutputStream os = new FileOutputStream(FILE_DOWNLOAD + params[1]);
			byte[] buffer = new byte[8192];
			long total = 0;
			int count;
			// The loop also stops when the task is cancelled, which leaves a partial file.
			while ((count = is.read(buffer)) != -1 && !isCancelled()) {
				os.write(buffer, 0, count);
				total += count;
				// A server that does not send a length gives -1, so no progress is reported. For
				// example, 50000 of 200000 bytes publishes 25.
				if (length > 0) {
					publishProgress((int) (total * 100 / length));
				}
			}
			os.close();
			is.close();
			// A cancelled download reports false even though bytes were written.
			return !isCancelled();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		listener.progressUpdate(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.requestFinish(result);
	}
}
