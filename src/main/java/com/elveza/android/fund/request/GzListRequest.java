/*
 * Builds the estimate list request with code 10003 from fundDataListUrl. The URL is filled with
 * gzlist, the fund type, and comma-joined sort and page pairs.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class GzListRequest {

	public static TextRequest buildGzListRequest(String fundType,
			String sortName, String sortType, int beginPage, int endPage) {
		String url = ApiUrls.fundDataListUrl;
		String[] args = new String[] { "gzlist", fundType,
				sortName + "," + sortType, beginPage + "," + endPage };
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);

		String sort = sortName + "," + sortType;
		String page = beginPage + "," + endPage;

		// 默认排序和默认分页时使用静态地址
		if (sort.equals("gszzl,desc") && page.equals(FundUrls.defaultRankParam)) {
			urlString = FundUrls.getGzUrl(fundType);
			request = new TextRequest(urlString);
		}
		request.requestCharset = "UTF-8";
		request.code = 10003;
		return request;
	}

}
