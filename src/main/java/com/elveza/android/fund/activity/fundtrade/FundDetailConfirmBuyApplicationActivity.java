/*
 * Shows the confirmed result of a fund purchase as a label/value table. onCreate passes fixed
 * labels and a value array of the same length to fillTable, and each resume calls
 * requestTradeCancel. parseResponse writes the reply's Data fields into that array in place,
 * passing each through StringUtils.emptyIfBlank, then sends message 0 to the handler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.os.Handler;

import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申购确认
 * 
 */
public class FundDetailConfirmBuyApplicationActivity extends DetailTradeQueryBaseActivity {

	/**
	 * Each label's position is the index parseResponse writes its value to, so inserting a label
	 * shifts every later index.
	 */
	String[] labels = { "确认日期", "业务类型", "基金代码", "基金简称", "收费模式", "支付方式", "确认金额", "手续费", "确认净值", "确认份额", "确认状态" };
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

	/**
	 * Built as a field initializer, so it exists before onCreate and before any response arrives.
	 */
	private Handler handler = new FundDetailConfirmBuyHandler(this);

	@Override
	public void parseResponse(NetworkResponse response) {
		super.parseResponse(response);
		if (response != null) {
			// 返回结果
			String content = ((NetworkResponse2) response).content;
			AppLogger.debug("content", content);
			try {
				JSONObject jo = new JSONObject(content);
				// optBoolean gives false when Success is missing, so such replies take the
				// FirstError branch.
				boolean isSuccess = jo.optBoolean("Success");
				if (isSuccess) {
					JSONObject data = jo.getJSONObject("Data");
					values[0] = StringUtils.emptyIfBlank(data.getString("TransactionCfmDate"));
					values[1] = StringUtils.emptyIfBlank(data.getString("BusinType"));
					values[2] = StringUtils.emptyIfBlank(data.getString("FundCode"));
					values[3] = StringUtils.emptyIfBlank(data.getString("FundName"));
					values[4] = StringUtils.emptyIfBlank(data.getString("ChargeType"));
					values[5] = StringUtils.emptyIfBlank(data.getString("ReletiveBank"));
					// The unit is appended after the StringUtils.emptyIfBlank call, so it is added
					// whatever that call returns.
					values[6] = StringUtils.emptyIfBlank(data.getString("CfmAmount")) + "元";
					values[7] = StringUtils.emptyIfBlank(data.getString("Charge")) + "元";
					values[8] = StringUtils.emptyIfBlank(data.getString("Nav")) + "元";
					values[9] = StringUtils.emptyIfBlank(data.getString("CfmVol")) + "份";
					values[10] = StringUtils.emptyIfBlank(data.getString("CfmState"));
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				// A missing key makes getString throw. Slots already written keep their new
				// values, later ones keep their old ones, and control still reaches the handler
				// message.
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(0);
	}
}
