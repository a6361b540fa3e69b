/*
 * Keeps a local SQLite fund table current by fetching changes from the server. start or
 * startUpdate runs SyncRunnable on a new thread, which opens the database if needed and requests
 * changes for the stored version. The JSON reply is parsed into StockUpdateItem rows, applied
 * through StockDatabase, and the new version saved, all on the response path. Errors close the
 * database, send message 0 to the Handler and restart the sync up to five times.
 */
package com.elveza.android.fund.datasync;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DatabaseManager implements ResponseListener {

    private static String basePath = StockDatabase.storagePath;

    private static String oldFilePath = basePath + "oldfile.jpg";
   private static String newFilePath = basePath + "newfile.jpg";
   private static String patchFilePath = basePath + "patchfile.jpg";

    public static int STATE_IDLE = 0;
    public static int STATE_BUSY = 1;

    private static DatabaseManager instance;
    private Context context;
    private SQLiteDatabase database;
    private Handler handler;

    private Boolean isUpdating = false;
    private HttpHandler httpHandler;

    /**
     * Starts at 1 from the constructor, so onError restarts at counts 1 through 5 and stops after
     * five retries.
     */
    private int retryCount = 0;
    /**
     * Set by SyncRunnable when each sync begins.
     */
    long lastUpdateTime = 0;
    private boolean noRetry = false;

    private Activity activity;

    private DatabaseManager() {
        retryCount = 1;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Rebinds the context to the given activity on every call; finishUpdate casts it back to
     * Activity for its preferences.
     */
    public static synchronized DatabaseManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        instance.context = activity;
        return instance;
    }

    public void startUpdate() {
        new Thread(new SyncRunnable(this)).start();
    }

    public void start(Activity activity) {
        this.activity = activity;
        startUpdate();
    }

    private int getDbVersion() {
        return StockDatabase.getDbVersion(database);
    }

    private void saveDbVersion(int version) {
        Logger2.warn("StockTableUpdater", "setdbversion:" + version);

        // The version is written both through StockDatabase, which getDbVersion reads, and as
        // SQLite's own database version.
        StockDatabase.saveDbVersion(database, version);
        database.setVersion(version);
    }

    /**
     * Runs on the SyncRunnable thread. The database stays open across the request and only
     * finishUpdate closes it. If openDatabase returns null, nothing is requested and no message is
     * sent.
     */
    void openAndUpdate() {
        if (database == null) {
            database = StockDatabase.openDatabase(context);
        }
        if (database != null) {
            int oldVersion = getDbVersion();
            requestUpdate(oldVersion);
        }
    }

    private void requestUpdate(int version) {
        String versionText = "";

        // A version of 42 adds "&ver=42"; -1 leaves the parameter out.
        if (version != -1) {
            versionText = "&ver=" + version;
        }
        TextRequest textRequest = new TextRequest("http://"
                + ApiUrls.fundex2Host
                + "/FundWebServices/FundDataForMobile.aspx?t=fund"
                + versionText);
        Logger2.warn("StockTableUpdater", "version:" + versionText);

        // Created once and reused; stop discards it and the next request builds a new one.
        if (httpHandler == null) {
            httpHandler = new com.elveza.android.network.http.HttpHandler(
                    this, 1000);
        }

        httpHandler.send(textRequest);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        NetworkResponse2 response2 = (NetworkResponse2) response;
        String content = response2.content;
        if (content != null) {
            applyResponse(content);
        }
        long timestamp = System.currentTimeMillis();
    }

    /**
     * Expects an object with a string "version" holding an integer and a "datas" array of arrays.
     * Each inner array needs at least eight elements: code, table, search, sortCode, us, type,
     * action and update. Any malformed part clears datalist and returns -1, so a partial parse is
     * never applied.
     */
    public int parseResponse(String tempStr, List datalist) {
        int version = -1;
        try {

            JSONTokener jsonTokener = new JSONTokener(tempStr);

            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

            String versionStr = jsonObject.getString("version");

            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            int deleteCount = 0;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArrayData = (JSONArray) jsonArray.get(i);

                String code = jsonArrayData.get(0).toString();
                String tablestr = jsonArrayData.get(1).toString();
                String searchStr = jsonArrayData.get(2).toString();
                String sortCode = jsonArrayData.get(3).toString();
                String usStr = jsonArrayData.get(4).toString();
                String typestr = jsonArrayData.get(5).toString();
                String action = jsonArrayData.getString(6);
                String update = jsonArrayData.get(7).toString();
                datalist.add(new StockUpdateItem(code, tablestr, searchStr,
                        sortCode, usStr, typestr, action, update));
                deleteCount += ((StockUpdateItem) datalist.get(datalist.size() - 1)).operation
                        .equals("delete") ? 1 : 0;
            }

            // Parsed after the loop, so a non-integer version discards rows already collected.
            version = Integer.parseInt(versionStr);
        } catch (Exception e) {

            e.printStackTrace();
            datalist.clear();
            version = -1;
        }
        return version;
    }

    private void applyResponse(String tempStr) {
        ArrayList<StockUpdateItem> datalist = new ArrayList<StockUpdateItem>();
        int version = parseResponse(tempStr, datalist);
        // With -1 nothing is written and the stored version stays, so the next sync asks for the
        // same changes.
        if (version != -1) {
            saveRecords(datalist, version);
        }
    }

    private void saveRecords(List<StockUpdateItem> datalist, int version) {
        // Rows are applied before the version is saved, so an exception while applying leaves the
        // old version in place.
        StockDatabase.updateStocks(database, datalist);
        saveDbVersion(version);
    }

    public boolean isUpdateRunning() {
        synchronized (isUpdating) {
            return isUpdating;
        }
    }

    /**
     * Stores isInUpdate=false in the context activity's private preferences. It then closes and
     * drops the database, so the next sync reopens it, and sends message 0 if a Handler is set.
     */
    private void finishUpdate() {

        synchronized (isUpdating) {
            isUpdating = false;
            ((Activity) context).getPreferences(0).edit()
            .putBoolean("isInUpdate", isUpdating).commit();

            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Acts only when no update is running. It clears the singleton so the next getInstance builds
     * a new manager, and discards the HTTP handler.
     */
    public void stop() {
        if (!isUpdateRunning()) {
            instance = null;
            if (httpHandler != null) {
                httpHandler.stop();
                httpHandler = null;
            }
            finishUpdate();
            System.gc();
        }
    }

    @Override
    public boolean onRequest(Request request) {

        return true;
    }

    @Override
    public void onError(Exception exception, HttpHandler source) {
        // stop calls finishUpdate again after this, so the Handler can receive message 0 twice for
        // one error.
        finishUpdate();
        stop();
        // 出错时最多重试5次
        if (retryCount <= 5 && !noRetry) {
            retryCount = retryCount + 1;
            // Restarts on this same object even though stop cleared the singleton, so the retry
            // counter carries over and requestUpdate builds a new HTTP handler.
            startUpdate();
        }
    }

}
