/*
 * Sends blocking GET requests through one shared instance and returns the reply as text; AsyGet
 * calls get on its own background thread. While setIsLog(true) is in effect, each URL and reply is
 * written to the log under the tag Http.
 */
package com.fenrilio.helper.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares one
	 * isLog setting.
	 */
	private static Http	instance	= new Http();
	private boolean		isLog;

	public static Http getInstance() {
		return instance;
	}

	public void setIsLog(boolean isLog) {
		this.isLog = isLog;
	}

	/**
	 * Sends a GET and returns the reply body read as UTF-8.
	 */
	public String get(String url) throws IOException {
		if (isLog) Log.i("Http", url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// An error reply or failed connection surfaces here as an IOException thrown to the
			// caller.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
			String reply = out.toString("UTF-8");
			if (isLog) Log.i("Http", reply);
			return reply;
		} finally {
			// Runs on both return and exception.
			connection.disconnect();
		}
	}
}
