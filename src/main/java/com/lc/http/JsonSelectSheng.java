package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得所有省
 */
@HttpInlet("json_selectsheng.php")
public class JsonSelectSheng extends LYAsyGet<JsonSelectSheng.Info> {

	public JsonSelectSheng(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject demoJson) {
		Info info = new Info();
		if(demoJson.optString("message").equals("1")){
			JSONArray array=demoJson.optJSONArray("area");
			    if(array!=null){
			    	
			    	for(int i=0; i<array.length(); i++){
			    		JSONObject job=array.optJSONObject(i);
						info.id=job.optString("id");
						info.dataname=job.optString("dataname");
						info.datavalue=job.optString("datavalue");
						
			    	}
					
			    	
			    }
		}else{
			info=null;
		}
		return info;
	}

	public static class Info {
		public String id;
		public String dataname;
		public String datavalue;
		
		
	}

}
