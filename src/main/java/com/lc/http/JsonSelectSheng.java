/*
 * Fetches the province list from json_selectsheng.php. It returns one container Info whose list
 * holds an Info for each entry of the area array, while the container's own id, dataname and
 * datavalue stay null.
 */
package com.lc.http;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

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
			    // With message 1 but no area array, the result is an Info with an empty list
			    // rather than null; null comes only from a message other than 1.
			    if(array!=null){
			    	
			    	for(int i=0; i<array.length(); i++){
			    		JSONObject job=array.optJSONObject(i);
						Info one=new Info();
						one.id=job.optString("id");
						one.dataname=job.optString("dataname");
						one.datavalue=job.optString("datavalue");
						info.list.add(one);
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
		/**
		 * Created eagerly, so even each per-province Info carries its own empty list.
		 */
		public List<Info> list = new ArrayList<Info>();//所有省
		
		
	}

}
