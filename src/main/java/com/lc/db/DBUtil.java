/*
 * Static SQL helpers over one SQLiteOpenHelper, which the constructor stores in a static field, so
 * an instance must be made once before any static method runs. query returns each row as a map
 * from column name to string value, and execute runs a statement without results.
 */
package com.lc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBUtil {

	private static SQLiteOpenHelper helper;

	public DBUtil(SQLiteOpenHelper helper) {
		DBUtil.helper = helper;
	}

	public static SQLiteDatabase getwDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * 查询，每行为 列名 -> 字符串值
	 */
	public static ArrayList<Map<String, Object>> query(String sql) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	public static void execute(String sql) {
		getwDatabase().execSQL(sql);
	}
}
