package com.velrivik.colombiamoda;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per photo of an album, each loading the full-size photo.
 */
public class ImageAdapter extends PagerAdapter {

	Context context;
	String[] images;

	public ImageAdapter(Context context, String[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The names keep the quotes of the photos array, as in AlbumGallery's thumbnails.
		new DownloadToImageView(imageView).execute("http://content.example/mw-admin/interactivecontent/colombiamoda/uploads/album/" + images[position].replace("\"", ""));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
