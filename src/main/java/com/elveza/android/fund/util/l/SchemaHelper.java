/*
 * Opens the database file and, through SQLiteOpenHelper callbacks, creates or rebuilds tables from
 * a map of table name to CREATE statement that the caller keeps filling after construction.
 */
package com.elveza.android.fund.util.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.Map;

public class SchemaHelper extends SQLiteOpenHelper {
	private Map tables;

	SchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, Map tables) {
		super(context, name, null, version);
		this.tables = tables;
	}

	/**
	 * 第一次连接数据库时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (tables != null && tables.size() > 0) {
			Iterator itr = tables.keySet().iterator();
			while (itr.hasNext()) {
				String name = (String) itr.next();
				db.execSQL((String) tables.get(name));
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (tables != null && tables.size() > 0) {
			Iterator itr = tables.keySet().iterator();
			while (itr.hasNext()) {
				String tbName = (String) itr.next();
				db.execSQL("DROP TABLE IF EXISTS  " + tbName);
			}
		}

		// Drops every table in the map and then replays their CREATE statements, so an upgrade
		// discards all stored rows.
		onCreate(db);

	}

}
