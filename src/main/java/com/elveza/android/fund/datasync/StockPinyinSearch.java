/*
 * Searches StockTable by a pinyin or name keyword, in the same way StockCodeSearch searches by
 * code. It builds a LIKE pattern and runs one pinyin query and one name query, both ordered by
 * code. StockDatabase.fillStockList then collects the rows and closes the cursors.
 */
package com.elveza.android.fund.datasync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class StockPinyinSearch {
    
    public final static int SORT_ORDER_BY_PINYIN[]  = { 0, 1, 2, 3, 4 };
    public final static int SORT_ORDER_BY_NAME[]    = { 2, 3, 0, 1, 4 };
    public static int sortType = 1;
    
    public static List search(SQLiteDatabase db, String key, int limit, boolean fuzzy) {
        // A null database or key, or a limit below 1, gives null.
        if (db == null || key == null || limit < 1) {
            return null;
        }

        LinkedList ret = new LinkedList();
        // fuzzy picks the substring pattern: "zs" becomes "%zs%", otherwise "zs%". SQLite's LIKE
        // ignores ASCII case, so "ZS" matches the same rows.
        Cursor[] results = fuzzy ? queryByPinyinFuzzy(db, key, limit) : queryByPinyin(db, key, limit); 
        limit = StockDatabase.fillStockList(ret, results, limit);
        
        if (limit < 1) {
            return ret;
        }
        
        return ret;
    }
    
    private static Cursor[] queryByPinyin(SQLiteDatabase db, String key, int limit) {

        key += '%';
        // A stock whose pinyin and name both match appears once from each query, and limit plays
        // no part in the SQL.
        return new Cursor[]{
                db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where pinyin like ? order by code;", new String[] { key }),
                db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where name like ? order by code;", new String[] { key })
        };
    }
    
    private static Cursor[] queryByPinyinFuzzy(SQLiteDatabase db, String key, int limit) {

        key = '%' + key + '%';
        return new Cursor[]{
                db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where pinyin like ? order by code;", new String[] { key }),
                db.rawQuery("select code, name, fundType,fundtypeCode from StockTable where name like ? order by code;", new String[] { key })};
    }

}
