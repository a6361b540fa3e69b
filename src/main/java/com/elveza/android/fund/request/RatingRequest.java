/*
 * Builds the rating list request with code 10001 from fundDataSortPageUrl. The URL is filled with
 * rating, the rating type, and comma-joined sort and page pairs.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.FundUrls;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class RatingRequest {

	/**
	 * 获取评级信息的请求
	 */
	public static TextRequest buildRatingRequest(String ratingType,
			String sortName, String sortType, int beginPage, int endPage) {
		String url = ApiUrls.fundDataSortPageUrl;
		String[] args = new String[] { "rating", ratingType,
				sortName + "," + sortType, beginPage + "," + endPage };
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);
		
		String sort = sortName + "," + sortType;
		String page = beginPage + "," + endPage;

		// 默认排序和默认分页时使用静态地址
		if (((sort.equals("pjht,desc") && !ratingType.equals("5")) || (ratingType
				.equals("5") && sort.equals("pjja,desc")))
				&& page.equals(FundUrls.defaultRankParam)) {
			urlString = FundUrls.getPjUrl(ratingType);
			request = new TextRequest(urlString);
		}
		request.requestCharset = "UTF-8";
		request.code = 10001;
		return request;
	}

}
