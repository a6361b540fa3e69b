/*
 * Shows a confirmed change of dividend method as a six-row label/value table. onCreate gives
 * fillTable the labels and a matching value array, and each resume calls requestTradeCancel.
 * parseResponse copies six Data strings into the array by index, with no unit suffixes, then sends
 * message 0 to the handler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.os.Handler;

import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分红方式设置确认详情页面
 * 
 */
public class FundDetailConfirmSetBonusActivity extends DetailTradeQueryBaseActivity {

	/**
	 * Six labels, so parseResponse fills indices 0 to 5 in this order.
	 */
	String[] labels = { "确认日期", "业务类型", "基金代码", "基金简称", "目标分红方式", "确认状态" };
	String[] values = new String[labels.length];

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 填充基金详情页面
		fillTable(labels, values);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 查询已确认订单详情请求
		requestTradeCancel();
	}

	private Handler handler = new FundDetailConfirmSetBonusHandler(this);

	@Override
	public void parseResponse(NetworkResponse response) {
		super.parseResponse(response);
		if (response != null) {
			// 返回结果
			String content = ((NetworkResponse2) response).content;
			AppLogger.debug("content", content);
			try {
				JSONObject jo = new JSONObject(content);
				boolean isSuccess = jo.optBoolean("Success");
				if (isSuccess) {
					JSONObject data = jo.getJSONObject("Data");
					values[0] = data.getString("TransactionCfmDate");
					values[1] = data.getString("BusinType");
					values[2] = data.getString("FundCode");
					values[3] = data.getString("FundName");
					// The target dividend method is shown as the server's text, with no local
					// mapping.
					values[4] = data.getString("DividendMethod");
					values[5] = data.getString("CfmState");
				} else {
					// A failed reply only shows FirstError, and the value array keeps its previous
					// contents.
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(0);
	}
}
