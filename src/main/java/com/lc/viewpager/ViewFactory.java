/*
 * Builds banner ImageViews by inflating viewpager_banner, whose root must be an ImageView. The
 * image is then loaded either through the ImageLoader singleton or through the application's
 * UtilAsyncBitmap with a placeholder resource. Each call returns a new view.
 */
package com.lc.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lc.app.MyApplication;
import com.lc.longyin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {
	private Context context;

	public static ImageView getIndexImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.viewpager_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.viewpager_banner, null);

		MyApplication.UtilAsyncBitmap.get(url, imageView, R.drawable.p);
		return imageView;
	}

}
