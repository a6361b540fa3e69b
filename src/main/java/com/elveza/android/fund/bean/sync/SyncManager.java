/*
 * Holds one shared instance that turns a stock-list operation into a request built by
 * CustomerServiceRequest and sends it through a single HttpHandler, which reports back to this
 * same object as its ResponseListener. handleAction does nothing unless QueryRecordManager reports
 * that stock syncing is on. Responses are only cast and logged, and errors produce only a fixed
 * info log line.
 */
package com.elveza.android.fund.bean.sync;

import android.content.Context;

import com.elveza.android.fund.request.CustomerServiceRequest;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;

/**
 * 同步管理
 */
public class SyncManager implements ResponseListener {

    private Context context;

    private HttpHandler requestQueue;

    private static SyncManager instance = null;

    /**
     * The Context from the first call is kept for the life of the instance, and later calls ignore
     * their argument. The method is synchronized so two threads racing on the null check cannot
     * each create an instance.
     */
    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    private SyncManager(Context context) {
        this.context = context;
        if (requestQueue == null) {
            // The handler is given this object as its listener, so the onRequest, onResponse and
            // onError methods below receive its callbacks.
            requestQueue = new HttpHandler(this, 1000);
        }
    }

    /**
     * ADDSTOCKSIMPLE, DELSTOCKSIMPLE and SAVESTOCKLIST read params[0], so calling them with no
     * params throws ArrayIndexOutOfBoundsException. GETSTOCKLIST ignores params.
     */
    public void handleAction(StockListOperation action, String... params) {
        if (!QueryRecordManager.getInstance().isSyncStock()) {
            return;
        }
        switch (action) {
            case GETSTOCKLIST:
                enqueue(CustomerServiceRequest.buildCustomerServiceRequest(context));
                break;
            case ADDSTOCKSIMPLE:
                enqueue(CustomerServiceRequest.buildHelperRequest(context, params[0]));
                break;
            case DELSTOCKSIMPLE:
                enqueue(CustomerServiceRequest.buildHelperAltRequest(context, params[0]));
                break;
            case SAVESTOCKLIST:
                enqueue(CustomerServiceRequest.buildSubRequest(context, params[0]));
                break;
            default:
                break;
        }
    }

    private void enqueue(Request request) {
        // Recreates the handler if it is null, so sending never runs against a missing handler.
        if (requestQueue == null) {
            requestQueue = new HttpHandler(this, 1000);
        }
        requestQueue.send(request);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        // The answers to the watchlist requests are text answers.
        NetworkResponse2 res2 = (NetworkResponse2) response;
        // The response code is logged as the tag and the message as the text. The cast above
        // throws ClassCastException if any other NetworkResponse type arrives.
        AppLogger.debug(String.valueOf(res2.code), res2.message);
        switch (res2.code) {
        }
    }

    @Override
    public boolean onRequest(Request request) {
        return true;
    }

    @Override
    public void onError(Exception e, HttpHandler task) {
        // Only a fixed message is logged; the exception and the task are not recorded.
        AppLogger.info("SyncManager", "exception");
    }
}
