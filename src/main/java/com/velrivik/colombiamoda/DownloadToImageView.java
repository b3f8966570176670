/*
 * Fetches one image on a background thread and decodes it into a bitmap. Back on the main thread
 * it shows the bitmap in the view it was given.
 */
package com.velrivik.colombiamoda;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image and shows it in the view; a failed download leaves the view as it was.
 */
public class DownloadToImageView extends AsyncTask<String, Void, Bitmap> {

	ImageView imageView;

	public DownloadToImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			HttpURLConnection c = (HttpURLConnection) new URL(urls[0]).openConnection();
			c.connect();
			InputStream is = c.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null bitmap, from a failed connection or an undecodable body, leaves the view's
		// current image in place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
