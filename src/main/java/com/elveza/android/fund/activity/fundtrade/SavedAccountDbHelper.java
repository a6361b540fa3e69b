/*
 * Keeps recent account names in a local SQLite table named account, ordered by a position column
 * where 0 is the newest. saveAccount moves a name to position 0 and trims the table to four rows.
 * removeAccount deletes one position and closes the gap. getAccountCount and getAccountName read
 * rows in position order. Both writers run inside a transaction, so an exception before
 * setTransactionSuccessful rolls back every shift, insert and delete made so far.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存到本地的账户数据库工作类
 */
class SavedAccountDbHelper extends SQLiteOpenHelper {

    final FundLoginActivity activity;

    /**
     * Opened for writing once in the constructor and used by every method that follows.
     */
    private SQLiteDatabase db;

    public SavedAccountDbHelper(FundLoginActivity activity, Context context) {
        // The file is accountdb at version 1. SQLiteOpenHelper calls onCreate when the file does
        // not exist yet.
        super(context, "accountdb", null, 1);
        this.activity = activity;
        // 需要读写权限
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 存放账户名，最多四个
        String sql = "CREATE TABLE IF NOT EXISTS account(id INTEGER PRIMARY KEY AUTOINCREMENT,position INTEGER,name TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void saveAccount(String accountName) {
        db.beginTransaction();
        try {
            // 将账户存入db，置于首位
            Cursor query = db.query("account", null, null, null, null, null, "position");

            int iid = query.getColumnIndex("id");
            int iPosition = query.getColumnIndex("position");
            int iName = query.getColumnIndex("name");

            // Rows come in ascending position. Each row ahead of a duplicate is shifted down one
            // place, and rows after the duplicate keep their positions. Saving C over A0,B1,C2,D3
            // gives A1,B2, deletes C and keeps D3.
            while (query.moveToNext()) {
                int id = query.getInt(iid);
                int position = query.getInt(iPosition);
                String name = query.getString(iName);

                // 如果数据库中已经存在，则清除重复账户；排在它前面的账户向下挪一个位置
                if (name.equals(accountName)) {
                    db.delete("account", "id=?", new String[]{id + ""});
                    break;
                }
                else {
                    ContentValues values = new ContentValues();
                    values.put("position", ++position);
                    values.put("name", name);
                    db.update("account", values, "id=?", new String[]{id + ""});
                }
            }
            query.close();

            // The name always goes in at position 0, after the loop has moved the earlier rows out
            // of the way. The example above ends as C0,A1,B2,D3.
            ContentValues values = new ContentValues();
            values.put("position", 0);
            values.put("name", accountName);
            db.insert("account", null, values);

            // The table is queried again after the insert, so the cursor sees the shifted rows and
            // the new one.
            query = db.query("account", null, null, null, null, null, "position");

            iid = query.getColumnIndex("id");
            int i = 4;
            // 清除超出4个的账户
            while (query.moveToPosition(i++)) {
                int id = query.getInt(iid);
                db.delete("account", "id=?", new String[]{id + ""});
            }
            query.close();

            // Without this call endTransaction rolls back all the changes above, as it does when
            // an exception escapes the try block.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    void removeAccount(int position) {
        db.beginTransaction();
        try {
            Cursor query = db.query("account", null, null, null, null, null, "position");

            int iid = query.getColumnIndex("id");
            int iPosition = query.getColumnIndex("position");
            int iName = query.getColumnIndex("name");

            // Removing position 1 from A0,B1,C2 deletes B and moves C to 1. Rows before the
            // removed position are left untouched.
            while (query.moveToNext()) {
                int id = query.getInt(iid);
                int p = query.getInt(iPosition);
                String name = query.getString(iName);

                // 删除该位置的账户
                if (position == p) {
                    db.delete("account", "id=?", new String[]{id + ""});
                }
                else if (position < p) {
                    // 其后的账户向上挪一个位置
                    ContentValues values = new ContentValues();
                    values.put("position", --p);
                    values.put("name", name);
                    db.update("account", values, "id=?", new String[]{id + ""});
                }

            }

            query.close();

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    final int getAccountCount() {
        // Every row is counted and the result capped at 4, matching the trimming done in
        // saveAccount.
        Cursor query = db.query("account", null, null, null, null, null, "position");
        int count = query.getCount();
        query.close();
        // 最多保存4个账户
        if (count > 4) {
            count = 4;
        }
        return count;
    }

    final String getAccountName(int position) {
        // Because of the position ordering, the cursor index equals the stored position as long as
        // positions run 0, 1, 2 without gaps.
        Cursor query = db.query("account", null, null, null, null, null, "position");

        String name = null;
        // moveToPosition fails for a negative or past-the-end index, and then null is returned.
        if (query.moveToPosition(position)) {
            int iName = query.getColumnIndex("name");
            name = query.getString(iName);
        }

        query.close();

        return name;

    }
}
