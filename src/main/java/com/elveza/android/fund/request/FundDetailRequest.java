/*
 * Same shape as the asset request, but on ApiUrls.fundDataVersionUrl with code 10050. The fund
 * code, page bounds and language type fill the template in order, and UTF-8 is requested.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class FundDetailRequest {

	public static TextRequest buildFundDetailRequest(String fundCode,
			String beginPage, String endPage, String langType) {
		String url = ApiUrls.fundDataVersionUrl;
		String[] args = new String[] { fundCode, beginPage, endPage, langType };
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);
		request.requestCharset = "UTF-8";
		request.code = 10050;
		return request;
	}
}
