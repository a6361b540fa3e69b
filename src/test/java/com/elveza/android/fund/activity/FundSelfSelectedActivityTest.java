/*
 * Tests the watchlist screen end to end against the StubServer. Funds are added through the search
 * screen, whose add saves the watchlist file on a background thread, and the watchlist is then
 * built from that file. Its rows are checked for values, order, sorting, opening a detail,
 * deleting in the manager screen and syncing with a signed-in account. setUp empties the
 * preferences, the file and the in-memory lists so each test starts from nothing, and tearDown
 * turns the account sync off again.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.FileUtil;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.stock.cache.StockManager;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;
import com.elveza.android.smb.R;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.PassportRoutes;
import stubs.server.StartApp;
import stubs.server.StubServer;

/**
 * The watchlist: the funds added to it from the search, with their values from the market server,
 * sorted by a column header, and a fund deleted in manager mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FundSelfSelectedActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// Published before any activity is built, so the market and passport requests reach this
		// server.
		System.setProperty("fund.server", server.base());
		// the app keeps its preferences (the account's sync flag among them) in a static field
		SharedPrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
		StartApp.prepareDevice(RuntimeEnvironment.getApplication());
		// An empty watchlist: no saved file, no records in memory.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "blog.txt").delete();
		// The file is deleted and the stock manager's lists reset, because both are kept outside
		// any single test.
		StockManager.getInstance().setContext(RuntimeEnvironment.getApplication()).resetStockLists(0);
	}

	@After
	public void tearDown() {
		// Sync is a flag on the shared record manager, so it is turned off again for the next
		// test.
		QueryRecordManager.getInstance().setSyncStock(false);
		System.clearProperty("fund.server");
		server.stop();
	}

	/** Searches the code and taps the add button of the first row found. */
	static void addFromSearch(final FundSearchActivity search, final String code) throws Exception {
		((EditText) search.findViewById(R.id.searchbox)).setText(code);
		// Both the keyword and the first row must match, or a row of the previous keyword would be
		// tapped.
		CommunityTestSupport.waitFor(() -> search.keyword.equals(code)
				&& MarketTestSupport.rows(search, R.id.list).stream().findFirst().orElse("").contains(code));
		ListView list = (ListView) search.findViewById(R.id.list);
		MarketTestSupport.adapter(list).getView(0, null, list).findViewById(R.id.addstock).performClick();
	}

	/** Adds the funds from the search screen, then opens the watchlist once it has their rows. */
	static FundSelfSelectedActivity openWatchlistWith(final String... codes) throws Exception {
		// Counted before the search screen is built, so a count above it shows that screen's query
		// thread waiting; after the first code it stays above.
		final int others = MarketTestSupport.searchQueriesWaiting();
		final FundSearchActivity search = Robolectric.buildActivity(FundSearchActivity.class).setup().get();
		for (String code : codes) {
			CommunityTestSupport.waitFor(() -> MarketTestSupport.searchQueriesWaiting() > others);
			addFromSearch(search, code);
		}
		// The add saves the watchlist file on its own thread; the watchlist screen reads it back.
		CommunityTestSupport.waitFor(() -> String.valueOf(FileUtil.readFile(search, "blog.txt")).contains(codes[codes.length - 1]));
		// Emptying memory makes the watchlist screen depend on what the file holds.
		QueryRecordManager.getInstance().getRecords().clear();
		final FundSelfSelectedActivity activity = Robolectric.buildActivity(FundSelfSelectedActivity.class).setup().get();
		// Done once the value list has one row per code.
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.rightpartlist).size() == codes.length);
		return activity;
	}

	@Test
	public void showsTheFundsAddedFromSearchWithTheirValues() throws Exception {
		final FundSelfSelectedActivity activity = openWatchlistWith("110001", "110039");
		// the rows are in: the title's spinner gives way to the refresh icon
		CommunityTestSupport.waitFor(() -> activity.findViewById(R.id.title_progress_bar).getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_right_refresh).getVisibility());
		List<String> names = MarketTestSupport.rows(activity, R.id.leftpartlist);
		List<String> values = MarketTestSupport.rows(activity, R.id.rightpartlist);
		// Newest first: the fund added last heads the list.
		assertTrue(names.get(0), names.get(0).contains("华信稳健配置混合"));
		assertTrue(names.get(1), names.get(1).contains("华信成长精选股票"));
		// 110001 under the headers 净值估算, 估算涨幅, 最新净值, 日涨幅, 操作: estimate 1.6194 at its time and its change
		// on the net value 1.6227 beside it, then that value and its change, the buy button (data file)
		assertEquals("1.6194 26-12-14 15:00 -0.20% 1.6227 26-12-11 -2.57% 购买 ", values.get(1));
	}

	@Test
	public void signedInFromItsSyncButtonARefreshBringsTheAccountsNewFunds() throws Exception {
		final FundSelfSelectedActivity activity = Robolectric.buildActivity(FundSelfSelectedActivity.class).setup().get();
		// The sync button starts the login screen, and the login activity is built from that
		// intent.
		activity.findViewById(R.id.btnSyncFunds).performClick();
		FundEastLoginActivity login = Robolectric.buildActivity(FundEastLoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.accountinput)).setText("13800000001");
		((EditText) login.findViewById(R.id.passwordinput)).setText("abc123");
		login.findViewById(R.id.login).performClick();
		// the login has read the account's four kinds and stored the merged list back on it
		CommunityTestSupport.waitFor(() -> { synchronized (server.log) {
			return server.log.stream().filter(l -> l.endsWith("MyFavorListForAppEx.aspx")).count() == 5; } });
		// another device adds a fund to the account; the refresh's load syncs it in, and the spinner ends
		((PassportRoutes.Accounts) server.state.get("passport")).byMobile.get("13800000001").watchlist.add("110039");
		// second_to_right is the refresh button.
		activity.findViewById(R.id.second_to_right).performClick();
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.rightpartlist).size() == 2
				&& activity.findViewById(R.id.title_progress_bar).getVisibility() != View.VISIBLE);
	}

	@Test
	public void aRowOpensTheDetailOfItsFund() throws Exception {
		FundSelfSelectedActivity activity = openWatchlistWith("110001");
		ListView rows = (ListView) activity.findViewById(R.id.leftpartlist);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		// The row starts the detail for a result, so its intent is read from the for-result queue.
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(FundDetailActivityGroup.class.getName(), opened.getComponent().getClassName());
		// the detail's tabs ask the server for the fund by this code (FundDetailActivityGroupTest)
		SecurityId fund = (SecurityId) opened.getSerializableExtra("fund");
		assertEquals("110001", fund.getCode());
		assertEquals("华信成长精选股票", fund.getName());
	}

	@Test
	public void aColumnHeaderSortsDescendingThenAscending() throws Exception {
		// Added 110001 (net value 1.6227) then 110039 (1.5950): the lower one heads the list.
		final FundSelfSelectedActivity activity = openWatchlistWith("110001", "110039");
		// The first click sorts 最新净值 descending, and 1.6227 above 1.5950 puts 110001 first.
		activity.tabLayouts[2].performClick(); // 最新净值
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.leftpartlist).get(0).contains("110001"));
		assertTrue(MarketTestSupport.rows(activity, R.id.rightpartlist).get(0).contains("1.6227"));
		// A second click on the same header reverses the order to ascending.
		activity.tabLayouts[2].performClick();
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.leftpartlist).get(0).contains("110039"));
	}

	@Test
	public void aFundDeletedInManagerModeLeavesTheList() throws Exception {
		final FundSelfSelectedActivity activity = openWatchlistWith("110001", "110039");
		// The listener is run directly with a null view, and it opens the manager for a result.
		new OpenManagerButtonListener(activity).onClick(null); // 管理
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		FundSelfSelectFundManagerActivity manager = Robolectric.buildActivity(FundSelfSelectFundManagerActivity.class, opened)
				.setup().get();
		ListView list = (ListView) manager.findViewById(R.id.drag_list);
		View row = list.getAdapter().getView(0, null, list);
		// The manager also lists newest first, so row 0 is 110039.
		assertTrue(((TextView) row.findViewById(R.id.drag_list_item_text)).getText().toString().contains("110039"));
		row.findViewById(R.id.drag_list_item_image).performClick();
		// The delete asks for confirmation; the positive button confirms it, and idling the looper
		// runs what that posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		manager.onKeyDown(KeyEvent.KEYCODE_BACK, null); // saves and hands back "changed"
		CommunityTestSupport.waitFor(() -> !String.valueOf(FileUtil.readFile(manager, "blog.txt")).contains("110039"));
		// The manager's result is handed back by hand, which makes the watchlist reload down to
		// 110001.
		shadowOf(activity).receiveResult(opened, shadowOf(manager).getResultCode(), null);
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.leftpartlist).size() == 1);
		assertTrue(MarketTestSupport.rows(activity, R.id.leftpartlist).get(0).contains("110001"));
	}
}
