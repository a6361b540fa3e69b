/*
 * Drives each market list screen (net worth, estimate, regular investment, rating and ranking)
 * under Robolectric against a StubServer whose base address is handed to the app through the
 * fund.server property. Each test builds an activity, waits with CommunityTestSupport.waitFor
 * until rows arrive, then checks their order with ordered(), using num() or stars() to turn a cell
 * into a number. It also counts the server's logged requests with requests() to show which
 * endpoint served a page. Tapping a column header must change the activity's sort key field and
 * then reorder the rows, and a second tap on the same header reverses the direction.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ScrollView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.ranking.FundListPage;
import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.fund.ui.NavigateBar;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Each market list shows its first page from the server and re-sorts by a tapped column. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server starts before the property is set, because the property carries this server's
		// own base address.
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
	}

	@After
	public void tearDown() {
		// Cleared so that nothing run after this test reaches the stopped server through a
		// leftover property.
		System.clearProperty("fund.server");
		server.stop();
	}

	/** Whether the rows are ordered by the key: descending, or ascending when up. */
	private static <T> boolean ordered(List<?> rows, ToDoubleFunction<T> key, boolean up) {
		// Walks adjacent pairs, casting each row to T unchecked, so a key written for the wrong
		// bean type throws ClassCastException instead of returning false.
		for (int i = 1; i < rows.size(); i++) {
			@SuppressWarnings("unchecked")
			double prev = key.applyAsDouble((T) rows.get(i - 1));
			@SuppressWarnings("unchecked")
			double cur = key.applyAsDouble((T) rows.get(i));
			// Equal neighbours pass in either direction; descending fails on any rise and
			// ascending on any fall, so keys 3, 2, 2 pass with up false and fail with up true.
			if (up ? prev > cur : prev < cur) {
				return false;
			}
		}
		// Zero or one row counts as not ordered, so a waitFor on a list that has not filled yet
		// keeps waiting instead of passing on an empty list.
		return rows.size() > 1;
	}

	private static double num(String s) {
		// Every percent sign is dropped before parsing, so "-0.25%" gives -0.25; any other
		// non-numeric text throws NumberFormatException.
		return Double.parseDouble(s.replace("%", ""));
	}

	/** A rating as the list shows it ("四星") as a number. */
	private static double stars(String s) {
		// indexOf gives -1 for a first character outside the five numerals, so such a rating maps
		// to 0; 四 sits at index 3 and maps to 4.
		return "一二三四五".indexOf(s.charAt(0)) + 1;
	}

	private int requests(String part) {
		// Streams the log under the log's own monitor, so a writer that synchronizes on the same
		// object cannot change it mid-count; the long count is narrowed to int.
		synchronized (server.log) {
			return (int) server.log.stream().filter(l -> l.contains(part)).count();
		}
	}

	@Test
	public void netWorthListShowsItsFirstPageAndSortsByNetValue() throws Exception {
		final FundMarketNetWorthActivity a = Robolectric.buildActivity(FundMarketNetWorthActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundList.size() > 0);
		// The default page comes from the all-funds page, sorted by the day's change.
		assertTrue(requests("jjjzall.html") > 0);
		// false means highest first: the day's change of each row must not rise from one row to
		// the next.
		assertTrue(ordered(a.fundList, (FundNetWorth f) -> num(f.getLimitValueFormatted()), false));
		// Header 0 selects the dwjz field; the reordered rows are expected to come with a request
		// to FundDataForMobile.aspx rather than from a local re-sort alone.
		a.sortHeaderLayouts[0].performClick();
		assertEquals("dwjz", a.listSortField);
		CommunityTestSupport.waitFor(() -> requests("FundDataForMobile.aspx") > 0
				&& ordered(a.fundList, (FundNetWorth f) -> num(f.getUnitValueFormatted()), false));
		// 货币: 万份收益 and 七日年化, the highest yield (110175's) first
		a.navigateBar.clickButton(4);
		// Button 4 switches to money funds; the first right-hand row's leading figures show both
		// that the rows changed and that the highest yield comes first.
		CommunityTestSupport.waitFor(() -> MarketTestSupport.rows(a, R.id.rightpartlist).stream().findFirst().orElse("")
				.startsWith("0.8099 3.8605% "));
	}

	@Test
	public void netWorthListAsksForTheNextPageWhenScrolledToItsEnd() throws Exception {
		final FundMarketNetWorthActivity a = Robolectric.buildActivity(FundMarketNetWorthActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundList.size() > 0);
		// A first page holds 30 rows, and the server's total must exceed that for the scroll below
		// to have more to ask for.
		assertEquals(30, a.fundList.size());
		int total = a.itemList.getTotalCount();
		assertTrue(total > 30);
		ScrollView rows = (ScrollView) a.findViewById(R.id.scrollview);
		// Idling the main looper first lets pending layout work run, so the child's height used as
		// the scroll target is settled.
		shadowOf(Looper.getMainLooper()).idle();
		rows.scrollTo(0, rows.getChildAt(0).getHeight());
		// the window of two pages from the top holds the rest
		CommunityTestSupport.waitFor(() -> a.fundList.size() == total);
		assertTrue(requests("FundDataForMobile.aspx") > 0);
	}

	@Test
	public void aNetWorthRowsBuyButtonBuysThatFund() throws Exception {
		final FundMarketNetWorthActivity a = Robolectric.buildActivity(FundMarketNetWorthActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundList.size() > 0);
		ListView rows = (ListView) a.findViewById(R.id.rightpartlist);
		int i = 0;
		// Skips rows whose price FundBuyUtil rejects, so the clicked button is an active buy
		// button; with no buyable row, i runs past the end and get throws.
		while (!FundBuyUtil.isBuyable(((FundNetWorth) a.fundList.get(i)).getPrice())) {
			i++;
		}
		// getView builds a fresh row from the adapter for index i and its col4 button is clicked,
		// not a row already on screen.
		MarketTestSupport.adapter(rows).getView(i, null, rows).findViewById(R.id.col4).performClick();
		SecurityId fund = (SecurityId) shadowOf(a).getNextStartedActivity().getSerializableExtra("fund");
		// Code and name are read from the left-hand list at the same index as the right-hand row
		// that was clicked.
		String row = MarketTestSupport.rowText((ListView) a.findViewById(R.id.leftpartlist), i);
		assertTrue(fund.getCode() + " in " + row, fund.getCode().matches("\\d{6}") && row.contains(fund.getCode()));
		// Only the first four characters of the name are compared, so a name shown shortened in
		// the row still matches.
		assertTrue(fund.getName() + " in " + row, row.startsWith(fund.getName().substring(0, 4)));
	}

	@Test
	public void estimateListShowsItsFirstPageAndSortsByTheEstimate() throws Exception {
		final FundMarketEstimateActivity a = Robolectric.buildActivity(FundMarketEstimateActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundList.size() > 0);
		assertTrue(requests("jjgzall.html") > 0);
		FundBase first = (FundBase) a.fundList.get(0);
		assertTrue(first.getCode().matches("\\d{6}") && first.getFundName().length() > 0);
		assertTrue(ordered(a.fundList, (FundBase f) -> num(f.getDayGrowth()), false));
		// Header 0 switches the key to gsz; the reordered rows must then descend by net worth and
		// come with a FundDataForMobile.aspx request.
		a.headerLayouts[0].performClick();
		assertEquals("gsz", a.sortField);
		CommunityTestSupport.waitFor(() -> requests("FundDataForMobile.aspx") > 0
				&& ordered(a.fundList, (FundBase f) -> num(f.getNetWorth()), false));
	}

	@Test
	public void investListShowsItsFirstPageAndSortsByAColumn() throws Exception {
		final FundThrowActivity a = Robolectric.buildActivity(FundThrowActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundItems.size() > 0);
		assertTrue(ordered(a.fundItems, (FundThrow f) -> num(f.getOneYearThrow()), false));
		// A tap on "近2年" sorts by it, descending; a second tap turns the direction.
		a.headerLayouts[2].performClick();
		assertEquals("dt_2n", a.sortKey);
		// The first tap on header 2 sets dt_2n and sorts descending; the second tap below keeps
		// the key and turns the order ascending.
		CommunityTestSupport.waitFor(() -> ordered(a.fundItems, (FundThrow f) -> num(f.getTwoYearThrow()), false));
		a.headerLayouts[2].performClick();
		CommunityTestSupport.waitFor(() -> ordered(a.fundItems, (FundThrow f) -> num(f.getTwoYearThrow()), true));
	}

	@Test
	public void ratingListShowsItsFirstPageAndSortsByAnAgency() throws Exception {
		final FundMarketStarsActivity a = Robolectric.buildActivity(FundMarketStarsActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> a.fundList.size() > 0);
		assertTrue(requests("jjpjall.html") > 0);
		// The opening order follows getHTStars; header 1 sets pjzs, after which rows follow
		// getZSStars, highest first.
		assertTrue(ordered(a.fundList, (FundStars f) -> stars(f.getHTStars()), false));
		a.headerLayouts[1].performClick();
		assertEquals("pjzs", a.sortKey);
		CommunityTestSupport.waitFor(() -> ordered(a.fundList, (FundStars f) -> stars(f.getZSStars()), false));
	}

	@Test
	public void rankingShowsItsFirstPageSortedByTheWeekAndSortsByTheMonthAndItsInvestRowsStarAndBuy() throws Exception {
		FundMarketRankingActivity a = Robolectric.buildActivity(FundMarketRankingActivity.class).setup().get();
		// fundRanking is private, so reflection fetches the FundListPage that owns the gains list,
		// its headers and its sort key.
		Field field = FundMarketRankingActivity.class.getDeclaredField("fundRanking");
		field.setAccessible(true);
		final FundListPage page = (FundListPage) field.get(a);
		CommunityTestSupport.waitFor(() -> page.fundList.size() > 0);
		// The first page holds at most 30 rows and fewer only when the server's total is smaller,
		// e.g. a total of 12 gives 12 rows.
		assertEquals(Math.min(30, page.fundTypeList.getTotalCount()), page.fundList.size());
		assertTrue(ordered(page.fundList, (FundGainsRanking f) -> num(f.getWeekGains()), false));
		page.headerLayouts[2].performClick();
		// Header 2 sets SYL_Y, after which the rows must descend by month gains.
		assertEquals("SYL_Y", page.sortKey);
		CommunityTestSupport.waitFor(() -> ordered(page.fundList, (FundGainsRanking f) -> num(f.getMonthGains()), false));

		// 定投排行: a row's star syncs and its Buy opens the purchase (through the login)
		QueryRecordManager.getInstance().setSyncStock(true);
		((NavigateBar) a.findViewById(R.id.rlSegNavbar)).getmButtons()[1].performClick();
		// Sync is switched on before the segment tap, so the star tap below is expected to send
		// the favourite to the server, seen as a MyFavorListForAppEx.aspx request.
		CommunityTestSupport.waitFor(() -> a.investRanking.fundList.size() > 0);
		ListView rows = (ListView) a.fundThrowLayout.findViewById(R.id.leftpartlist);
		FundThrow f = (FundThrow) a.investRanking.fundList.get(0);
		MarketTestSupport.adapter(rows).getView(0, null, rows).findViewById(R.id.btn_add).performClick();
		CommunityTestSupport.waitFor(() -> requests("MyFavorListForAppEx.aspx") > 0);
		// Sync is switched off again before the buy tap; the purchase class then arrives only as
		// the target extra, so the started screen is a different one that forwards there.
		QueryRecordManager.getInstance().setSyncStock(false);
		rows = (ListView) a.fundThrowLayout.findViewById(R.id.rightpartlist);
		MarketTestSupport.adapter(rows).getView(0, null, rows).findViewById(R.id.col6).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(FundPurchaseActivity.class.getName(), buy.getStringExtra("target"));
		assertEquals(f.getFundCode(), ((SecurityId) buy.getSerializableExtra("fund")).getCode());
	}

	@Test
	public void rankingRowsShowEachPeriodUnderItsHeaderAndMoneyFundsTheirYields() throws Exception {
		FundMarketRankingActivity a = Robolectric.buildActivity(FundMarketRankingActivity.class).setup().get();
		Field field = FundMarketRankingActivity.class.getDeclaredField("fundRanking");
		field.setAccessible(true);
		final FundListPage page = (FundListPage) field.get(a);
		// The right-hand ListView is fetched before any data arrives; the same instance is read
		// after the page switch below.
		ListView rows = (ListView) a.gainsRankingLayout.findViewById(R.id.rightpartlist);
		CommunityTestSupport.waitFor(() -> page.fundList.size() > 0);
		// 110278 under 单位净值, 近1周, 近1月, 近3月, 近6月, 今年来 (not its 23.30% since it began), 近1年, 近2年, 操作
		assertEquals("2.9887 26-12-11 4.93% -0.06% -0.25% 2.52% 0.16% -20.66% 13.51% 购买 ", MarketTestSupport.rowText(rows, 0));

		// 货币: 万份收益 and 7日年化, the highest yield (110175's) first
		page.navClickListener.onNavigateClicked(4);
		// The header swap to THROW_HEADERS and the new first row together show that the money-fund
		// page has replaced the earlier rows.
		CommunityTestSupport.waitFor(() -> page.fundList.size() > 0 && page.headerTexts[1].getText().toString().equals(FundListPage.THROW_HEADERS[1])
				&& MarketTestSupport.rowText(rows, 0).startsWith("0.8099 26-12-11 3.86% "));
		// the first row as the stand-in sent it for the page's own request
		java.io.InputStream in = new java.net.URL(NetConfig.route("http://" + page.currentRequest.getUrl())).openStream();
		// The page's own current request is fetched again through NetConfig.route, so the expected
		// values come from the same response the rows were built from; Data[0] is the first row.
		org.json.JSONObject sent = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("Data").getJSONObject(0);
		in.close();
		android.view.View row = MarketTestSupport.adapter(rows).getView(0, null, rows);
		// 14日年化, 28日年化, 35日年化, then 近1月, 近3月, 近1年
		int[] cols = { R.id.col3, R.id.col4, R.id.col5, R.id.col6, R.id.col7, R.id.col10 };
		// keys[i] is the JSON field expected in cols[i]; each is formatted to two places and given
		// a percent sign by the same StringUtils calls before comparing.
		String[] keys = { "FTYI", "TEYI", "TFYI", "SYL_Y", "SYL_3Y", "SYL_1N" };
		for (int i = 0; i < cols.length; i++) {
			// The field name is the assertion message, so a failure names the mismatching column.
			assertEquals(keys[i], StringUtils.appendPercent(StringUtils.formatDecimal(sent.getString(keys[i]), 2)),
					((android.widget.TextView) row.findViewById(cols[i])).getText().toString());
		}
	}
}
