/*
 * Reads one page of fund rows from a JSON object response. The paging numbers go onto the supplied
 * PagedSortList, and each row of datas, a positional array, becomes a FundThrow appended to it.
 * The same list object is returned, so a null response or null content hands it back untouched.
 * Fields lose literal double quotes, and numeric ones also lose thousands commas, before the unit
 * value goes through StringUtils.formatDecimal with 4. The content is parsed as is, without
 * ResponseDecoder.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundAssetParser {

	public static PagedSortList parseAssetPage(NetworkResponse response,
			PagedSortList items, boolean isHbFundType) throws JSONException {
		if (response == null) {
			return items;
		}
		// The cast requires a NetworkResponse2; any other subclass throws ClassCastException
		// before parsing starts.
		NetworkResponse2 response2 = (NetworkResponse2) response;
		String content = response2.content;
		if (content == null) {
			return items;
		}
		try {

			JSONObject rootInfo = new JSONObject(content);
			JSONArray jsonArray = rootInfo.getJSONArray("datas");
			int total = Integer.parseInt(rootInfo.getString("record"));
			int start = Integer.parseInt(rootInfo.getString("start"));
			// The loop below is bounded by curcount rather than the array length. With curcount 20
			// and only 18 rows, row 18 is null and the NullPointerException is rethrown by the
			// catch.
			int count = Integer.parseInt(rootInfo.getString("curcount"));
			items.setPageCount(start);
			items.setCount(count);
			items.setTotalCount(total);

			for (int i = 0; i < count; i++) {
				JSONArray array = jsonArray.optJSONArray(i);
				FundThrow base = new FundThrow();
				base.setFundCode(array.optString(0).replace("\"", ""));
				base.setFundName(array.optString(1).replace("\"", ""));
				base.setFundNamePY(array.optString(2).replace("\"", ""));
				base.setWorthDate(array.optString(3).replace("\"", ""));
				base.setPerWorth(StringUtils.formatDecimal(array.optString(4)
						.replace("\"", "").replace(",", ""),4));
				base.setOneYearThrow(array.optString(5).replace("\"", "")
						.replace(",", ""));
				base.setTwoYearThrow(array.optString(6).replace("\"", "")
						.replace(",", ""));
				base.setThreeYearThrow(array.optString(7).replace("\"", "")
						.replace(",", ""));
				base.setFiveYearThrow(array.optString(8).replace("\"", "")
						.replace(",", ""));
				base.setOneYearGains(array.optString(9).replace("\"", "")
						.replace(",", ""));
				base.setTwoYearGains(array.optString(10).replace("\"", "")
						.replace(",", ""));
				base.setThreeYearGains(array.optString(11).replace("\"", "")
						.replace(",", ""));
				base.setFiveYearGains(array.optString(12).replace("\"", "")
						.replace(",", ""));
				base.setApplyStatus(array.optString(13).replace("\"", ""));
				base.setBuyOffStatus(array.optString(14).replace("\"", ""));
				base.setNote(array.optString(15).replace("\"", ""));
				base.setBuyStatus(array.optString(16).replace("\"", ""));
				if (isHbFundType) {
					base.setRemark(array.optString(17).replace("\"", ""));
				}
				items.addItem(base);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return items;
	}
}
