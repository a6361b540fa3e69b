/*
 * Looks up StockTable rows by code digits and reads single values from the table. search builds a
 * LIKE pattern and runs one query on code and one on name. It hands both cursors to
 * StockDatabase.fillStockList, which fills the list and closes them. queryFundType and
 * queryDbVersion keep the first column of the last matching row, or null when no row matches.
 */
package com.elveza.android.fund.datasync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class StockCodeSearch {

    public final static int SORT_ORDER_BY_CODE[]    = { 0, 1, 2, 3, 4 };
    public final static int SORT_ORDER_BY_NAME[]    = { 1, 0, 2, 3, 4 };
    /**
     * Set together with StockPinyinSearch.sortType by StockDatabase.setSortType.
     */
    public static int sortType = 1;
    
    public static List search(SQLiteDatabase db, String key, int limit, boolean complete) {
        // A null database or key, or a limit below 1, gives null rather than an empty list.
        if (db == null || key == null || limit < 1) {
            return null;
        }
        LinkedList ret = new LinkedList();
        // complete picks substring matching, so key "60" becomes "%60%" and also finds 160000;
        // otherwise the key becomes "60%".
        Cursor[] results = complete ? queryByCodeFuzzy(db, key, limit) : queryByCode(db, key, limit);
        limit = StockDatabase.fillStockList(ret, results, limit);
        
        if (limit < 1) {
            return ret;
        }
        
        return ret;
    }
    
    private static Cursor[] queryByCode(SQLiteDatabase db, String key, int limit) {
        // Prefix pattern: "600" becomes "600%". The limit is not applied to either query, so every
        // matching row comes back.
        key += '%';
        Cursor c1 = db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where code like ? order by code;", new String[] { key });
        if ( c1 != null ) {
            c1.getCount();
        }
        Cursor c2 = db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where name like ?;", new String[] { key });
        return new Cursor[] { c1, c2 };
    }
    
    private static Cursor[]queryByCodeFuzzy(SQLiteDatabase db, String key, int limit) {

        key = '%' + key + '%';
        Cursor c1 = db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where code like ? order by code;", new String[] { key });
        if ( c1 != null ) {
            c1.getCount();
        }
        Cursor c2 = db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where name like ?;", new String[] { key });
        return new Cursor[] { c1, c2 };
    }
    
    static String queryFundType(SQLiteDatabase db, String key){
    	String fundType = null;
        // The key is the whole LIKE pattern, so a plain code without wildcards matches only equal
        // codes.
        Cursor[] results = {db.rawQuery("select fundType from StockTable where code like ?;", new String[] { String.valueOf(key) })};
        int size = (results == null) ? 0 : results.length;

        for(int i = 0; i < size; i++) {
            Cursor cursor = results[i];
            if(cursor != null) {
	            while(cursor.moveToNext()) {
	            	fundType = cursor.getString(0);
	            }
	            cursor.close();
            }
        }
        return fundType;
    }
    
	static String queryDbVersion(SQLiteDatabase db) {
		String dbVersion = null;
		// The version is held in a pseudo-row whose code is "dbversion" and whose name column
		// holds the number, as written by StockDatabase.saveDbVersion.
		Cursor[] results = { db.rawQuery(String.format(
				"select name from StockTable where code like '%1$s';",
				"dbversion"), null) };
		int size = (results == null) ? 0 : results.length;

		for (int i = 0; i < size; i++) {
			Cursor cursor = results[i];
			if (cursor != null) {
				while (cursor.moveToNext()) {
					dbVersion = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return dbVersion;
	}    
}
