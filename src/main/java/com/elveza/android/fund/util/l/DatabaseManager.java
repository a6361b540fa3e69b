/*
 * Keeps one process-wide manager that creates SQLite tables on demand. The constructor builds a
 * SchemaHelper that holds the same static createdTables map, then declares the sample table
 * through executeSchema. executeSchema opens the database, runs each CREATE statement whose name
 * is not yet in the map, records it there and closes the helper again. Because the helper shares
 * the map, its create and upgrade callbacks work on every table executeSchema has recorded.
 */
package com.elveza.android.fund.util.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseManager implements SqlStore {
	private static DatabaseManager instance = null;
	/**
	 * Table name to CREATE statement, shared by reference with the helper; entries are added but
	 * never removed.
	 */
	private final static Map createdTables = new HashMap();

	private SQLiteDatabase database;
	private final Context context;
	private SchemaHelper helper; //数据库操作类，用于建库

	public static SqlStore getInstance(Context context) {
		// Lazy singleton: the Context given on the first call is the one kept for the manager's
		// lifetime.
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}

	private DatabaseManager(Context context) {
		this.context = context;
		helper = new SchemaHelper(context, "fundeastmoney.db", null, 1, createdTables);
		initTables();
	}

	private void initTables() {
		Map tables = new HashMap(); //创建数据的SQL map
		tables.put("sample",
				"CREATE TABLE IF NOT EXISTS sample( _id integer primary key autoincrement,id integer,user_phone text,path text,order1 integer, title text,link text);");
		executeSchema(tables);
	}

	public DatabaseManager openWritableDatabase() {
		database = helper.getWritableDatabase();
		return this;
	}

	public void closeDatabase() {
		helper.close();
	}

	public void executeSchema(Map tables) {
		if (tables.size() > 0) {
			try {
				openWritableDatabase();
				Iterator itr = tables.keySet().iterator();
				while (itr.hasNext()) {
					String name = (String) itr.next();
					if (!createdTables.containsKey(name)) { //表不存在
						database.execSQL((String) tables.get(name)); //创建数据库
						createdTables.put(name, tables.get(name)); //将已存在的标哦表存放到Map
					}
				}
			} finally {
				closeDatabase(); //关闭数据库
			}
		}
	}

}
