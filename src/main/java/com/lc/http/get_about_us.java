/*
 * Requests about.php and adds no fields or parser of its own. HttpStatic.get_about_us names a
 * different script.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

@HttpInlet("about.php")
public class get_about_us extends LYAsyGet {

	public get_about_us(AsyCallBack callback) {
		super(callback);
	}

}
