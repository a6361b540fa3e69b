/*
 * Builds the invest list request with code 10000 from fundDataBuyPageUrl. The URL is filled with
 * invest, the invest type, comma-joined sort and page pairs, and takeCare as true or false.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class InvestRequest {

	public static TextRequest buildInvestRequest(String investType,
			String sortName, String sortType, int beginPage, int endPage,
			boolean takeCare) {
		String url = ApiUrls.fundDataBuyPageUrl;
		String[] args = new String[] { "invest", investType,
				sortName + "," + sortType, beginPage + "," + endPage,
				String.valueOf(takeCare) };
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);

		String sort = sortName + "," + sortType;
		String page = beginPage + "," + endPage;

		// 默认排序和默认分页时使用静态地址
		if (sort.equals("dt_1n,desc") && page.equals(FundUrls.defaultRankParam)
				&& takeCare == false) {
			urlString = FundUrls.getDtUrl(investType);
			request = new TextRequest(urlString);
		}

		request.requestCharset = "UTF-8";
		request.code = 10000;
		return request;
	}

}
