/*
 * Shows the detail of one dividend-method change as a six-row table. onCreate hands the label and
 * value arrays to fillTable, and onResume requests the record again each time the page comes back
 * to the front. parseResponse then writes the reply's Data fields into columnValues in label order
 * and posts message 0 to the handler.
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
 * 交易查询详情：设置分红方式
 */
public class FundDetailSetBonusActivity extends DetailTradeQueryBaseActivity {

	String[] columnNames = { "申请时间", "业务类型", "基金代码", "基金简称", "目标分红方式", "确认状态" };
	/**
	 * Same length as columnNames, so each value sits at its label's index; entries stay null until
	 * a successful reply fills them.
	 */
	String[] columnValues = new String[columnNames.length];
	private Handler handler = new FundDetailSetBonusHandler(this);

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
				// A missing or false Success counts as failure, so the server's FirstError text is
				// shown and the values are left as they were.
				if (object.optBoolean("Success")) {

					JSONObject data = object.getJSONObject("Data");
					// 申请时间
					columnValues[0] = data.getString("AppTime");
					// 业务类型
					columnValues[1] = data.getString("BusinType");
					// 基金代码
					columnValues[2] = data.getString("FundCode");
					// 基金简称
					columnValues[3] = data.getString("FundName");
					// 目标分红方式
					columnValues[4] = data.getString("DividendMethod");
					// 确认状态
					columnValues[5] = data.getString("AppState");
				} else {
					loadingHelper.showMessage(object.getString("FirstError"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Posted on every path, including a null response, a failure reply or a JSON error, so the
		// handler always runs once a request completes.
		handler.sendEmptyMessage(0);
	}
}
