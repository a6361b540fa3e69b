/*
 * Shows the confirmation of the transfer-in side of a fund conversion as a label/value table.
 * fillTable receives the labels and a same-length value array in onCreate, and each resume calls
 * requestTradeCancel. parseResponse fills ten slots from Data, one of them joining bank name and
 * card number, then sends message 0 to the handler.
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
 * 基金转换转入确认
 * 
 */
public class FundDetailConfirmFundConversionInActivity extends DetailTradeQueryBaseActivity {

	String[] labels = { "确认时间", "业务类型", "转入基金代码", "转入基金简称", "转入基金收费模式", "关联账户", "确认金额", "确认净值", "确认份额", "确认状态" };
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

	private Handler handler = new FundDetailConfirmConversionInHandler(this);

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
					// Both bank fields are read before any slot is written, so if either is
					// missing the catch leaves every slot unchanged.
					String bankCardNo = data.getString("BankCardNo");
					values[0] = data.getString("TransactionCfmDate");
					values[1] = data.getString("BusinType");
					values[2] = data.getString("FundCode");
					values[3] = data.getString("FundName");
					values[4] = data.getString("ChargeType");
					// With BankName "BankA" and BankCardNo "1234", this slot becomes
					// "BankA[1234]".
					values[5] = bankName + "[" + bankCardNo + "]";
					values[6] = data.getString("CfmAmount") + "元";
					values[7] = data.getString("Nav") + "元";
					// 份 marks a share count, while the amount and Nav above carry 元.
					values[8] = data.getString("CfmVol") + "份";
					values[9] = data.getString("CfmState");
				} else {
					// If FirstError is also missing, getString throws and the catch absorbs it, so
					// no message is shown but the handler is still signalled.
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(0);
	}
}
