package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A fund's detail: each tab opens and shows the fund's data from the market server. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailActivityGroupTest {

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

	@Test
	public void eachTabOpensWithTheFundsData() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundDetailActivityGroup.class);
		intent.putExtra("fund", new SecurityId("华信成长精选股票", "110001", FundTypeConstants.openTypeName));
		final FundDetailActivityGroup group = Robolectric.buildActivity(FundDetailActivityGroup.class, intent).setup().get();
		assertEquals(5, group.activities.length);

		// Net-worth trend: the recent net values are listed.
		final FundDetailTrendActivity trend = (FundDetailTrendActivity) group.activities[0];
		MarketTestSupport.waitFor(() -> ((ListView) trend.findViewById(R.id.listView)).getAdapter() != null
				&& ((ListView) trend.findViewById(R.id.listView)).getAdapter().getCount() > 0);
		assertTrue(MarketTestSupport.rowText((ListView) trend.findViewById(R.id.listView), 0).contains("1.6227"));

		// Estimate: the intraday estimate curve arrives.
		group.switchToScreen(1);
		final FundDetailNetWorthEstimateActivity estimate = (FundDetailNetWorthEstimateActivity) group.activities[1];
		MarketTestSupport.waitFor(() -> estimate.paintView.dataList.size() > 0);
		assertEquals(1.6227f, estimate.paintView.netWorthBase, 0.0001f);

		// Ranking trend: the rank series is drawn.
		group.switchToScreen(2);
		final FundDetailRankingTrendActivity ranking = (FundDetailRankingTrendActivity) group.activities[2];
		MarketTestSupport.waitFor(() -> ranking.paintView.values != null && ranking.paintView.values.length > 0);

		// Archives: the notice tab lists the fund's notices.
		group.switchToScreen(3);
		final FundDetailArchivesActivity archives = (FundDetailArchivesActivity) group.activities[3];
		archives.onNavigateClicked(4);
		MarketTestSupport.waitFor(() -> archives.noticeBeans.size() > 0);
		assertNotNull(archives.noticeBeans.get(0));
		assertTrue(server.log.stream().anyMatch(l -> l.contains("FundJJGG.aspx")));
	}
}
