/*
 * Shows a confirmed redemption as a label/value table. onCreate registers the labels and a
 * same-length value array through fillTable, and requestTradeCancel is issued on each resume.
 * parseResponse copies twelve Data fields into the array by index and then sends message 0 to the
 * handler.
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
 * 赎回确认
 * 
 */
public class FundDetailConfirmRedemptionApplicationActivity extends DetailTradeQueryBaseActivity {

	/**
	 * There are twelve labels, so parseResponse writes indices 0 to 11 in this order.
	 */
	String[] labels = { "确认日期", "业务类型", "基金代码", "基金简称", "收费模式", "卖出资金到", "巨额卖出处理", "确认金额", "手续费", "确认净值", "确认份额", "确认状态" };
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
		// 查询订单详情请求
		requestTradeCancel();
	}

	private Handler handler = new FundDetailConfirmRedemptionHandler(this);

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
					values[4] = data.getString("ChargeType");
					values[5] = data.getString("ReletiveBank");
					// LargeRedemptionFlag is shown exactly as received, with no mapping or suffix.
					values[6] = data.getString("LargeRedemptionFlag");
					values[7] = data.getString("CfmAmount") + "元";
					// The fee and Nav get 元 and the confirmed volume gets 份, so "1.50" becomes
					// "1.50元".
					values[8] = data.getString("Charge") + "元";
					values[9] = data.getString("Nav") + "元";
					values[10] = data.getString("CfmVol") + "份";
					values[11] = data.getString("CfmState");
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sent whether or not parsing succeeded, including when response is null.
		handler.sendEmptyMessage(0);
	}
}
