package com.fenrilio.helper.http;

import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * GET of the @HttpServer address plus the @HttpInlet interface, with the public fields of the
 * subclass as the query. The JVM property http.server, when set, replaces the scheme, host and
 * port of the @HttpServer address.
 */
public class AsyGet<T> {
	private AsyCallBack<T>	back;

	public AsyGet(AsyCallBack<T> back) {
		this.back = back;
	}

	/**
	 * Turns the reply into the value passed to onSuccess; null means failure.
	 */
	@SuppressWarnings("unchecked")
	protected T parser(JSONObject json) {
		return (T) json;
	}

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T parsed = null;
				try {
					parsed = parser(new JSONObject(Http.getInstance().get(url())));
				} catch (IOException | JSONException | IllegalAccessException e) {
					e.printStackTrace();
				}
				final T result = parsed;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) back.onSuccess(result);
						else back.onFail();
					}
				});
			}
		}.start();
	}

	private String url() throws IOException, IllegalAccessException {
		String url = getClass().getAnnotation(HttpServer.class).value();
		String server = System.getProperty("http.server");
		if (server != null) url = server + url.replaceFirst("^\\w+://[^/]*/", "");
		url += getClass().getAnnotation(HttpInlet.class).value();
		char separator = '?';
		for (Field field : getClass().getFields()) {
			Object value = field.get(this);
			if (Modifier.isStatic(field.getModifiers()) || value == null) continue;
			url += separator + field.getName() + "=" + URLEncoder.encode(value.toString(), "UTF-8");
			separator = '&';
		}
		return url;
	}
}
