package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows local picture files, decoded small enough for the screen.
 */
public class UtilSDCardBitmap {
	private int		defResId;
	private int[]	screen;

	public UtilSDCardBitmap(Context context, int defResId) {
		this.defResId = defResId;
		this.screen = UtilScreen.screenSize(context);
	}

	public void get(String localPath, ImageView view) {
		view.setImageResource(defResId);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, option);
		// Halve the picture until it is smaller than the screen in both dimensions, as
		// UtilAsyncBitmap does; unreadable bounds (-1) leave the scale at 1.
		int scale = 1;
		while (option.outWidth / scale >= screen[0] || option.outHeight / scale >= screen[1]) scale *= 2;
		option.inJustDecodeBounds = false;
		option.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(localPath, option);
		if (bitmap != null) view.setImageBitmap(bitmap);
	}
}
