/*
 * Requests the full fund list and hands the reply to a background parse. requestFundData sends a
 * request tagged 10008 through the activity. The activity's response path must then call
 * handleFundDataResponse, which puts the reply JSON in the static pendingJson and starts
 * parseThread running FundDataParseTask. That task reads context, pendingJson and listener
 * directly from these static fields, so they must be set before the thread runs.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务逻辑：请求基金信息列表；解析并更新本地数据库
 *
 */
public class FundDataLoader {
	/**
	 * Set by requestFundData, or by handleFundDataResponse when still null; the parse task passes
	 * it to FundListDb when saving.
	 */
	static Context context;
	static JSONObject pendingJson;
	static FundDataListener listener;
	private static ArrayList fundInfoList = new ArrayList();
	private static Runnable parseTask = new FundDataParseTask();
	private static Thread parseThread = new Thread(parseTask);
	
	public static void setListener(FundDataListener fundDataListener) {
		listener = fundDataListener;
	}
	
	public static ArrayList getFundInfoList() {
		return fundInfoList;
	}
	
	public static void setFundInfoList(ArrayList fundInfoList) {
		FundDataLoader.fundInfoList = fundInfoList;
	}

	/**
	 * 请求基金列表，返回结果由 handleFundDataResponse 处理
	 * @param baseActivity
	 */
	public static void requestFundData(BaseActivity2 baseActivity) {
		SharedPreferences prefs = SharedPrefsHelper.getPrefs(baseActivity);
		// Prefers the user loaded from preferences and falls back to the session's in-memory user.
		UserInfo user = UserSession.loadUser(prefs) != null ? UserSession.loadUser(prefs) : UserSession.getInstance().getUser();
		context = baseActivity;
		String uid = user.getUid(context);
		String version = FundListDb.getVersion(baseActivity);
		TextRequest textRequest = new TextRequest(ApiUrls.fillParams(ApiUrls.allFundsDirectUrl,null));
		// handleFundDataResponse checks this same code to recognise the reply; other codes return
		// false there.
		textRequest.code = 10008;
		Hashtable hashtable = new Hashtable();
		hashtable.put("cToken", UserSession.getInstance().getUser().getCToken(context));
		hashtable.put("uid", uid);
		hashtable.put("version", version);
		textRequest.body = RequestParams.buildCommonQuery(baseActivity, hashtable);
		textRequest.setTimeout(60000L);
		baseActivity.sendRequest(textRequest);
	}
	
	/**
	 * 处理返回的数据
	 */
	public static boolean handleFundDataResponse(Context baseActivity, NetworkResponse response) throws JSONException {
		if(context == null){
			context = baseActivity;
		}
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 resp = (NetworkResponse2) response;

			if (resp.requestCode == 10008) {
				NetworkResponse2 response2 = (NetworkResponse2) response;
				pendingJson = new JSONObject(response2.content);
				try {
					// A Thread can be started only once. A finished one is replaced by a new
					// Thread on the same task, and one never started is started. One still running
					// is left alone and parses whatever pendingJson it reads.
					if (parseThread.getState() == Thread.State.TERMINATED) {
						parseThread = new Thread(parseTask);
						parseThread.start();
					} else if (!parseThread.isAlive()) {
						parseThread.start();
					}
				} catch (Exception e) {
					return true;
				}
				return true;
			}
		}
		return false;
	}
	

}
