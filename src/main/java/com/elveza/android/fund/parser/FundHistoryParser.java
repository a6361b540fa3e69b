/*
 * Turns decoded paging responses into FundBase rows on a HistoryPage. Both methods pass the
 * content through ResponseDecoder.decode before JSON parsing and copy start, curcount and record
 * onto the page. Each then appends one FundBase per row of datas and returns the same page it
 * received. parseHistory reads thirteen columns, strips quotes and thousands commas, and stamps
 * every row with the page-wide showday. parseEstimatePage reads seven columns with no quote
 * stripping. A null response or null content returns the page unchanged.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.a.HistoryPage;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundHistoryParser {


	// 解析历史净值
		public static HistoryPage parseHistory(NetworkResponse response,
				HistoryPage items) throws JSONException {
			if (response == null) {
				return items;
			}

			NetworkResponse2 response2 = (NetworkResponse2) response;
			String content = response2.content;
			if (content == null) {
				return items;
			}
			try {

				JSONObject rootInfo = new JSONObject(ResponseDecoder.decode(content));
				JSONArray jsonArray = rootInfo.getJSONArray("datas");
				int total = Integer.parseInt(rootInfo.getString("record"));
				int start = Integer.parseInt(rootInfo.getString("start"));
				int count = Integer.parseInt(rootInfo.getString("curcount"));
				String showDay = rootInfo.getString("showday");

				items.setPageCount(start);
				items.setCount(count);
				items.setTotalCount(total);
				// The real array length bounds this loop, not curcount, so the count stored on the
				// page and the rows added can differ. For example, curcount 20 with 15 rows adds
				// 15.
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					FundBase base = new FundBase();
					JSONArray array = jsonArray.optJSONArray(i);
					base.setDate(array.optString(0).replace("\"", ""));
					base.setUnitWorth(array.optString(1).replace("\"", ""));
					base.setAccWorth(array.optString(2).replace("\"", ""));
					// After quotes and commas are removed, net worth goes through formatDecimal
					// with 4 and day growth with 2.
					base.setNetWorth(StringUtils.formatDecimal(array
							.optString(3).replace("\"", "").replace(",", ""), 4));
					base.setDayGrowth(StringUtils.formatDecimal(array.optString(4)
							.replace("\"", "").replace(",", ""), 2));
					base.setPurchaseRate(array.optString(5).replace("\"", "")
							.replace(",", ""));
					base.setRedeemRate(array.optString(6).replace("\"", "")
							.replace(",", ""));
					base.setFee1(array.optString(7).replace("\"", "")
							.replace(",", ""));
					base.setFee2(array.optString(8).replace("\"", "")
							.replace(",", ""));
					base.setFee3(array.optString(9).replace("\"", ""));
					base.setFee4(array.optString(10).replace("\"", ""));
					base.setDividend(array.optString(11).replace("\"", ""));
					base.setSplit(array.optString(12).replace("\"", ""));
					base.setShowDay(showDay);
					items.addItem(base);
				}
			}catch (Exception e) {
				e.printStackTrace();
				throw  e;
			}

			return items;
		}

	/**
	 * 解析估值列表: one fund a row, as the estimate list's request (t=gzlist) answers it: code,
	 * name, type name, date, estimated value, estimated change and buy state. The paging counts
	 * arrive as strings, as in parseHistory.
	 */
	public static HistoryPage parseEstimatePage(NetworkResponse response, HistoryPage items)
			throws JSONException {
		if (response == null || ((NetworkResponse2) response).content == null) {
			return items;
		}
		// There is no try block here, so any failure propagates without a stack-trace print.
		// Below, getJSONArray throws JSONException for a row that is not an array, where
		// parseHistory would get null.
		JSONObject rootInfo = new JSONObject(ResponseDecoder.decode(((NetworkResponse2) response).content));
		JSONArray jsonArray = rootInfo.getJSONArray("datas");
		items.setPageCount(Integer.parseInt(rootInfo.getString("start")));
		items.setCount(Integer.parseInt(rootInfo.getString("curcount")));
		items.setTotalCount(Integer.parseInt(rootInfo.getString("record")));
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONArray array = jsonArray.getJSONArray(i);
			FundBase base = new FundBase();
			base.setFundCode(array.optString(0));
			base.setFundName(array.optString(1));
			base.setShortName(array.optString(2));
			base.setDate(array.optString(3));
			base.setNetWorth(StringUtils.formatDecimal(array.optString(4).replace(",", ""), 4));
			base.setDayGrowth(StringUtils.formatDecimal(array.optString(5).replace(",", ""), 2));
			base.setRemark(array.optString(6));
			items.addItem(base);
		}
		return items;
	}
}
