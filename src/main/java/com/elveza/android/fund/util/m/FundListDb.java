/*
 * Keeps the fund catalogue in a bundled SQLite file and mirrors it into FundDataLoader's in-memory
 * list. openFundDatabase copies the packaged database out of the raw resources on first use, to
 * external storage when it is mounted and to the app files directory otherwise, and each public
 * method opens its own connection through it. saveFundList upserts a downloaded list plus a
 * version row in one transaction and reloads the cache; refreshCache only reloads the cache;
 * getVersion and getFundInfoByCode read single rows. The version lives in the fundList table as a
 * row whose code is database_version and whose name holds the version, so list reads filter it
 * out.
 */
package com.elveza.android.fund.util.m;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.elveza.android.fund.base.IntegerIds;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.AppConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FundListDb {

	public static SQLiteDatabase openFundDatabase(Context context) {
		// Directory used when external storage is mounted: the storage root, then a folder named
		// after the app.
		String parentPath = Environment.getExternalStorageDirectory() + File.separator + AppConfig.getAppName(context) + File.separator;
		boolean isSdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String mInternalRoot = context.getFilesDir().getAbsolutePath();
		SQLiteDatabase db = null;
		try {
			String dbName = "fund_db375.db";
			String dbLocation = (isSdCardExists ? parentPath : mInternalRoot);
			int fundDatabaseResourceId = IntegerIds.fund_db375;

			String dbFullPath = dbLocation + dbName;
			File dbFileDir = new File(dbLocation);
			if (!dbFileDir.exists()) {
				// mkdir makes only the final folder, so the storage root must already exist.
				dbFileDir.mkdir();
			}

			File local = new File(dbFullPath);
			if (!local.exists()) {
				// Copy the bundled database out of the raw resources on first use
				InputStream is = context.getResources().openRawResource(fundDatabaseResourceId);
				// Written to a temporary file first, so only a complete copy ever takes the final name
				File tmp = new File(dbFullPath + ".tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				byte[] buff = new byte[8192];
				int read;
				// read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
				// bytes is written as read.
				while ((read = is.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
				out.close();
				is.close();
				// A failed rename throws, which the catch below turns into a null return; the next
				// call copies again because the final file is still absent.
				if (!tmp.renameTo(local)) {
					throw new IOException("rename failed: " + tmp);
				}

			}
			// Opens the file read-write, creating an empty database if the file is missing.
			db = SQLiteDatabase.openOrCreateDatabase(dbFullPath, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return db;
	}

	public static void saveFundList(Context context, ArrayList<FundInfo> list, String version) {
		SQLiteDatabase db = openFundDatabase(context);
		// Without a database the downloaded list still reaches the in-memory cache, just not the
		// disk.
		if (null == db) {
			FundDataLoader.setFundInfoList(list);
		} else {
			// One transaction for all rows makes the batch and the version update atomic and
			// avoids a commit per row.
			db.beginTransaction();
			try {
				for (FundInfo mResultInfo : list) {
					ContentValues content = new ContentValues();
					content.put("code", mResultInfo.getCode());
					content.put("name", mResultInfo.getName());
					content.put("pinyin", mResultInfo.getPinyin());
					content.put("company", mResultInfo.getCompany());
					content.put("companyCode", mResultInfo.getCompanyCode());
					content.put("fundType", mResultInfo.getFundType());
					content.put("riskLevel", mResultInfo.getRiskCode());
					content.put("risk", mResultInfo.getRiskType());
					content.put("chargeType", mResultInfo.getChargeCode());
					content.put("chargeMethod", mResultInfo.getChargeMethod());
					// Booleans are stored as 1 or 0; the readers map only 1 back to true.
					content.put("canRengou", mResultInfo.canRengou() ? 1 : 0);
					content.put("canShengou", mResultInfo.canShengou() ? 1 : 0);
					content.put("minRengou", mResultInfo.getMinRengou());
					content.put("minShengou", mResultInfo.getMinShengou());
					content.put("minShuhui", mResultInfo.getMinShuhui());
					content.put("minChicang", mResultInfo.getMinChicang());
					content.put("disableSgReason", mResultInfo.getRemark());
					// replace inserts the row or, when it conflicts with an existing unique key,
					// overwrites that row instead of failing.
					db.replace("fundList", null, content);
				}

				// Written in the same transaction, so the version changes only if every fund row
				// was written too.
				saveVersion(db, version);
				// Reading back inside the transaction gives the cache the merged table, including
				// rows this download did not touch.
				FundDataLoader.setFundInfoList(readAllFunds(db));

				// Without this call endTransaction rolls everything back; an exception from any
				// earlier step skips it and propagates to the caller.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		// The listener fires in both branches, but only when no exception escaped.
		if (context instanceof RefreshListener) {
			((RefreshListener) context).onDownloadComplete();
		}
	}

	public static void refreshCache(Context context) {
		SQLiteDatabase db = null;
		try{
			db = openFundDatabase(context);
			if (null != db) {
				// A null database leaves the cache unchanged.
				FundDataLoader.setFundInfoList(readAllFunds(db));
				db.close();
			}
		} catch (Exception ex) {
			// Failures are reported remotely with device info, current cache size, table name and,
			// when the database opened, its path and whether that file exists.
			String message = "[FUNDLIST]update:" + FundBuyUtil.getDeviceInfo(context) + "\n" + ex.getMessage();
			message += "\nFLsize:" + FundDataLoader.getFundInfoList().size();
			message += "\nTABLE_NAME:" + "fundList";

			if (null != db) {
				message += "\nDatabaseFile:" + db.getPath();
				message += "\nFileExist:" + (new File(db.getPath())).exists();
			}

			LogWriter.getInstance(context).writeLog(message);
		}
	}
	
	private static void saveVersion(SQLiteDatabase db, String version) {
		ContentValues content = new ContentValues();
		content.put("code", "database_version");
		content.put("name", version);
		db.replace("fundList", null, content);
		Logger2.debug("setVersion : " + version);
	}

	public static String getVersion(Context context) {
		SQLiteDatabase db = openFundDatabase(context);
		// -1 is returned when the database cannot be opened or no version row exists yet.
		String version = "-1";
		if (null != db) {
			Cursor c = db.query("fundList", new String[] { "name" }, "code=?", new String[] { "database_version" }, null, null, null);
			if (c.moveToNext()) {
				version = c.getString(c.getColumnIndex("name"));
			}
			c.close();
			db.close();
		}
		Logger2.debug("getVersion : " + version);
		return version;
	}

	private static ArrayList<FundInfo> readAllFunds(SQLiteDatabase db) {
		ArrayList<FundInfo> context = new ArrayList<FundInfo>();
		// Excludes the version row so it never appears as a fund.
		Cursor c = db.query("fundList", null, "code!=?", new String[] { "database_version" }, null, null, null);
		while (c.moveToNext()) {
			FundInfo fundInfo = new FundInfo();
			fundInfo.setCode(c.getString(c.getColumnIndex("code")));
			fundInfo.setName(c.getString(c.getColumnIndex("name")));
			fundInfo.setPinyin(c.getString(c.getColumnIndex("pinyin")));
			fundInfo.setCompany(c.getString(c.getColumnIndex("company")));
			fundInfo.setCompanyCode(c.getString(c.getColumnIndex("companyCode")));
			fundInfo.setFundType(c.getString(c.getColumnIndex("fundType")));
			fundInfo.setRiskCode(c.getString(c.getColumnIndex("riskLevel")));
			fundInfo.setRiskType(c.getString(c.getColumnIndex("risk")));
			fundInfo.setChargeCode(c.getString(c.getColumnIndex("chargeType")));
			fundInfo.setChargeMethod(c.getString(c.getColumnIndex("chargeMethod")));
			fundInfo.setCanRengou(c.getInt(c.getColumnIndex("canRengou")) == 1);
			fundInfo.setCanShengou(c.getInt(c.getColumnIndex("canShengou")) == 1);
			fundInfo.setMinRengou(c.getDouble(c.getColumnIndex("minRengou")));
			fundInfo.setMinShengou(c.getDouble(c.getColumnIndex("minShengou")));
			fundInfo.setMinShuhui(c.getDouble(c.getColumnIndex("minShuhui")));
			fundInfo.setMinChicang(c.getDouble(c.getColumnIndex("minChicang")));
			fundInfo.setRemark(c.getString(c.getColumnIndex("disableSgReason")));
			context.add(fundInfo);
		}
		return context;
	}

	public static FundInfo getFundInfoByCode(Context context, String fundCode) {
		SQLiteDatabase db = openFundDatabase(context);
		// A blank FundInfo, never null, is returned when the database is missing, the code is
		// unknown or the query fails.
		FundInfo fundInfo = new FundInfo();
		if (null != db) {
			try {
				Cursor c = db.query("fundList", null, "code=?", new String[] { fundCode }, null, null, null);
				if (c.moveToNext()) {
					fundInfo.setCode(c.getString(c.getColumnIndex("code")));
					fundInfo.setName(c.getString(c.getColumnIndex("name")));
					fundInfo.setPinyin(c.getString(c.getColumnIndex("pinyin")));
					fundInfo.setCompany(c.getString(c.getColumnIndex("company")));
					fundInfo.setCompanyCode(c.getString(c.getColumnIndex("companyCode")));
					fundInfo.setFundType(c.getString(c.getColumnIndex("fundType")));
					fundInfo.setRiskCode(c.getString(c.getColumnIndex("riskLevel")));
					fundInfo.setRiskType(c.getString(c.getColumnIndex("risk")));
					fundInfo.setChargeCode(c.getString(c.getColumnIndex("chargeType")));
					fundInfo.setChargeMethod(c.getString(c.getColumnIndex("chargeMethod")));
					fundInfo.setCanRengou(c.getInt(c.getColumnIndex("canRengou")) == 1);
					fundInfo.setCanShengou(c.getInt(c.getColumnIndex("canShengou")) == 1);
					fundInfo.setMinRengou(c.getDouble(c.getColumnIndex("minRengou")));
					fundInfo.setMinShengou(c.getDouble(c.getColumnIndex("minShengou")));
					fundInfo.setMinShuhui(c.getDouble(c.getColumnIndex("minShuhui")));
					fundInfo.setMinChicang(c.getDouble(c.getColumnIndex("minChicang")));
					fundInfo.setRemark(c.getString(c.getColumnIndex("disableSgReason")));
				}
				c.close();
				db.close();
			} catch (Exception e) {
				// Only device info goes into this report; the exception's own message is not
				// included.
				String message = "[FUNDLIST]getFundInfoByCode:" + FundBuyUtil.getDeviceInfo(context);
				LogWriter.getInstance(context).writeLog(message);
			}
		}
		return fundInfo;
	}
}
