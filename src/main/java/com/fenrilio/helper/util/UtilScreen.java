package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UtilScreen {

	/**
	 * The screen size in pixels: {width, height}.
	 */
	public static int[] screenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
