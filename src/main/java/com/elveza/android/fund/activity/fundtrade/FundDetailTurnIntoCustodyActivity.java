/*
 * Shows the detail of one custody-transfer request as an eleven-row table. The table is set up in
 * onCreate, and the record is requested again on every onResume. parseResponse copies the Data
 * fields into columnValues and then posts message 0 to the handler.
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
 * 交易查询详情：转托管
 */
public class FundDetailTurnIntoCustodyActivity extends DetailTradeQueryBaseActivity {

	String[] columnNames = { "申请时间", "申请所属工作日", "业务类型", "基金代码", "基金简称", "基金收费模式", "关联银行账号", "申请份额", "对方销售商代码",
			"原转出申请代码", "确认状态" };
	/**
	 * Indexed in step with columnNames, and index 6 holds a combined bank string while index 7
	 * holds a share count with a unit suffix, so adding or reordering labels means shifting these
	 * indices too.
	 */
	String[] columnValues = new String[columnNames.length];
	private Handler handler = new FundDetailCustodyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fillTable(columnNames, columnValues);
	}

	@Override
	protected void onResume() {
		super.onResume();

		requestTradeDetail();
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		super.parseResponse(response);

		if (response != null) {
			String content = ((NetworkResponse2) response).content;
			AppLogger.Logger2.debug("content", content);
			try {
				JSONObject object = new JSONObject(content);
				if (object.optBoolean("Success")) {

					JSONObject data = object.getJSONObject("Data");

					// Read before the other fields because together they form one cell, e.g.
					// BankName "ABC" and BankCardNo "6222" give "ABC[6222]"; a missing key throws
					// JSONException, which skips every assignment below.
					String bankName = data.getString("BankName");
					String bankCode = data.getString("BankCardNo");
					// 申请时间
					columnValues[0] = data.getString("AppTime");
					// 申请所属工作日
					columnValues[1] = data.getString("AppWordDay");
					// 业务类型
					columnValues[2] = data.getString("BusinType");
					// 基金代码
					columnValues[3] = data.getString("FundCode");
					// 基金简称
					columnValues[4] = data.getString("FundName");
					// 基金收费模式
					columnValues[5] = data.getString("ChargeType");
					// 关联银行账号
					columnValues[6] = bankName + "[" + bankCode + "]";
					// 申请份额
					columnValues[7] = data.getString("AppVol") + "份";
					// 对方销售商代码
					columnValues[8] = data.getString("TargetDistributorCode");
					// 原转出申请代码
					columnValues[9] = data.getString("OriginAppSheetNo");
					// 确认状态
					columnValues[10] = data.getString("AppState");
				} else {
					loadingHelper.showMessage(object.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Sent whether the reply succeeded, failed or could not be parsed.
		handler.sendEmptyMessage(0);
	}

}
