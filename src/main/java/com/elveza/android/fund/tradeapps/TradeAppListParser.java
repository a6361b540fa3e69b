/*
 * Turns an HTTP response body listing trade applications into a list of TradeOrderInfo. The body
 * must be a JSON object whose "Success" is the string "true" and whose Data.Apps array holds one
 * object per application. Each string field of an entry is copied into one setter of the order.
 */
package com.elveza.android.fund.tradeapps;

import android.app.Activity;

import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeAppListParser {

	@SuppressWarnings("rawtypes")
	public static ArrayList parseAppList(Activity activity,
			NetworkResponse resp) {
		// A null response or a null body returns null before any parsing.
		if (resp == null) {
			return null;
		}
		ArrayList list = null;
		JSONArray applist = null;
		String content = ((NetworkResponse2) resp).content;
		Logger2.debug("content：", content);
		if (content == null) {
			return list;
		}
		// A missing key or malformed JSON throws inside this try. If that happens after list is
		// created, the orders parsed so far are returned; otherwise the result is null.
		try {
			JSONObject json = new JSONObject(content);
			// Any value other than "true" returns null, even when Data is present.
			if (json.getString("Success").equals("true")) {
				JSONObject data = json.getJSONObject("Data");
				applist = data.getJSONArray("Apps");
				int listlenghth = applist.length();
				list = new ArrayList();
				for (int i = 0; i < listlenghth; i++) {
					TradeOrderInfo order = new TradeOrderInfo();
					JSONObject dealJson = applist.getJSONObject(i);
					order.setCode((dealJson.getString("serialNo")));
					order.setName((dealJson.getString("fundCode")));
					order.setType(dealJson.getString("fundName"));
					order.setStatus(dealJson.getString("bankName"));
					order.setDate((dealJson.getString("bankCardNo")));
					order.setAmount(dealJson.getString("businType"));
					order.setFee(dealJson.getString("appAmount"));
					order.setBankName(dealJson.getString("appVol"));
					order.setBankCode(dealJson.getString("appState"));
					order.setLimit(dealJson.getString("appTime"));
					order.setRemark(dealJson.getString("appStateType"));
					list.add(order);
				}

			} else {
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
