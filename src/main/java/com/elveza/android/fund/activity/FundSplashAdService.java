/*
 * Background service started by the splash screen. On start it stops at once unless the network
 * type is "wifi" or "3g"; otherwise it posts the app version, device model, screen size and os to
 * the splash URL as request 2208. The response body is broadcast under "splashJson" for
 * FundSplashReceiver to cache. If its md5 differs from the cached JSON, message 9988 preloads the
 * ad image; otherwise the service stops. onDestroy ends the process with System.exit.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elveza.android.fund.base.BaseService;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.ImageLoader;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求闪屏广告配置并预加载广告图片
 */
public class FundSplashAdService extends BaseService implements MessageCallback {
	private CallbackHandler messageHandler;
	private ImageLoader imageLoader;
	protected ConnectionManager httpClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		messageHandler = HandlerManager.getInstance().getHandler(this);
		imageLoader = new ImageLoader();
		httpClient =ConnectionManager.getInstance();
	}

	@Override
	public int onStartCommand(Intent intent, int flags,int startId) {
		// Hands the shared preferences to EnvironmentConfig before any request is sent.
		EnvironmentConfig.getInstance(this).setPreferences(SharedPrefsHelper.getPrefs(this));
		// Any network type other than "wifi" or "3g" ends the service without a request.
		if (!LoginStateHolder.getNetworkType(this).equals("wifi")&&!LoginStateHolder.getNetworkType(this).equals("3g")) {
			stopSelf();
		} else {
			TextRequest request = new TextRequest(ApiUrls.screenUrl);
			// The code 2208 is what onResponse matches to recognise the reply.
			request.code = 2208;
			Hashtable<String, String> mapParams = new Hashtable<String, String>();
			mapParams.put("ver",getAppVersion());
			try {
				// Spaces in the model become '-' before URL encoding, so "Pixel 7" is sent as
				// "Pixel-7". If encoding fails, the raw model is sent.
				mapParams.put("mod", URLEncoder.encode(Build.MODEL.replace(" ", "-"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				mapParams.put("mod",Build.MODEL);
			}
			mapParams.put("screen", getScreenSize());
			mapParams.put("os", "android");
			// All parameters are sent together as one query string in the request body.
			request.body = RequestParams.buildQuery(mapParams);
			sendRequest(request);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private String getAppVersion() {
		try {
			return FundSplashAdService.this.getPackageManager().getPackageInfo(
					FundSplashAdService.this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, an empty version is sent.
			return "";
		}
	}

	private String getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Formats the size as width*height in pixels, for example "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	@Override
	public void onResponse(NetworkResponse response) {
		// Null responses and responses of any other type are ignored, and the service keeps
		// running.
		if ((null == response) || !(response instanceof NetworkResponse2)) {
			return;
		}

		NetworkResponse2 result = (NetworkResponse2) response;
		switch (result.code) {
		case 2208:
			Intent intent = new Intent();
			intent.setAction("com.elveza.android.fund.splashad");
			intent.putExtra("splashJson", result.body);
			// The broadcast is sent whatever the outcome of the md5 comparison below.
			sendBroadcast(intent);
			if(shouldShowAd(result.body)){
				Message msg = new Message();
				msg.what = 9988;
				msg.obj=result.body;
				messageHandler.sendMessage(msg);
			}else{
				stopSelf();
			}
			break;
		}
	}

	/**
	 * 判断是否需要显示广告
	 * @param jsonString
	 * @return
	 */
	private boolean shouldShowAd(String jsonString) {
		JSONObject newJson;
		JSONObject oldJson;
		try {
			String prevText = getCachedSplashJson();
			if (!getCachedSplashJson().equals(""))
			{
				newJson = new JSONObject(jsonString);
				oldJson = new JSONObject(prevText);
				if (newJson.optString("md5") == null
						|| oldJson.optString("md5")==null
						|| newJson.optString("md5").equals(oldJson.optString("md5"))) {
					return false;
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	/**
	 * 获取闪屏JSON字符串
	 * 
	 * @return
	 */
	private String getCachedSplashJson() {
		return preferences.getString("int_splash", "");
	}

	/**
	 * Stops the service when the drawable comes back at once, when "img" is empty, or when the
	 * JSON does not parse. If load returns null, the service keeps running and
	 * SplashAdServiceCallback receives the load.
	 */
	private void preloadSplashImage(String jsonString) {
		ImageLoader.init(this);
		try {
			JSONObject jsonSplash = new JSONObject(jsonString);
			if (!TextUtils.isEmpty(jsonSplash.optString("img"))) {
				Drawable ad = imageLoader.load(FundSplashAdService.this, jsonSplash
						.optString("img"), true, false,
						new SplashAdServiceCallback(this));
				if (ad != null) {
					stopSelf();
				}
			} else {
				stopSelf();
			}
		} catch (JSONException e) {
			stopSelf();
		}
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		case 9988:
			// msg.obj carries the response body that onResponse put into message 9988.
			preloadSplashImage(message.obj.toString());
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Terminates the whole app process once the service is destroyed; any exception from
			// the exit call is swallowed.
			System.exit(0);
		} catch (Exception e) {
		}
	}
}
