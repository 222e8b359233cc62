/*
 * Carries a mobile number and password to json_userreg.php and maps the reply's message code. Code
 * 1 returns an empty string and sets the success toast; codes 2 and 3 set toasts for an existing
 * user or a wrong sign, and every code other than 1 returns null.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_userreg.php")
public class JsonUserreg extends LYAsyGet {

	public String mobile;
	public String password;

	public JsonUserreg(String mobile,String password,AsyCallBack callback) {
		super(callback);
		this.mobile=mobile;
		this.password=password;
	}

	@Override
	protected Object parser(JSONObject jsono) {
		Object object=null;
		if(jsono.optString("message").equals("1")){
			TOAST="成功";
			object="";
		}else{
			// Codes other than 1, 2 and 3 leave TOAST holding whatever an earlier request set.
			if(jsono.optString("message").equals("2")){
				TOAST="失败，用户已存在";
			}else if(jsono.optString("message").equals("3")){
				TOAST="sign值不对";
			}				
		}
		return object;
	}

}
