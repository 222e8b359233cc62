/*
 * Base request type that fixes the server root by annotation. TOAST is one static string shared by
 * all subclasses.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("http://203.0.113.10/interface/")
public class LYAsyGet<T> extends AsyGet<T> {
	public static String TOAST = "";
	public LYAsyGet(AsyCallBack<T> back) {
		super(back);
	}

}
