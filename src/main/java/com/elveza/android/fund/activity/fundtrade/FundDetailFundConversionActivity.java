/*
 * Shows a fund conversion application as a label/value table covering both the source and target
 * funds. onCreate passes the labels and a same-length value array to fillTable, and each resume
 * calls requestTradeDetail. parseResponse fills twelve slots from Data, builds the bank cell from
 * two fields, then sends message 0 to the handler.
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
 * 基金转换申请
 * 
 */
public class FundDetailFundConversionActivity extends DetailTradeQueryBaseActivity {

	/**
	 * Indices 0 to 7 are the transfer-out side and indices 8 to 10 the transfer-in side, and
	 * parseResponse follows this order.
	 */
	String[] labels = { "申请时间", "业务类型", "转出基金代码", "转出基金简称", "转出基金收费模式", "关联银行账号", "巨额卖出处理", "申请份额", "转入基金代码",
			"转入基金简称", "转入基金收费模式", "确认状态" };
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

	private Handler handler = new FundDetailConversionHandler(this);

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
					//银行名称
					String bankName = data.getString("BankName");
					// Both bank fields are read before any slot is set, so if either is missing
					// the catch leaves all slots untouched.
					String bankCardNo = data.getString("BankCardNo");
					values[0] = data.getString("AppTime");
					values[1] = data.getString("BusinType");
					values[2] = data.getString("FundCode");
					values[3] = data.getString("FundName");
					values[4] = data.getString("ChargeType");
					// For example, "BankA" and "1234" give "BankA[1234]".
					values[5] = bankName + "[" + bankCardNo + "]";
					values[6] = data.getString("LargeRedemptionFlag");
					// The applied amount is a share volume, so "500" becomes "500份".
					values[7] = data.getString("AppVol") + "份";
					// The Obj-prefixed keys supply the target fund's code, name and charge type.
					values[8] = data.getString("ObjFundCode");
					values[9] = data.getString("ObjFundName");
					values[10] = data.getString("ObjChargeType");
					values[11] = data.getString("AppState");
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
