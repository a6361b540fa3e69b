/*
 * Builds a UTF-8 TextRequest with code 10040 for one fund's data range. It fills
 * ApiUrls.fundDataRangeUrl with the fund code, begin page, end page and language type, in that
 * order.
 */
package com.elveza.android.fund.request;

import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

public class FundAssetRequest {
	
	public static TextRequest buildAssetRequest(String fundCode,String beginPage,String endPage,String langType){
		String url = ApiUrls.fundDataRangeUrl;
		String[] args = new String[]{fundCode, beginPage, endPage,langType};
		String urlString = ApiUrls.fillParams(url, args);
		TextRequest request = new TextRequest(urlString);		
		request.requestCharset = "UTF-8";
		request.code = 10040;
		return request;
	}

}
