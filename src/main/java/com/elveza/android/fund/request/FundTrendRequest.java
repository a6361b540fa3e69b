/*
 * Fills ApiUrls.myFavorInfoUrl with the fund code, flag, zfCode, stocodeType and both page numbers
 * as strings. It returns a UTF-8 TextRequest with code 10020, the same code the history request
 * uses.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class FundTrendRequest {

	public static TextRequest buildTrendRequest(String fundCode,String flag,String zfCode,String stocodeType,int beginPage, int endPage) {
		String url = ApiUrls.myFavorInfoUrl;
		String[] args = new String[] { fundCode, flag, zfCode,stocodeType,String.valueOf(beginPage),String.valueOf(endPage) };
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);
		request.requestCharset = "UTF-8";
		request.code = 10020;
		return request;
	}

}
