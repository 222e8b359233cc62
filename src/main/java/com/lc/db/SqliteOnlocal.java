/*
 * Opens the LongYin.db SQLite file at schema version 1, creates the history table that DBTool
 * uses, and registers itself with DBUtil when constructed.
 */
package com.lc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteOnlocal extends SQLiteOpenHelper{

	public SqliteOnlocal(Context context) {
		super(context, "LongYin.db", null, 1);
		new DBUtil(this);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With AUTOINCREMENT, ids of deleted history rows are not handed out again.
		db.execSQL("create table if not exists history(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "picurl Varchar(200),title Varchar(200),ud Varchar(200), posttime Varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
