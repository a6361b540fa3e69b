/*
 * Shows a confirmed custody transfer as a label/value table. fillTable receives the labels and an
 * equal-length value array in onCreate, and requestTradeCancel runs each time the activity
 * resumes. parseResponse fills twelve slots from Data, adding 元 to money fields and 份 to the
 * volume, then sends message 0 to the handler.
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
 * 转托管确认
 * 
 */
public class FundDetailConfirmTurnIntoCustodyActivity extends DetailTradeQueryBaseActivity {

	/**
	 * values[i] pairs with labels[i], so the twelve indices in parseResponse must follow this
	 * order.
	 */
	String[] labels = { "确认日期", "业务类型", "基金代码", "基金简称", "关联银行账号", "确认金额", "手续费", "确认净值", "确认份额", "对方销售代码", "原转申请代码", "确认状态" };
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

	private Handler handler = new FundDetailConfirmCustodyHandler(this);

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
					// This slot shows ReletiveBank as received, not a joined bank name and card
					// number.
					values[4] = data.getString("ReletiveBank");
					values[5] = data.getString("CfmAmount") + "元";
					values[6] = data.getString("Charge") + "元";
					values[7] = data.getString("Nav") + "元";
					values[8] = data.getString("CfmVol") + "份";
					// TargetDistributorCode and OriginAppSheetNo are shown as plain strings with
					// no suffix.
					values[9] = data.getString("TargetDistributorCode");
					values[10] = data.getString("OriginAppSheetNo");
					values[11] = data.getString("CfmState");
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached after every outcome, including a null response or a JSONException part-way
		// through.
		handler.sendEmptyMessage(0);
	}
}
