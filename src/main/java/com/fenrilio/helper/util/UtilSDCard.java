package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

public class UtilSDCard {

	/**
	 * The external storage path, ending in a separator.
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}
}
