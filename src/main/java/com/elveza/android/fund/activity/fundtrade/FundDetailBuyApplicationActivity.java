/*
 * Shows one fund purchase application as a label/value table. onCreate hands fixed labels and an
 * equal-length value array to fillTable, and every resume calls requestTradeDetail. parseResponse
 * then fills that same array by index from the reply's Data object and sends message 0 to the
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
 * 申购申请
 * 
 */
public class FundDetailBuyApplicationActivity extends DetailTradeQueryBaseActivity {

	/**
	 * values[i] is shown against labels[i], so parseResponse's indices must follow this order.
	 */
	String[] labels = { "申请时间", "申请所属工作日", "业务类型", "基金代码", "基金简称", "收费模式", "支付方式", "申请金额", "扣款状态" };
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
		requestTradeDetail();
	}

	private Handler handler = new FundDetailBuyHandler(this);

	@Override
	public void parseResponse(NetworkResponse response) {
		super.parseResponse(response);
		// A null response skips parsing but still reaches the handler message at the end.
		if (response != null) {
			// 返回结果
			String content = ((NetworkResponse2) response).content;
			AppLogger.debug("content", content);
			try {
				JSONObject jo = new JSONObject(content);
				boolean isSuccess = jo.optBoolean("Success");
				if (isSuccess) {
					JSONObject data = jo.getJSONObject("Data");
					values[0] = data.getString("AppTime");
					values[1] = data.getString("AppWordDay");
					values[2] = data.getString("BusinType");
					values[3] = data.getString("FundCode");
					values[4] = data.getString("FundName");
					values[5] = data.getString("ChargeType");
					values[6] = data.getString("ReletiveBank");
					// The amount gets a 元 suffix, so "1000.00" becomes "1000.00元".
					values[7] = data.getString("AppAmount") + "元";
					values[8] = data.getString("AppState");
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(0);
	}

}
