/*
 * Opens the trade query screen against the StubServer and walks its three tabs. Each tab's list
 * fills twenty rows at a time, and a further page is appended below the rows already loaded. Tabs
 * are switched through the activity's navigateListener: 0 for applications, 1 for confirmations, 2
 * for dividends. Further pages are asked for by calling a paging listener's onReachEnd directly,
 * listener B for applications and listener A for dividends. Every check waits because the lists
 * fill only after the server replies.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryConfirmData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryFundBonusData;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** 交易查询: applications, confirmations and dividends, twenty a page, the next page at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
		TradeTestSupport.loggedIn();
	}

	@After
	public void tearDown() {
		TradeTestSupport.stop(server);
	}

	@Test
	public void queriesApplicationsConfirmationsAndDividendsPageByPage() throws Exception {
		FundTradeQueryActivity activity = Robolectric.buildActivity(FundTradeQueryActivity.class).setup().get();
		// the applications tab opens first: the newest 20 of 45
		CommunityTestSupport.waitFor(() -> activity.applyList.size() == 20);
		// getTotalCount reports all 45 records even though only 20 are loaded.
		assertEquals(45, activity.applyData.getTotalCount());
		assertEquals("A100044", ((TradeQueryRequestData) activity.applyList.get(0)).getSerialNo());

		// reaching the bottom loads page 2 below page 1
		new TradeQueryPageChangeListenerB(activity).onReachEnd(1);
		CommunityTestSupport.waitFor(() -> activity.applyList.size() == 40);
		// Row 20 is the first row of page 2. It carries A100024, twenty below page 1's first row
		// A100044, so page 2 continues the descending order instead of restarting it.
		assertEquals("A100024", ((TradeQueryRequestData) activity.applyList.get(20)).getSerialNo());

		// Switching to the confirmation tab loads that tab's own first page.
		activity.navigateListener.onNavigateClicked(1);
		CommunityTestSupport.waitFor(() -> activity.confirmList.size() == 20);
		assertEquals("A100044", ((TradeQueryConfirmData) activity.confirmList.get(0)).getSerialNo());

		activity.navigateListener.onNavigateClicked(2);
		CommunityTestSupport.waitFor(() -> activity.dividendList.size() == 20);
		// 23 dividends: page 1 holds 20, and the next page brings only the remaining 3, so the
		// list ends at 23.
		assertEquals(23, activity.dividendData.getTotalCount());
		assertEquals("110001", ((TradeQueryFundBonusData) activity.dividendList.get(0)).getFundCode());
		new TradeQueryPageChangeListenerA(activity).onReachEnd(1);
		CommunityTestSupport.waitFor(() -> activity.dividendList.size() == 23);
	}
}
