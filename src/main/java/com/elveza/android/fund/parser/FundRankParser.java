/*
 * Parses a decoded star-rating page into FundStars rows on a PagedPeriodList. Paging comes from
 * start, curcount and record, and each row has seventeen quoted positional columns. Five of these
 * columns are star counts; toChineseNumeral turns each one from a digit into a Chinese numeral
 * before the star suffix is added, and the column after each holds its change. Errors are printed
 * and rethrown, and a null response or null content returns the list unchanged.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.a.PagedPeriodList;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundRankParser {
	// 解析基金排名
	public static PagedPeriodList parseRankPage(NetworkResponse response,
			PagedPeriodList items) throws JSONException {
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
			items.setPageCount(start);
			items.setCount(count);
			items.setTotalCount(total);

			// The loop is bounded by curcount, so datas must hold at least that many rows, or a
			// null row throws.
			for (int i = 0; i < count; i++) {
				JSONArray array = jsonArray.optJSONArray(i);
				FundStars base = new FundStars();
				base.setFundCode(array.optString(0).replace("\"", ""));
				base.setFundName(array.optString(1).replace("\"", ""));
				base.setFundNamePY(array.optString(2).replace("\"", ""));
				base.setHTStars(toChineseNumeral(array.optString(3).replace("\"", "")) + "星");
				base.setHTStarsChange(array.optString(4).replace("\"", ""));
				base.setZSStars(toChineseNumeral(array.optString(5).replace("\"", "")) + "星");
				base.setZSStarsChange(array.optString(6).replace("\"", ""));
				base.setSZStars(toChineseNumeral(array.optString(7).replace("\"", "")) + "星");
				base.setSZStarsChange(array.optString(8).replace("\"", ""));
				base.setCXStars(toChineseNumeral(array.optString(9).replace("\"", "")) + "星");
				base.setCXStarsChange(array.optString(10).replace("\"", ""));
				base.setJAStars(toChineseNumeral(array.optString(11).replace("\"", "")) + "星");
				base.setJAStarsChange(array.optString(12).replace("\"", ""));
				base.setApplyStatus(array.optString(13).replace("\"", ""));
				base.setBuyOffStatus(array.optString(14).replace("\"", ""));
				base.setRemark(array.optString(15).replace("\"", ""));
				base.setNote(array.optString(16).replace("\"", ""));
				items.addItem(base);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return items;
	}

	/**
	 * Maps exactly "1" through "5" to numerals, so "3" becomes 三 and then 三星. Anything else comes
	 * back as is, including "" from a missing column or "0", giving 星 alone or 0星.
	 */
	private static String toChineseNumeral(String ss) {
		if (ss.equals("1")) {
			ss = "一";
		} else if (ss.equals("2")) {
			ss = "二";
		} else if (ss.equals("3")) {
			ss = "三";
		} else if (ss.equals("4")) {
			ss = "四";
		} else if (ss.equals("5")) {
			ss = "五";
		}
		return ss;
	}
}
