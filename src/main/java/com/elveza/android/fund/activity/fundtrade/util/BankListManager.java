/*
 * Keeps one process-wide bank list. requestBankList posts a common query with request code 15012
 * through an HttpHandler that it builds on first use. The handler calls back onResponse, which
 * sends that code to parseBankList. The parser replaces the shared banks list and the information
 * text only when the reply reports Success; otherwise the earlier values stay. The request returns
 * at once, so callers read getBanks and getBankListInformation after a response has arrived.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

/**
 * 请求并缓存银行列表
 * 
 */
public class BankListManager implements ResponseListener {

	private static BankListManager instance;

	/**
	 * Synchronized so that two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized BankListManager getInstance() {
		if (instance == null) {
			instance = new BankListManager();
		}
		return instance;
	}

	private HttpHandler requestClient;

	private BankListManager() {
	}

	/**
	 * getBanks hands out this same list object, so anyone holding it sees it cleared and refilled
	 * by each successful parse.
	 */
	private ArrayList banks = new ArrayList();

	public ArrayList getBanks() {
		return banks;
	}

	private String bankListInformation = "";

	public void requestBankList(BaseActivity context) {
		// The handler is created once and then reused, with this manager as its listener, so
		// replies come back to onResponse.
		if (requestClient == null) {
			requestClient = new HttpHandler(this, 1000);
		}

		String url = ApiUrls.fillParams(ApiUrls.bankListAddUrl, null);

		TextRequest request = new TextRequest(url);
		// onResponse matches on this code to pick the parser, so both places must use the same
		// value.
		request.requestCode = 15012;
		request.postData = RequestParams.buildCommonQuery(context,
				new Hashtable());
		requestClient.send(request, true);
	}

	@Override
	public boolean onRequest(Request request) {
		return true;
	}

	@Override
	public void onResponse(NetworkResponse response) {
		if (response != null && response instanceof NetworkResponse2) {
			NetworkResponse2 networkResponse = (NetworkResponse2) response;
			switch (networkResponse.requestCode) {
			// 交易查询银行列表数据
			case 15012:
				parseBankList(networkResponse);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onError(Exception error, HttpHandler handler) {

	}

	private void parseBankList(NetworkResponse2 httpResponse) {

		try {
			JSONObject jsonObject = new JSONObject(httpResponse.content);
			Logger2.debug(httpResponse.content);
			// A reply whose Success flag is false clears nothing, so the previous list survives; a
			// missing flag throws JSONException, which is caught below.
			if (jsonObject.getBoolean("Success")) {
				banks.clear();
				JSONArray jsonArray = jsonObject.getJSONObject("Data")
						.getJSONArray("BankList");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Keeps a bank only when the fourth character of its Platform string (index 3)
					// is not "0"; for example "1110" is dropped and "1111" is kept.
					if (!jsonArray.getJSONObject(i).optString("Platform")
							.substring(3, 4).equals("0")) {
						OpenAccountBankInfo bankItem = new OpenAccountBankInfo(
								jsonArray.getJSONObject(i));
						banks.add(bankItem);
					}
				}
				// Read after the loop, so if this key is missing the list is already refilled
				// while the information text keeps its earlier value.
				bankListInformation = jsonObject.getJSONObject("Data")
						.getString("BankListInformation");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getBankListInformation() {
		return bankListInformation;
	}
}
