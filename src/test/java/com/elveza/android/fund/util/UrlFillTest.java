/*
 * Checks the URLs that request builders produce from FundUrls and ApiUrls. A gz or rank list
 * requested with its type's default sort and the default paging gets that type's static page. Any
 * other sort gets the FundDataForMobile template with the sort and page filled in.
 * UrlConstants.fillParams puts its arguments into a template's slots in order. The sync test swaps
 * the user code kept by QueryRecordManager and puts it back in a finally block.
 */
package com.elveza.android.fund.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elveza.android.fund.request.CustomerServiceRequest;
import com.elveza.android.fund.request.FundAssetRequest;
import com.elveza.android.fund.request.GzListRequest;
import com.elveza.android.fund.request.InvestRequest;
import com.elveza.android.fund.request.SylRankRequest;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.TextRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the list and sync requests fill their URL templates, and when a static page serves instead. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class UrlFillTest {

	private static final String DATA = "/FundWebServices/FundDataForMobile.aspx?";

	@Test
	public void defaultSortAndPagingUseTheStaticPageOfTheType() {
		// defaultRankParam holds the paging as begin,end; splitting and parsing it gives the
		// numbers the builders take, and the same string reappears unchanged after page= in the
		// filled URLs.
		String[] page = FundUrls.defaultRankParam.split(",");
		int begin = Integer.parseInt(page[0]);
		int end = Integer.parseInt(page[1]);
		// gszzl desc for type 2 and SYL_Z desc for type 25 match the static pages, so these builds
		// return those pages' URLs.
		assertEquals(FundUrls.getGzUrl("2"), GzListRequest.buildGzListRequest("2", "gszzl", "desc", begin, end).url);
		assertEquals(FundUrls.getRankUrl("25"), SylRankRequest.buildSylRankRequest("25", "SYL_Z", "desc", begin, end).url);

		TextRequest sorted = GzListRequest.buildGzListRequest("2", "dwjz", "asc", begin, end);
		assertEquals(ApiUrls.fundex2Host + DATA + "t=gzlist&lx=2&sort=dwjz,asc&page=" + FundUrls.defaultRankParam, sorted.url);
		// The builder also sets the request's code, not only its URL.
		assertEquals(10003, sorted.code);
		// A watched-fund list never uses the static page.
		assertEquals(ApiUrls.fundex2Host + DATA + "t=invest&lx=1&sort=dt_1n,desc&page=" + FundUrls.defaultRankParam
				+ "&isbuy=true", InvestRequest.buildInvestRequest("1", "dt_1n", "desc", begin, end, true).url);
	}

	@Test
	public void paramsFillTheirSlotsInOrder() {
		// The four arguments fill t, fc, rg and rk in the order given.
		assertEquals(ApiUrls.fundex2Host + DATA + "t=dwjznew&fc=000001&rg=y&&rk=3y",
				FundAssetRequest.buildAssetRequest("dwjznew", "000001", "y", "3y").url);
		// The values A to E land in SortColumn, Sort, start, curcount and FundType in the order
		// they are passed.
		assertEquals(UrlConstants.fillParams(ApiUrls.fundRankUrl, new String[] { "A", "B", "C", "D", "E" }),
				ApiUrls.fundex2Host + "/FundMobileApi/FundRank.aspx?SortColumn=A&Sort=B&start=C&curcount=D&FundType=E");
	}

	@Test
	public void watchlistSyncStepsAskForTheirKindWithTheUserCode() {
		Application context = RuntimeEnvironment.getApplication();
		// The user code lives in the shared QueryRecordManager, so it is saved first and restored
		// in finally, even when an assertion fails.
		String saved = QueryRecordManager.getInstance().getUserCode(context);
		QueryRecordManager.getInstance().saveUserCode(context, "U1");
		try {
			TextRequest hb = CustomerServiceRequest.buildHbRequest(context);
			assertEquals(1008, hb.code);
			// U1 fills u=, and a=g&l=hb selects the hb kind; the helper build below uses a=na with
			// the fund code as v.
			assertEquals(ApiUrls.fundex2Host + "/FundWebServices/MyFavorListForAppEx.aspx?u=U1&a=g&l=hb", hb.url);
			assertEquals(ApiUrls.fundex2Host + "/FundWebServices/MyFavorListForAppEx.aspx?u=U1&a=na&v=000001",
					CustomerServiceRequest.buildHelperRequest(context, "000001").url);
		} finally {
			QueryRecordManager.getInstance().saveUserCode(context, saved);
		}
	}
}
