/*
 * Carries a user id and feedback text to json_addfankui.php and maps the reply's message code.
 * Code 1 returns an empty string and sets the success toast, code 2 sets only the failure toast,
 * and any other code returns null and leaves TOAST as it was.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_addfankui.php")
public class JsonAddFankui extends LYAsyGet {

	public String content;
	public String uid;

	public JsonAddFankui(String uid,String content,AsyCallBack callback) {
		super(callback);
		this.uid=uid;
		this.content=content;
	}

	@Override
	protected Object parser(JSONObject jsono) {
		Object object=null;
		if(jsono.optString("message").equals("1")){
			TOAST="成功";
			object="";
		}else if(jsono.optString("message").equals("2")){
			TOAST="失败";
		}
		return object;
	}

}
