/*
 * Builds the return-ranking request with code 10002 from fundRankUrl, and logs the filled URL.
 * Sort name, sort type, begin page, end page and fund type are passed as five separate values.
 */
package com.elveza.android.fund.request;

import android.util.Log;

import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.TextRequest;

public class SylRankRequest {

	public static TextRequest buildSylRankRequest(String fundType,
			String sortName, String sortType, int beginPage, int endPage) {
		String url = ApiUrls.fundRankUrl;
		String[] args = new String[] { sortName, sortType, beginPage + "",
				endPage + "", fundType };
		String urlString = ApiUrls.fillParams(url, args);
		Log.v("BBB", "urllll::::::" + urlString);
		TextRequest request = new TextRequest(urlString);

		// Comma forms are rebuilt only for the static-URL check; the page string must match
		// FundUrls.defaultRankParam exactly.
		String sort = sortName + "," + sortType;
		String page = beginPage + "," + endPage;

		// 默认排序和默认分页时使用静态地址
		if (sort.equals("SYL_Z,desc") && page.equals(FundUrls.defaultRankParam)) {
			Logger2.info("BBB", "这个是静态页面"+FundUrls.getRankUrl(fundType));
			urlString = FundUrls.getRankUrl(fundType);
			request = new TextRequest(urlString);
		}

		request.requestCharset = "UTF-8";
		request.code = 10002;

		return request;
	}
	
	
}
