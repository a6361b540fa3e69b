/*
 * Shows a redemption application as a ten-row label/value table. onCreate hands fillTable the
 * labels and a matching value array, and every resume calls requestTradeDetail. parseResponse
 * copies Data fields into the array by index, adding 份 to the applied volume, then sends message 0
 * to the handler.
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
 * 赎回申请
 * 
 */
public class FundDetailRedemptionApplicationActivity extends DetailTradeQueryBaseActivity {

	/**
	 * Ten labels, so parseResponse writes indices 0 to 9 in this order.
	 */
	String[] labels = { "申请时间", "申请所属工作日", "业务类型", "基金代码", "基金简称", "收费模式", "卖出资金到", "巨额赎回处理", "申请份额", "扣款状态" };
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

	private Handler handler = new FundDetailRedemptionHandler(this);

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
					values[0] = data.getString("AppTime");
					// AppWordDay fills the application working-day slot as a raw string.
					values[1] = data.getString("AppWordDay");
					values[2] = data.getString("BusinType");
					values[3] = data.getString("FundCode");
					values[4] = data.getString("FundName");
					values[5] = data.getString("ChargeType");
					values[6] = data.getString("ReletiveBank");
					values[7] = data.getString("LargeRedemptionFlag");
					// The redemption is applied in shares, so "200" becomes "200份".
					values[8] = data.getString("AppVol") + "份";
					values[9] = data.getString("AppState");
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sent on every path, so the handler runs even when nothing was parsed.
		handler.sendEmptyMessage(0);
	}
}
