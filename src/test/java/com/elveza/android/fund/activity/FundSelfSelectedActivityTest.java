package com.elveza.android.fund.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The watchlist shows the funds added to it with their values from the market server. */
@RunWith(RobolectricTestRunner.class)
public class FundSelfSelectedActivityTest {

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
	public void showsTheAddedFundsWithTheirValues() throws Exception {
		QueryRecordManager records = QueryRecordManager.getInstance();
		records.addRecord(RuntimeEnvironment.getApplication(), new String[] { "110001", "o华信成长精选股票" });
		records.addRecord(RuntimeEnvironment.getApplication(), new String[] { "110039", "o华信稳健配置混合" });
		try {
			final Activity activity = Robolectric.buildActivity(FundSelfSelectedActivity.class).setup().get();
			MarketTestSupport.waitFor(() -> MarketTestSupport.rows(activity, R.id.rightpartlist).size() == 2);
			List<String> names = MarketTestSupport.rows(activity, R.id.leftpartlist);
			List<String> values = MarketTestSupport.rows(activity, R.id.rightpartlist);
			// Newest first: the fund added last heads the list.
			assertTrue(names.get(0), names.get(0).contains("华信稳健配置混合"));
			assertTrue(names.get(1), names.get(1).contains("华信成长精选股票"));
			// 110001: net value 1.6227, estimate 1.6194 in the data file.
			assertTrue(values.get(1), values.get(1).contains("1.6227"));
			assertTrue(values.get(1), values.get(1).contains("1.6194"));
		} finally {
			records.removeRecord(RuntimeEnvironment.getApplication(), "110001");
			records.removeRecord(RuntimeEnvironment.getApplication(), "110039");
		}
	}
}
