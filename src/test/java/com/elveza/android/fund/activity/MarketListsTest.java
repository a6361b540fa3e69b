package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elveza.android.fund.activity.ranking.FundListPage;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.FundThrow;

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
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	private static <T> void assertDescending(List<?> rows, ToDoubleFunction<T> key) {
		for (int i = 1; i < rows.size(); i++) {
			@SuppressWarnings("unchecked")
			double prev = key.applyAsDouble((T) rows.get(i - 1));
			@SuppressWarnings("unchecked")
			double cur = key.applyAsDouble((T) rows.get(i));
			assertTrue(prev + " before " + cur, prev >= cur);
		}
	}

	private static double num(String s) {
		return Double.parseDouble(s.replace("%", ""));
	}

	private int requests(String part) {
		synchronized (server.log) {
			return (int) server.log.stream().filter(l -> l.contains(part)).count();
		}
	}

	@Test
	public void netWorthListShowsItsFirstPageAndSortsByNetValue() throws Exception {
		final FundMarketNetWorthActivity a = Robolectric.buildActivity(FundMarketNetWorthActivity.class).setup().get();
		MarketTestSupport.waitFor(() -> a.fundList.size() > 0);
		// The default page comes from the all-funds page, sorted by the day's change.
		assertTrue(requests("jjjzall.html") > 0);
		assertDescending(a.fundList, (FundNetWorth f) -> num(f.getLimitValueFormatted()));
		a.sortHeaderLayouts[0].performClick();
		MarketTestSupport.waitFor(() -> requests("t=jjjz") > 0 && a.fundList.size() > 0 && a.listSortField.equals("dwjz"));
		MarketTestSupport.waitFor(() -> {
			List<?> rows = a.fundList;
			return rows.size() > 1 && num(((FundNetWorth) rows.get(0)).getUnitValueFormatted()) >= num(((FundNetWorth) rows.get(rows.size() - 1)).getUnitValueFormatted());
		});
		assertDescending(a.fundList, (FundNetWorth f) -> num(f.getUnitValueFormatted()));
	}

	@Test
	public void investListShowsItsFirstPageAndSortsByAColumn() throws Exception {
		final FundThrowActivity a = Robolectric.buildActivity(FundThrowActivity.class).setup().get();
		MarketTestSupport.waitFor(() -> a.fundItems.size() > 0);
		assertDescending(a.fundItems, (FundThrow f) -> num(f.getOneYearThrow()));
		// A tap on "近2年" sorts by it, descending; a second tap turns the direction.
		a.headerLayouts[2].performClick();
		MarketTestSupport.waitFor(() -> requests("sort=dt_2n,desc") > 0 && a.fundItems.size() > 0 && a.sortKey.equals("dt_2n"));
		MarketTestSupport.waitFor(() -> num(a.fundItems.get(0).getTwoYearThrow()) >= num(a.fundItems.get(a.fundItems.size() - 1).getTwoYearThrow()));
		assertDescending(a.fundItems, (FundThrow f) -> num(f.getTwoYearThrow()));
		a.headerLayouts[2].performClick();
		MarketTestSupport.waitFor(() -> requests("sort=dt_2n,asc") > 0 && a.fundItems.size() > 1
				&& num(a.fundItems.get(0).getTwoYearThrow()) <= num(a.fundItems.get(a.fundItems.size() - 1).getTwoYearThrow()));
	}

	@Test
	public void ratingListShowsItsFirstPage() throws Exception {
		final FundMarketStarsActivity a = Robolectric.buildActivity(FundMarketStarsActivity.class).setup().get();
		MarketTestSupport.waitFor(() -> a.fundList.size() > 0);
		assertTrue(requests("jjpjall.html") > 0 || requests("t=rating") > 0);
		assertTrue(((FundStars) a.fundList.get(0)).getHTStars().endsWith("星"));
	}

	@Test
	public void rankingShowsItsFirstPageSortedByTheWeek() throws Exception {
		FundMarketRankingActivity a = Robolectric.buildActivity(FundMarketRankingActivity.class).setup().get();
		Field field = FundMarketRankingActivity.class.getDeclaredField("fundRanking");
		field.setAccessible(true);
		final FundListPage page = (FundListPage) field.get(a);
		MarketTestSupport.waitFor(() -> page.fundList.size() > 0);
		assertEquals(Math.min(30, page.fundTypeList.getTotalCount()), page.fundList.size());
		assertDescending(page.fundList, (FundGainsRanking f) -> num(f.getWeekGains()));
	}
}
