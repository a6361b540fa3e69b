/*
 * Runs the fund search screen over the bundled fund database. A keyword typed into the search box
 * is answered by a query thread, so the tests wait for that thread, and then for the rows of the
 * typed keyword, before reading them. One test also adds a found fund to the watchlist and takes
 * it out again.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Fund search over the bundled fund database: by code, by name, and a search that finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class FundSearchActivityTest {

	private ActivityController<FundSearchActivity> controller;
	private FundSearchActivity activity;
	/** The query threads of earlier tests' search screens, still waiting. */
	private int others;

	@Before
	public void setUp() {
		// Counted before the activity is built, so a count above it shows that this screen's own
		// query thread is up before anything is typed.
		others = MarketTestSupport.searchQueriesWaiting();
		controller = Robolectric.buildActivity(FundSearchActivity.class).setup();
		activity = controller.get();
	}

	private List<String> search(final String keyword) throws Exception {
		CommunityTestSupport.waitFor(() -> MarketTestSupport.searchQueriesWaiting() > others);
		((EditText) activity.findViewById(R.id.searchbox)).setText(keyword);
		// A first result named "none" or a pending flag both mean the answer is not in yet, and
		// the rows must belong to the very keyword typed.
		CommunityTestSupport.waitFor(() -> !activity.results.isEmpty()
				&& !((SecurityId) activity.results.get(0)).getName().equals("none")
				&& activity.resultList.getAdapter() != null && activity.keyword.equals(keyword)
				// until the typed keyword's query answers, the rows are the last keyword's
				&& !activity.pendingFlag && activity.resultList.getAdapter().getCount() > 0);
		return MarketTestSupport.rows(activity, R.id.list);
	}

	@Test
	public void findsFundsByCodeAndByName() throws Exception {
		List<String> byCode = search("110001");
		assertTrue(byCode.get(0), byCode.get(0).contains("华信成长精选股票"));
		// The row's add button puts the fund on the watchlist, under its type letter and name.
		ListView list = (ListView) activity.findViewById(R.id.list);
		MarketTestSupport.adapter(list).getView(0, null, list).findViewById(R.id.addstock).performClick();
		QueryRecordManager records = QueryRecordManager.getInstance();
		try {
			assertTrue(records.hasRecord("110001"));
			// Record field 1 is the type letter followed by the name, here "o" then 华信成长精选股票.
			assertEquals("o华信成长精选股票", records.getRecord(records.indexOfRecord("110001"))[1]);
		} finally {
			// Removed in finally, so the shared watchlist singleton is left empty for later tests
			// even when an assert fails.
			records.removeRecord(activity, "110001");
		}
		List<String> byName = search("消费");
		assertTrue(byName.get(0), byName.get(0).contains("长江消费升级股票"));
		assertTrue(byName.get(0), byName.get(0).contains("110004"));
	}

	@Test
	public void aSearchThatFindsNothingSaysSo() throws Exception {
		List<String> rows = search("无此基金");
		// An empty search still gives one row, which holds the not-found message.
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("找不到"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sorry).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.sorry)).getText().length() > 0);
	}
}
