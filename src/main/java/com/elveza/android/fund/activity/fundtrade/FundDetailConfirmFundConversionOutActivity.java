/*
 * Shows the confirmation of the transfer-out side of a fund conversion as a label/value table.
 * onCreate gives fillTable the labels and an equal-length value array, and requestTradeCancel runs
 * on every resume. parseResponse fills the array in place from Data and then sends message 0 to
 * the handler on every path.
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
 * 基金转换转出确认
 * 
 */
public class FundDetailConfirmFundConversionOutActivity extends DetailTradeQueryBaseActivity {

	/**
	 * The transfer-out labels map to the same Data keys as the transfer-in screen, and index i
	 * pairs with labels[i].
	 */
	String[] labels = { "确认时间", "业务类型", "转出基金代码", "转出基金简称", "转出基金收费模式", "关联账户", "确认金额", "确认净值", "确认份额", "确认状态" };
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

	private Handler handler = new FundDetailConfirmConversionOutHandler(this);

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
					// Read before any slot is assigned, so a missing bank field leaves the whole
					// table as it was.
					String bankCardNo = data.getString("BankCardNo");
					values[0] = data.getString("TransactionCfmDate");
					values[1] = data.getString("BusinType");
					values[2] = data.getString("FundCode");
					values[3] = data.getString("FundName");
					values[4] = data.getString("ChargeType");
					// Joins name and bracketed card number, for example "BankA" and "1234" become
					// "BankA[1234]".
					values[5] = bankName + "[" + bankCardNo + "]";
					// CfmAmount is stored with no unit suffix, unlike Nav and CfmVol below.
					values[6] = data.getString("CfmAmount");
					values[7] = data.getString("Nav") + "元";
					values[8] = data.getString("CfmVol") + "份";
					values[9] = data.getString("CfmState");
				} else {
					loadingHelper.showMessage(jo.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after null responses, JSON failures and unsuccessful replies too, not only after a
		// successful parse.
		handler.sendEmptyMessage(0);
	}
}
