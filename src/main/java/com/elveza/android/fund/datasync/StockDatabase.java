/*
 * Manages the local fund SQLite file and its StockTable. openDatabase copies a bundled database
 * into the storage folder on first use, then opens it. updateStocks applies a batch of upserts and
 * deletes in one transaction. The search helpers route a keyword to code or pinyin search. A
 * version number is kept as a special table row, with the SQLite user version as fallback.
 */
package com.elveza.android.fund.datasync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.AppConfig;
import com.elveza.android.fund.util.FundBagDataManager;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.smb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StockDatabase{
    /**
     * Computed once when the class loads; a later change in storage mount state does not change
     * it.
     */
    public static String storagePath;
    static {
        storagePath = getStoragePath(FundApp.getInstance()); 
    }
    public static void setSortType(int sortType) {
        StockCodeSearch.sortType = sortType;
        StockPinyinSearch.sortType = sortType;
    }
    public static String getStoragePath(Context context)
    {
        // Uses an app-named folder on external storage when it is mounted, else the internal files
        // folder. Both paths end in a separator, so a file name can be appended directly.
        String path = Environment.getExternalStorageDirectory()+ File.separator + AppConfig.getAppName(context) + File.separator;
        String status = Environment.getExternalStorageState();
        String state = Environment.MEDIA_MOUNTED;
        boolean avail = status.equals(state);
        if (!avail) {
            path = context.getFilesDir().getAbsolutePath() + "/";
        }
        return path;
    }
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db = null;
        // Exceptions from copying or opening are caught below and printed, so callers receive null
        // and must check for it.
        try
        {
            String databaseFileName = storagePath + "fund387.db";
            
            File path = new File(storagePath);
            if (!path.exists()) path.mkdir();
            File dbFile = new File(databaseFileName);
            // On first use the bundled database is copied to a .tmp file and then renamed. An
            // interrupted copy therefore never leaves a partial fund387.db that this exists check
            // would accept.
            if (!dbFile.exists()) {
                InputStream is = context.getResources().openRawResource(R.raw.fund387);
                FileOutputStream fos = new FileOutputStream(databaseFileName + ".tmp");
                byte[] bufer = new byte[8192];
                int count = 0;
                while ((count = is.read(bufer)) > 0) {
                    fos.write(bufer, 0, count);
                }
                fos.close();
                is.close();
                if (!new File(databaseFileName + ".tmp").renameTo(dbFile)) {
                    throw new IOException("rename failed: " + databaseFileName);
                }
            }
            db = SQLiteDatabase.openOrCreateDatabase(databaseFileName, null);
            if (db == null)  FundBagDataManager.getInstance(context).sendLog("[STOCKTABLE]Failed get databaseFileName:" + databaseFileName + " " + FundBuyUtil.getDeviceInfo(context) + " " + Build.MODEL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return db;
    }
    
    public static void updateStocks(SQLiteDatabase db, List stocks) {
        // All items apply in one transaction. endTransaction without setTransactionSuccessful
        // rolls back, so an exception from any item, such as a null operation, leaves the table
        // unchanged.
        db.beginTransaction();
        try {
            int size = 0;
            int s=0;
            if (stocks != null) {
                size = stocks.size();
                for (int i = 0; i < size; i++) {
                    StockUpdateItem stock = (StockUpdateItem) stocks.get(i);
                    // Any operation other than "delete" goes through insertStock as an upsert.
                    if(stock.operation.equals("delete")){
                    	s++;
                        deleteStock(db, stock);
                    }else {
                        insertStock(db, stock);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    public static void insertStock(SQLiteDatabase db, StockUpdateItem stock) {
        // replace into overwrites a row that conflicts on a unique key instead of failing.
        // toSqlArgs must return seven values in this column order.
        String sql = "replace into StockTable(code, name, pinyin, market, marketID, fundType,fundTypeCode) values(?,?,?,?,?,?,?);";
        String[] params = stock.toSqlArgs();
        db.execSQL(sql, params);
    }
    
    public static void deleteStock(SQLiteDatabase db, StockUpdateItem stock) {
        String sql = "delete from StockTable where code=?";
        db.execSQL(sql, new Object[] { stock.code });
    }
    // returns the limit reduced by the number of rows read
    public static int fillStockList(List list, Cursor[] results, int limit) {
        // Every row of every cursor is added; limit only counts down and never stops the loop.
        // Example: limit 9999 with cursors of 3 and 5 rows adds 8 entries and returns 9991. A row
        // found by both cursors is added twice, and each cursor is closed here.
        int size = (results == null) ? 0 : results.length;
        for(int i = 0; i < size; i++) {
            Cursor cursor = results[i];
            if(cursor != null) {
                limit -= cursor.getCount();
                while(cursor.moveToNext()) {
                    // Columns are read by position, so the queries feeding this method must select
                    // code, name, fundType and fundTypeCode in that order.
                    String code = cursor.getString(0);
                    String name = cursor.getString(1);
                    String fundType = cursor.getString(2);
                    String fundTypeCode = cursor.getString(3);
                    list.add(new SecurityId(name, code, fundType, fundTypeCode));
                }
                cursor.close();
            }
            
        }
        return limit;
    }
    
    public static List searchStocks(SQLiteDatabase db, String key) {
    	return searchStocksByKeyword(db, key, 9999);
    }
    
    public static List searchStocksByKeyword(SQLiteDatabase db, String key,
			int limit) {
		List list = null;
		// One to six digits, such as "60" or "600000", go to code search. Anything else, such as
		// "1234567" or "zgyh", goes to pinyin and name search. Both searches match substrings, and
		// a null key throws here.
		if (key.matches("^[0-9]{1,6}$")) {
			list = StockCodeSearch.search(db, key, limit, true);
		} else {
			list = StockPinyinSearch.search(db, key, limit, true);
			if (list != null)
				list.size();
		}
		return list;
	}
    
    public static String queryFundTypeByCode(Context context, String key){
    	 // Uses its own connection, which is closed in finally even if the query throws.
    	 SQLiteDatabase sqlitedatabase = StockDatabase.openDatabase(context);
    	 if (sqlitedatabase == null) return null;
    	 try {
    		 return StockCodeSearch.queryFundType(sqlitedatabase, key);
    	 } finally {
    		 sqlitedatabase.close();
    	 }
    }
    
	public static void saveDbVersion(SQLiteDatabase db, int version) {
		db.beginTransaction();
		try {

			// Stores the version as the name of the row coded "dbversion"; that row's other
			// columns take their defaults.
			String sql = "replace into StockTable(code, name) values(?,?);";
			String[] params = { "dbversion", String.valueOf(version) };
			db.execSQL(sql, params);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public static int getDbVersion(SQLiteDatabase db) {
		int dbVersion = 0;
		String version = StockCodeSearch.queryDbVersion(db);

		// With no "dbversion" row, the SQLite user version is used. A non-numeric stored value
		// makes parseInt throw NumberFormatException.
		if (version == null) {
			Logger2.warn("StockTableUpdater","from_Database_Version");
			dbVersion = db.getVersion();
		} else {
			Logger2.warn("StockTableUpdater","from_Table_Version");
			dbVersion = Integer.parseInt(StockCodeSearch.queryDbVersion(db));
		}
		return dbVersion;

	}
}
