/*
 * Fetches contact details from json_lianxiwomen.php. When message is 1 it copies the first entry
 * of the lianxiwomen array into an Info; any other message yields null.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_lianxiwomen.php")
public class JsonLianxiwomenAsyGet extends LYAsyGet<JsonLianxiwomenAsyGet.Info> {

	public JsonLianxiwomenAsyGet(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject demoJson) {
		Info info = null;
		if(demoJson.optString("message").equals("1")){
			JSONArray array=demoJson.optJSONArray("lianxiwomen");
				// Only the first element is read, so the parser expects the array to hold at least
				// one entry.
				JSONObject job=array.optJSONObject(0);
				info=new Info();
				info.id=job.optString("id");
				info.qq=job.optString("qq");
				info.weixin=job.optString("weixin");
				info.tel=job.optString("tel");
				info.adress=job.optString("adress");
		}
		return info;
	}

	/**
	 * Field names match the JSON keys read above, including the spelling adress.
	 */
	public static class Info {
		public String id;
		public String qq;
		public String weixin;
		public String tel;
		public String adress;
	}

}
