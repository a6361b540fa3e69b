/*
 * Base Android service that registers itself with the shared ConnectionManager as a response
 * callback and sends TextRequests through it. Its callbacks accept every request and ignore
 * responses and errors, so subclasses override them. onBind returns null, so the service offers no
 * binding.
 */
package com.elveza.android.fund.base;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

public class BaseService extends Service implements ResponseListener{
	protected SharedPreferences preferences;

	/**
	 * Loads the preferences once through SharedPrefsHelper; synchronized, so concurrent first
	 * calls assign the field only once.
	 */
	public synchronized SharedPreferences getPreferences(){
		if(preferences==null){
			preferences = SharedPrefsHelper.getPrefs(this);
		}
		return preferences;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.getPreferences();
		// Paired with unregisterCallback in onDestroy, so the registration spans the service's
		// lifetime.
		ConnectionManager.getInstance().registerCallback(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ConnectionManager.getInstance().unregisterCallback(this);
	}

	@Override
	public void onResponse(NetworkResponse response) {
		
	}

	@Override
	public void onError(Exception e, HttpHandler task) {
		
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	/**
	 * Dispatches asynchronously (isSync false), with this service as the listener.
	 */
	protected void sendRequest(TextRequest request){
		ConnectionManager.getInstance().dispatchRequest(request, false, this);
	}
}
