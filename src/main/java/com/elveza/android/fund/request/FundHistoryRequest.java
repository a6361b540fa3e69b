/*
 * Builds the fund search request and sends the filled query string as a body. When the default
 * sort, the default paging and the net-worth list type all hold, it uses a static URL from
 * FundUrls instead.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.fund.activity.ranking.ListType;
import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class FundHistoryRequest {

	public static TextRequest buildHistoryRequest(String fundCode,
			String isAG, String src, String banner, String start, String end, String method,
			String sortType, int beginPage, int endPage) {
		String sort = "";
		if(!method.equals("")){
			sort = method + "," + sortType;
		}
		String url = ApiUrls.fundDataSearchUrl;
		String urlString = ApiUrls.fillParams(url, new String[]{fundCode, isAG, src, banner, start, end, sort, beginPage+","+endPage});

		// The filled URL must contain ?. The part before it becomes the request URL and the rest
		// the body; for example, path?a=1&b=2 gives URL path and body a=1&b=2. Without ?,
		// substring throws.
		String urlAll = urlString.substring(0, urlString.indexOf("?"));
		String params = urlString.substring(urlString.indexOf("?") + 1,
				urlString.length());

		TextRequest request = new TextRequest(urlAll);
		request.body = params;
		
		String page = beginPage + "," + endPage;

		// 净值列表在默认排序和默认分页时使用静态地址
		if (((sort.equals("nkfr,asc") && isAG
				.equals("13")) || (sort.equals("zdf,desc") && !isAG
				.equals("13"))) && page.equals(FundUrls.defaultRankParam) && (FundListAdapter.getListType()==ListType.TYPE_NETWORTH)) {
			params = FundUrls.getNetValueUrl(isAG);
			request = new TextRequest(params);
		}
		
		request.requestCharset = "UTF-8";
		request.code = 10020;
		return request;
	}

}
