/*
 * Fetches market list pages from a locally started server over HttpURLConnection and feeds each
 * body to the app's parsers. The tests check sort order, paging and type filtering on the parsed
 * page objects. setUp publishes the server's base address in the fund.server property, and get
 * passes every URL through NetConfig.route before connecting. tearDown clears the property before
 * stopping the server, so nothing later reads an address that is gone.
 */
package com.elveza.android.fund.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.a.PagedFundTypeList;
import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.NetworkResponse2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The market list pages as the stand-in server computes them (type filter, sort column and
 * direction, paging) and as the app's parsers read them into their page objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketPageParserTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	/**
	 * Reads the whole body as UTF-8 into a NetworkResponse2, the object the parsers take. Any
	 * status other than 200 fails the test.
	 */
	private NetworkResponse2 get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(NetConfig.route(url)).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, and the > 0 test stops the loop there.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		NetworkResponse2 r = new NetworkResponse2();
		r.content = out.toString("UTF-8");
		return r;
	}

	/**
	 * Values arrive as strings. Comparing them as numbers avoids string order, in which "9.5"
	 * sorts after "10.2".
	 */
	private static double num(String s) {
		return Double.parseDouble(s);
	}

	@Test
	public void investPagesAreSortedEitherWayAndPageToTheEnd() throws Exception {
		String base = "http://fundex2.fundapp.example/FundWebServices/FundDataForMobile.aspx?t=invest&lx=1";
		// page=0,10 means start offset 0 and count 10. The false flag goes to the parser
		// unchanged.
		PagedSortList first = FundAssetParser.parseAssetPage(get(base + "&sort=dt_1n,desc&page=0,10"),
				new PagedSortList(), false);
		List<?> rows = first.getItems();
		assertEquals(10, rows.size());
		// getPageCount reports the start offset of the request: 0 here and 10 for the last-page
		// query below, not a number of pages.
		assertEquals(0, first.getPageCount());
		int total = first.getTotalCount();
		assertTrue(total > 10);
		// For desc, each adjacent pair must be non-increasing; equal values pass.
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(num(((FundThrow) rows.get(i - 1)).getOneYearThrow()) >= num(((FundThrow) rows.get(i)).getOneYearThrow()));
		}
		PagedSortList asc = FundAssetParser.parseAssetPage(get(base + "&sort=dt_1n,asc&page=0,10"),
				new PagedSortList(), false);
		List<?> up = asc.getItems();
		for (int i = 1; i < up.size(); i++) {
			assertTrue(num(((FundThrow) up.get(i - 1)).getOneYearThrow()) <= num(((FundThrow) up.get(i)).getOneYearThrow()));
		}
		// The last page holds only what is left; a page past the end is empty.
		PagedSortList last = FundAssetParser.parseAssetPage(get(base + "&sort=dt_1n,desc&page=10,10"),
				new PagedSortList(), false);
		assertEquals(10, last.getPageCount());
		// With a total of 14, for example, the page starting at 10 holds 4 rows; with 30 it holds
		// a full 10.
		assertEquals(Math.min(10, total - 10), last.getItems().size());
		// Starting at exactly total is one past the last row. Nothing comes back, while the total
		// still reports the full count.
		PagedSortList past = FundAssetParser.parseAssetPage(get(base + "&sort=dt_1n,desc&page=" + total + ",10"),
				new PagedSortList(), false);
		assertEquals(0, past.getItems().size());
		assertEquals(total, past.getTotalCount());
	}

	@Test
	public void rankingKeepsOnlyTheFundTypeAskedFor() throws Exception {
		// curcount=100 asks for up to 100 rows from start 0. The FundType=25 rows below must all
		// carry the note 股票型.
		PagedFundTypeList all = FundListParser.parseFundList(get(
				"http://fundex2.fundapp.example/FundMobileApi/FundRank.aspx?SortColumn=SYL_1N&Sort=desc&start=0&curcount=100&FundType=0"),
				new PagedFundTypeList(), false);
		PagedFundTypeList stocks = FundListParser.parseFundList(get(
				"http://fundex2.fundapp.example/FundMobileApi/FundRank.aspx?SortColumn=SYL_1N&Sort=desc&start=0&curcount=100&FundType=25"),
				new PagedFundTypeList(), false);
		assertTrue(stocks.getTotalCount() > 0);
		// The filtered total must be both positive and strictly smaller, so a filter that matched
		// nothing or everything fails.
		assertTrue(stocks.getTotalCount() < all.getTotalCount());
		for (Object o : stocks.getItems()) {
			assertEquals("股票型", ((FundGainsRanking) o).getNote());
		}
		List<?> rows = all.getItems();
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(num(((FundGainsRanking) rows.get(i - 1)).getOneYearGains()) >= num(((FundGainsRanking) rows.get(i)).getOneYearGains()));
		}
	}
}
