/*
 * Parses a decoded fund ranking response into FundGainsRanking rows on a PagedFundTypeList. Unlike
 * the other page parsers here, rows are JSON objects read by key, and the total comes from
 * TotalCount. The boolean picks which keys fill the gain fields. The default branch maps period
 * returns one to one. The other branch fills the week, month, three-month and one-year slots from
 * SYI, FTYI, TEYI and TFYI, and moves four period returns into other slots. The same list is
 * returned, unchanged on a null response or null content.
 */
package com.elveza.android.fund.parser;

import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.a.PagedFundTypeList;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundListParser {


	public static PagedFundTypeList parseFundList(NetworkResponse response,PagedFundTypeList items,boolean isFbFund) throws JSONException {
		if (response == null) {
			return items;
		}
		NetworkResponse2 response2 = (NetworkResponse2) response;
		String content = response2.content;

		// The raw content is logged before the null check, so a null content logs the text null.
		Logger2.info("BBB", "Content:::"+content);
		if (content == null) {
			return items;
		}
		try {

			JSONObject rootInfo = new JSONObject(ResponseDecoder.decode(content));

			JSONArray jsonArray = rootInfo.getJSONArray("Data");
			int total = Integer.parseInt(rootInfo.getString("TotalCount"));
			int start = Integer.parseInt(rootInfo.getString("start"));
			// count is taken from the array itself rather than a server field, so on a successful
			// parse setCount equals the number of rows added below.
			int count = jsonArray.length();
			items.setPageCount(start);
			items.setCount(count);
			items.setTotalCount(total);
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// A row that is not an object gives null here, and the next optString throws a
				// NullPointerException, which the catch rethrows.
				JSONObject array = jsonArray.optJSONObject(i);
				FundGainsRanking base = new FundGainsRanking();
				base.setFundCode(array.optString("FCODE"));
				base.setFundName(array.optString("SHORTNAME"));	// 基金简称
				base.setFundNamePY(array.optString("ABBNAME"));
				base.setNetWorthDate(array.optString("FSRQ"));
				base.setNetWorth(StringUtils.formatDecimal(array.optString("DWJZ"), 4)); // 单位净值
				if(!isFbFund){
					base.setWeekGains(StringUtils.formatDecimal(array.optString("SYL_Z"), 2));
					base.setMonthGains(StringUtils.formatDecimal(array.optString("SYL_Y"), 2));
					base.setThreeMonthGains(StringUtils.formatDecimal(array.optString("SYL_3Y"), 2));
					base.setSixMonthGains(StringUtils.formatDecimal(array.optString("SYL_6Y"), 2));
					base.setOneYearGains(StringUtils.formatDecimal(array.optString("SYL_1N"), 2));
					base.setTwoYearGains(StringUtils.formatDecimal(array.optString("SYL_2N"), 2));
					base.setThreeYearGains(StringUtils.formatDecimal(array.optString("SYL_3N"), 2));
					base.setThisYearGains(StringUtils.formatDecimal(array.optString("SYL_JN"), 2));
					base.setNote(array.optString("FTYPE"));
					base.setBuyStatus(array.optString("ISBUY"));
					
				}else{
					//基金类型的时候使用的是货币基金的数据
					base.setWeekGains(StringUtils.formatDecimal(array.optString("SYI"), 2));
					base.setMonthGains(StringUtils.formatDecimal(array.optString("FTYI"), 2));
					base.setThreeMonthGains(StringUtils.formatDecimal(array.optString("TEYI"), 2));
					base.setOneYearGains(StringUtils.formatDecimal(array.optString("TFYI"), 2));
					
					// 近1月, 近3月 and 近1年 go to fields that a money fund has no other use for, so
					// that the yields above stay; RankingTableAdapter reads them from there.
					base.setSixMonthGains(StringUtils.formatDecimal(array.optString("SYL_6Y"), 2));
					base.setThisYearGains(StringUtils.formatDecimal(array.optString("SYL_1N"), 2));
					base.setTwoYearGains(StringUtils.formatDecimal(array.optString("SYL_Y"), 2));
					base.setThreeYearGains(StringUtils.formatDecimal(array.optString("SYL_3Y"), 2));
					base.setNote(array.optString("FTYPE"));
					base.setBuyStatus(array.optString("ISBUY"));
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
