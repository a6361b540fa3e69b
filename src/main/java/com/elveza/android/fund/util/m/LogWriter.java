/*
 * Sends diagnostic text to the server as a fire-and-forget request. getInstance refreshes the
 * shared context and preferences on every call and builds the singleton once; its constructor
 * registers it with ConnectionManager. writeLog packs the message into a form body and dispatches
 * it with this object as the response listener, and onResponse just passes replies on to
 * handleResponse.
 */
package com.elveza.android.fund.util.m;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.net.URLEncoder;
import java.util.Hashtable;

public class LogWriter implements ResponseListener{
	private static LogWriter instance;
	private static Context appContext;
	protected static SharedPreferences preferences;
	private int requestCode;
	private LogWriter(){
		ConnectionManager.getInstance().registerCallback(this);
	}
	
	/**
	 * Synchronized so concurrent first calls build only one instance; the latest caller's context
	 * replaces the stored one.
	 */
	synchronized public static LogWriter getInstance(Context context){
		appContext = context;
		preferences = SharedPrefsHelper.getPrefs(appContext);
		if(null == instance){
			instance = new LogWriter();
		}
		return instance;
	}
	
	public void writeLog(String message){
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.doUrl, null));
		Hashtable params = new Hashtable();
		params.put("type", "writeLog");
		
		// The message is URL-encoded here because buildQuery joins values without escaping them.
		params.put("clientMessage", URLEncoder.encode(message));
		request.body = RequestParams.buildQuery(params);
		request.code = 0;
		
		sendRequest(request);
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	@Override
	public void onError(Exception exception, HttpHandler handler) {
		exception.printStackTrace();
	}

	@Override
	public void onResponse(NetworkResponse response) {
		try{
			handleResponse(response);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void handleResponse(NetworkResponse response) {
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 nR2 = (NetworkResponse2) response;

			// No error code is acted upon here.
			if (nR2.errorCode == 10060 || nR2.errorCode == 10061 || nR2.errorCode == 10063 || nR2.errorCode == 10062 || nR2.errorCode != 26581) {
			}
		}
	}

	private void sendRequest(Request request) {

		if (request instanceof TextRequest) {
			// Remembers the code of the last text request sent; writeLog always sets 0.
			requestCode = ((TextRequest) request).code;
		}
		ConnectionManager.getInstance().dispatchRequest(request, false, this);
	}
}
