/*
 * Reads, inserts and deletes rows of the local history table by handing SQL or ContentValues to
 * DBUtil. The table itself is created by SqliteOnlocal, whose constructor passes itself to DBUtil.
 */
package com.lc.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Map;

public class DBTool {
	/**
	 * 历史记录
	 */
	public ArrayList<Map<String, Object>> SelectHistory() {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from history");
		return DBUtil.query(sql.toString());
	}

	/**
	 * The time argument goes into the posttime column; _id is left out so SQLite assigns it.
	 */
	public void insertquery(String picurl,String title,String time,String ud){
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("picurl", picurl);
		contentvalue.put("title", title);
		contentvalue.put("posttime", time);
		contentvalue.put("ud", ud);
		DBUtil.getwDatabase().insert("history", null, contentvalue);
	}
	/**
	 * 删除历史记录,根据id
	 * @param id
	 */
	public void DeleteHistory(String id) {
		// id is passed as a bound argument, not spliced into the SQL text
		DBUtil.getwDatabase().delete("history", "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 删除历史记录
	 */
	public void DeleteHistory() {
		// Having no WHERE clause, this removes every history row but keeps the table.
		StringBuffer sql = new StringBuffer();
		sql.append("delete from history ");
		DBUtil.execute(sql.toString());
	}

}
