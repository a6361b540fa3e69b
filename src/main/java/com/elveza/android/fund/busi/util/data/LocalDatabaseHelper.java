/*
 * Keeps a local SQLite store with four tables: info codes clicked within the last day, a capped
 * list of recently viewed entries, a widget record table, and a list of extra apps stored from
 * ShareInfo objects. The constructor opens one writable database that every method shares, so
 * close() has to be the last call. Multi-step writes rely on SQL guards such as where-not-exists
 * inserts and conditional deletes, and only replaceMoreApps wraps its steps in a transaction.
 */
package com.elveza.android.fund.busi.util.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elveza.android.fund.busi.util.data.bean.GubaViewedBean;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.share.info.ShareInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

	String infoCountTable = "info_content_count"; // 资讯点率表
	String gubaViewedTable = "guba_recently_viewed";
	String widgetRecordTable = "widget_record";
	String moreAppTable = "more_app_info";

	String codeColumn = "code";
	private SQLiteDatabase db = null;

	/**
	 * Opening the writable database here runs onCreate on the first open of the version 1 file, so
	 * the tables exist before any other method runs; onUpgrade does nothing, so raising the
	 * version alone leaves existing tables unchanged.
	 */
	public LocalDatabaseHelper(Context context) {
		super(context, "eastmoney.db", null, 1);
		db = getWritableDatabase();
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		String infoCountSQL = "CREATE TABLE IF NOT EXISTS " + infoCountTable + " (" + codeColumn + " text not null,clicktime text not null);";
		String gubaSQL = "CREATE TABLE IF NOT EXISTS " + gubaViewedTable + " (gubaId text not null,gubaName text not null,clicktime text not null);";
		String widgetSQL = "CREATE TABLE IF NOT EXISTS " + widgetRecordTable
				+ " (id int not null,code text not null,name text not null,curprice text not null,zd text not null,color int not null);";
		String moreAppSQL = "CREATE TABLE IF NOT EXISTS " + moreAppTable + " (part int,state int,ctime text,pic text,url1 text,url2 text,app_tag text,desc text,app_order int);";
		db.execSQL(infoCountSQL);
		db.execSQL(gubaSQL);
		db.execSQL(widgetSQL);
		db.execSQL(moreAppSQL);
	}

	/**
	 * Closes the shared handle before the parent releases its own; any later call on this helper
	 * would use a closed database.
	 */
	@Override
	public synchronized void close() {
		if (db.isOpen()) {
			db.close();
		}
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Order 0 hides every app from getMoreApps, which only returns rows with app_order above 0.
	 */
	public void resetAppOrder() {
		updateAppOrder(0);
	}


	public void updateAppOrder(int order) {
		String sql = "update " + moreAppTable + " set app_order = " + order;
		db.execSQL(sql);
	}


	public void updateAppOrderByTag(int order, String tag) {
		String sql = "update " + moreAppTable + " set app_order = " + order + " where app_tag=?";
		db.execSQL(sql, new Object[]{tag});
	}


	/**
	 * Each element must be a ShareInfo, and its title and url are parsed into the integer columns
	 * part and state, so a non-numeric value throws NumberFormatException partway through the
	 * list. app_order is left NULL, and NULL > 0 is never true, so new rows stay hidden until
	 * updateAppOrderByTag gives them a positive order.
	 */
	public void saveMoreApps(List apps) {

		for (Object locapp : apps) {
			ShareInfo app = (ShareInfo) locapp;
			ContentValues initialValues = new ContentValues();
			initialValues.put("part", new Integer(app.getTitle()));
			initialValues.put("state", new Integer(app.getUrl()));
			initialValues.put("ctime", app.getDescription());
			initialValues.put("pic", app.getImagePath());
			initialValues.put("url1", app.getIconUrl());
			initialValues.put("url2", app.getLinkUrl());
			initialValues.put("app_tag", app.getAuthor());
			initialValues.put("desc", app.getTag());

			db.insert(moreAppTable, null, initialValues);
		}

	}


	public void clearMoreApps() {
		String sql = "delete from " + moreAppTable;
		db.execSQL(sql);
	}


	/**
	 * Reads rows with a positive order and state 1, sorted ascending by app_order, and maps each
	 * column back onto the ShareInfo property saveMoreApps took it from. Returns null, not an
	 * empty list, when no row matches or any exception occurs.
	 */
	public List getMoreApps() {
		String order_key = "app_order";
		List infos = null;
		try {

			Cursor cur = db.query(moreAppTable, null, order_key + " > 0 and state = 1", null, null, null, order_key);
			infos = new ArrayList();

			if (!cur.moveToFirst()) {
				infos = null;
				cur.close();
			} else {
				cur.moveToFirst();

				while (!cur.isAfterLast()) {
					// 单条数据包装
					ShareInfo item = new ShareInfo();
					item.setTitle(String.valueOf(cur.getInt    (cur.getColumnIndex("part") )));
					item.setUrl(String.valueOf(cur.getInt      (cur.getColumnIndex("state") )));
					item.setDescription(cur.getString  ( cur.getColumnIndex("ctime") ));
					item.setIconUrl(cur.getString      (cur.getColumnIndex("url1") ));
					item.setLinkUrl(cur.getString      (cur.getColumnIndex("url2") ));
					item.setAuthor(cur.getString       (cur.getColumnIndex("app_tag" ) ));
					item.setTag(cur.getString          (cur.getColumnIndex("desc") ));
					item.setImagePath(cur.getString    (cur.getColumnIndex("pic") ));

					infos.add(item);
					cur.moveToNext();
				}
				cur.deactivate();
				cur.close();
			}
		} catch (Exception ex) {
			infos = null;
		}

		return infos;
	}


	/**
	 * If saveMoreApps throws, setTransactionSuccessful is skipped and endTransaction rolls back
	 * the delete as well, so the old rows survive.
	 */
	public void replaceMoreApps(List apps) {
		try {
			this.db.beginTransaction();
			this.clearMoreApps();
			this.saveMoreApps(apps);
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * Inserts the code with the current time only if that code is not stored yet, which keeps the
	 * first click time, then drops rows more than one day old. The stored time and the datetime()
	 * output have the same yyyy-MM-dd HH:mm:ss form, so the text comparison follows time: a row
	 * stamped 25 hours ago is deleted and one stamped 23 hours ago stays.
	 */
	public void recordInfoViewed(String code) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String execSQL = "insert into info_content_count select ?,?"
					+ " where not exists (select code,clicktime from info_content_count t3 where t3.code=?);";
			String deleteSQL = "delete from " + infoCountTable + " where clicktime<(select datetime('" + sdf.format(new Date()) + "','-1 day'))";
			db.execSQL(execSQL, new Object[]{code, sdf.format(new Date()), code});
			db.execSQL(deleteSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name is upper-cased and its spaces removed, so "ab c" and "AB C" share one row. The
	 * insert adds the pair only when it is absent, and the update then refreshes clicktime either
	 * way. While the table holds more than 50 rows, the delete removes the rows with the smallest
	 * clicktime, so one call trims 51 rows back to 50.
	 */
	public void recordGubaViewed(String gubaId, String gubaName) {
		try {
			gubaName = (gubaName.toUpperCase()).replace(" ", "");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

			String nowtime = HkTimeUtil.getHkTimeString().replace("T", "");


			final String insertSQL = "insert into " + gubaViewedTable + " select ?,?,? where not exists (select * from "
					+ gubaViewedTable + " where gubaName=? and gubaId=?)";
			final String updateSQL = "update " + gubaViewedTable + " set clicktime=? where gubaName=? and gubaId=?";
			String deleteSQL = "delete from " + gubaViewedTable + " where clicktime=(select min(clicktime) from " + gubaViewedTable + ") and (select count(*)>50 from "
					+ gubaViewedTable + " )=1;";
			db.execSQL(insertSQL, new Object[]{gubaId, gubaName, nowtime, gubaName, gubaId});
			db.execSQL(updateSQL, new Object[]{nowtime, gubaName, gubaId});
			db.execSQL(deleteSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows with this id that differed only by name are duplicates after the rename, so only the
	 * rows with the latest clicktime for that id are kept.
	 */
	public void updateGubaName(String gubaId, String gubaName) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			final String updateSQL = "update " + gubaViewedTable + " set gubaName=? where gubaId=?";
			db.execSQL(updateSQL, new Object[]{gubaName, gubaId});
			String deleteSQL = "delete from " + gubaViewedTable + " where gubaId=? and clicktime not in(select max(clicktime) from " + gubaViewedTable + " where gubaId=?)";
			db.execSQL(deleteSQL, new Object[]{gubaId, gubaId});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the table is empty, while getInfoCodeList returns an empty list.
	 */
	public String[] getInfoCodes() {
		String codes[] = null;
		String columns[] = {codeColumn};
		Cursor cur = db.query(infoCountTable, columns, null, null, null, null, null);
		String codeCol[] = new String[cur.getCount()];
		if (cur.moveToFirst()) {
			int i = 0;
			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				codeCol[i++] = cur.getString(cur.getColumnIndex(codeColumn));
				cur.moveToNext();
			}
			cur.deactivate();
			cur.close();
			codes = codeCol;
		} else {
			cur.close();
		}
		return codes;
	}

	public ArrayList getInfoCodeList() {
		ArrayList codesList = new ArrayList<String>();
		Cursor cursor = db.query(infoCountTable, new String[]{codeColumn}, null, null, null, null, null);

		int codeIndex = cursor.getColumnIndex(codeColumn);
		while (cursor.moveToNext()) {
			codesList.add(cursor.getString(codeIndex));
		}
		cursor.close();
		return codesList;
	}

	/**
	 * Rows come back newest first by clicktime, and each is wrapped with only its id and name.
	 */
	public ArrayList getGubaViewedList() {
		String columns[] = {"gubaId", "gubaName",};
		ArrayList gubaList = new ArrayList();
		Cursor cur = db.query(gubaViewedTable, columns, null, null, null, null, "clicktime desc");
		if (cur != null) {
			while (cur.moveToNext()) {
				GubaViewedBean gubaViewedBean = new GubaViewedBean();
				String gubaId = cur.getString(cur.getColumnIndex("gubaId"));
				String gubaName = cur.getString(cur.getColumnIndex("gubaName"));
				gubaViewedBean.setGubaId(gubaId);
				gubaViewedBean.setGubaName(gubaName);
				gubaList.add(gubaViewedBean);
			}
		}
		cur.deactivate();
		cur.close();
		return gubaList;
	}
}
