/*
 * Opens a fund's detail group against the StubServer and checks each tab: trend rows, the estimate
 * curve and its base, the ranking series, the archive pages and the paged notices. It also checks
 * the fee rates, the history list and the watchlist toggle in the title bar. The tabs are child
 * activities launched by the group, so setUp prepares the activity thread and device state they
 * need. Every wait polls through CommunityTestSupport.waitFor, since the data arrives on the app's
 * own threads.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StartApp;
import stubs.server.StubServer;

/** A fund's detail: each tab opens and shows the fund's data from the market server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FundDetailActivityGroupTest.DevicePackageManager.class)
public class FundDetailActivityGroupTest {

	/**
	 * The package manager answers, as a device does, the SDK sandbox's package name that the
	 * activity thread checks each intent against when LocalActivityManager launches a tab.
	 */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class DevicePackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			return "com.android.sdksandbox";
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// The address is published before any tab is built, so their requests reach this server;
		// the system context is fetched just below only for its side effect, before the first
		// group exists.
		System.setProperty("fund.server", server.base());
		// The group's LocalActivityManager launches its tabs through the activity thread, which
		// reads the system context Android gives it at boot; Robolectric makes it on demand.
		ActivityThread.currentActivityThread().getSystemContext();
		// A tab is stopped when the next one opens, and asks then for the running task.
		StartApp.prepareDevice(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	/**
	 * setup() takes the group through create, start and resume, so its first tab can be read as
	 * soon as this returns.
	 */
	static FundDetailActivityGroup open(String name, String code, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivityGroup.class);
		intent.putExtra("fund", new SecurityId(name, code, type));
		return Robolectric.buildActivity(FundDetailActivityGroup.class, intent).setup().get();
	}

	@Test
	public void eachTabOpensWithTheFundsData() throws Exception {
		final FundDetailActivityGroup group = open("华信成长精选股票", "110001", FundTypeConstants.openTypeName);
		// An open-ended fund gets five tabs, and a money fund four, as the next test shows.
		assertEquals(5, group.activities.length);

		// Net-worth trend: the recent net values are listed.
		final FundDetailTrendActivity trend = (FundDetailTrendActivity) group.activities[0];
		CommunityTestSupport.waitFor(() -> ((ListView) trend.findViewById(R.id.listView)).getAdapter() != null
				&& ((ListView) trend.findViewById(R.id.listView)).getAdapter().getCount() > 0);
		assertTrue(MarketTestSupport.rowText((ListView) trend.findViewById(R.id.listView), 0).contains("1.6227"));

		// Estimate: the intraday estimate curve arrives.
		group.switchToScreen(1);
		final FundDetailNetWorthEstimateActivity estimate = (FundDetailNetWorthEstimateActivity) group.activities[1];
		CommunityTestSupport.waitFor(() -> estimate.paintView.dataList.size() > 0
				&& ((TextView) estimate.findViewById(R.id.tv_data1)).getText().length() > 0);
		// the curve, like the estimate's change, is figured on the latest net value (data file)
		assertEquals(1.6227f, estimate.paintView.netWorthBase, 0.0001f);

		// Ranking trend: the rank series is drawn.
		group.switchToScreen(2);
		final FundDetailRankingTrendActivity ranking = (FundDetailRankingTrendActivity) group.activities[2];
		CommunityTestSupport.waitFor(() -> ranking.paintView.values != null && ranking.paintView.values.length > 0);

		// Archives: the notice tab lists the fund's notices.
		group.switchToScreen(3);
		final FundDetailArchivesActivity archives = (FundDetailArchivesActivity) group.activities[3];
		// onNavigateClicked(4) picks the notice list, whereas the four web pages are reached
		// through navBar buttons 0 to 3 in theArchiveTabsEachShowTheirOwnPage.
		archives.onNavigateClicked(4);
		CommunityTestSupport.waitFor(() -> archives.noticeBeans.size() > 0);
		assertNotNull(archives.noticeBeans.get(0));
		// The notices come from the server's FundJJGG.aspx, and its request log shows the call.
		assertTrue(server.log.stream().anyMatch(l -> l.contains("FundJJGG.aspx")));
	}

	@Test
	public void aMoneyFundOpensOnItsYields() throws Exception {
		FundDetailActivityGroup group = open("海川货币A", "110161", FundTypeConstants.currencyTypeName);
		// A money fund's first tab is the yields list.
		assertEquals(4, group.activities.length);
		final ListView list = (ListView) ((FundDetailTrendCurrencyActivity) group.activities[0]).findViewById(R.id.listView);
		CommunityTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Newest day first: its income per ten thousand shares, then its seven-day yield.
		assertTrue(MarketTestSupport.rowText(list, 0), MarketTestSupport.rowText(list, 0).contains("0.5970 2.7037%"));
	}

	@Test
	public void moreHistoryListsEachDaysNetAndAccumulatedValueAndChange() throws Exception {
		FundDetailActivityGroup group = open("华信成长精选股票", "110001", FundTypeConstants.openTypeName);
		((Activity) group.activities[0]).findViewById(R.id.more).performClick();
		// The history screen's intent is read from the application's queue of started activities.
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FundDetailTrendListActivity history = Robolectric.buildActivity(FundDetailTrendListActivity.class, more).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.listView);
		// Row 0 is the newest day, and its change is figured on the day before: (1.6227 - 1.6655)
		// / 1.6655 gives -2.57%, while 1.6797 is the accumulated value.
		CommunityTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		// newest first: 1.6227 on 1.6655 the day before
		assertTrue(MarketTestSupport.rowText(list, 0), MarketTestSupport.rowText(list, 0).startsWith("26-12-11 1.6227 1.6797 -2.57%"));
	}

	@Test
	public void theDetailShowsTheFeeOfTheFundsType() throws Exception {
		FundDetailActivityGroup group = open("华信纯债债券A", "110091", FundTypeConstants.openTypeName);
		// bonds: 0.8 %, 0.32 % at the card's 40 % (trade_rates.tsv)
		final TextView listed = (TextView) ((Activity) group.activities[0]).findViewById(R.id.charge_rate_tips_2);
		CommunityTestSupport.waitFor(() -> listed.getText().length() > 0);
		// 0.8 % × 40 % = 0.32 %: the listed rate first, then the discounted one.
		assertEquals("0.80%", listed.getText().toString());
		assertEquals("0.32%", ((TextView) ((Activity) group.activities[0]).findViewById(R.id.charge_rate_tips_3)).getText().toString());
	}

	@Test
	public void theArchiveTabsEachShowTheirOwnPage() throws Exception {
		FundDetailActivityGroup group = open("华信成长精选股票", "110001", FundTypeConstants.openTypeName);
		group.switchToScreen(3);
		FundDetailArchivesActivity archives = (FundDetailArchivesActivity) group.activities[3];
		String[] pages = { "/jjzl.aspx?fc=110001", "/jdzfn.aspx?fc=110001", "/ccfx.aspx?fc=110001", "/fhps.aspx?fc=110001" };
		for (int tab = 0; tab < 4; tab++) {
			// Each nav button loads its own page, carrying the fund code as fc=110001, into the
			// same WebView.
			archives.navBar.clickButton(tab);
			assertTrue(shadowOf(archives.webView).getLastLoadedUrl().contains(pages[tab]));
		}
	}

	@Test
	public void noticesComeInPagesOfTwentyUntilAShortPage() throws Exception {
		// 110039 has 42 notices: pages of 20, 20 and 2.
		FundDetailActivityGroup group = open("华信稳健配置混合", "110039", FundTypeConstants.openTypeName);
		group.switchToScreen(3);
		final FundDetailArchivesActivity archives = (FundDetailArchivesActivity) group.activities[3];
		archives.onNavigateClicked(4);
		CommunityTestSupport.waitFor(() -> archives.noticeBeans.size() == 20);
		// After the first page of 20, two scrolls fetch 20 more and then the last 2.
		for (int total : new int[] { 40, 42 }) {
			// Scrolled to the end of the list: the next page is asked for and appended.
			int rows = archives.noticeList.getAdapter().getCount();
			// First visible 0, with rows visible out of rows total, puts the last row in view,
			// which asks for the next page.
			archives.noticeList.onScroll(archives.noticeList, 0, rows, rows);
			CommunityTestSupport.waitFor(() -> archives.noticeBeans.size() == total);
		}
		assertTrue(archives.noticeBeans.get(41).getInfoTitle().endsWith("公告42"));
		// After the short page, the list's last row view is hidden, since no more pages remain.
		assertEquals(View.GONE, archives.noticeList.getAdapter().getView(archives.noticeList.getCount() - 1, null, null).getVisibility());
	}

	/**
	 * Checks the in-memory watchlist, where each record is a String[] with the code first.
	 */
	private static boolean watchlisted(String code) {
		for (Object record : QueryRecordManager.getInstance().getRecords()) {
			if (((String[]) record)[0].equals(code)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theTitleBarAddsTheFundToTheWatchlistThenTakesItOut() throws Exception {
		// Cleared so the first tap adds the fund rather than removing one left over from another
		// test.
		QueryRecordManager.getInstance().getRecords().clear();
		FundDetailActivityGroup group = open("华信成长精选股票", "110001", FundTypeConstants.openTypeName);
		TextView button = ((GTitleBar) group.findViewById(R.id.TitleBar)).getSecondRightBtn();
		// Each tap on the title bar's second right button flips the fund in or out of the
		// watchlist and reports it in a toast.
		button.performClick();
		assertTrue(watchlisted("110001"));
		assertEquals("已加入自选", ShadowToast.getTextOfLatestToast());
		button.performClick();
		assertFalse(watchlisted("110001"));
		assertEquals("已取消自选", ShadowToast.getTextOfLatestToast());
	}
}
