/*
 * Checks the news home list and its paging against the local server, then opens an article from
 * the list. setUp waits until the first page has filled newsList. The reading test clicks a row,
 * builds the started FundInfoContentActivity from that intent, and waits for its WebView to
 * receive the rendered page. The paging test calls onLoadMore and checks that only new, unfiltered
 * items are appended.
 */
package com.elveza.android.fund.news.activity;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.info.activity.FundInfoContentActivity;
import com.elveza.android.smb.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

/** News: the channel list, paging it, and reading an article. */
@RunWith(RobolectricTestRunner.class)
public class FundInfoTest {

	private StubServer server;
	private FundInfoHomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = CommunityTestSupport.startServer();
		home = Robolectric.buildActivity(FundInfoHomeActivity.class).setup().get();
		// newsList is filled asynchronously, so count assertions must wait for at least one item.
		waitFor(() -> home.newsList.size() > 0);
	}

	@After
	public void tearDown() {
		CommunityTestSupport.stopServer(server);
	}

	/**
	 * newsList holds untyped items, hence the cast to FundInfoListBean.
	 */
	private String title(int i) {
		return ((FundInfoListBean) home.newsList.get(i)).getInfoTitle();
	}

	@Test
	public void readsTheNewsListAndAnArticle() throws Exception {
		// 20 on the first page, less the one closed to comments and the 东方视点 one
		assertEquals(18, home.newsList.size());
		assertEquals("基金净值普涨（1）", title(0));
		// List positions count header views. Header count plus 1 therefore selects newsList item
		// 1, the second article, which is why the page is checked against title(1).
		home.onItemClick(home.pullableList, null, home.pullableList.getHeaderViewsCount() + 1, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(FundInfoContentActivity.class.getName(), open.getComponent().getClassName());

		final FundInfoContentActivity content = Robolectric.buildActivity(FundInfoContentActivity.class, open).setup().get();
		// The wait looks for body text, so a page loaded before the article body arrives does not
		// end it.
		waitFor(() -> {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) content.findViewById(R.id.WebView01)).getLastLoadDataWithBaseURL();
			return page != null && page.data.contains("第二段");
		});
		String page = shadowOf((WebView) content.findViewById(R.id.WebView01)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains(title(1)));
		assertTrue(page, page.contains("基金资讯"));
	}

	@Test
	public void loadingMoreAppendsTheNextPageOnly() throws Exception {
		home.onLoadMore();
		// 18 from the first page plus 5 more gives 23. Positions 17 and 22 are the last item of
		// each page.
		waitFor(() -> home.newsList.size() > 18);
		assertEquals(23, home.newsList.size());
		assertEquals("ETF规模（20）", title(17));
		assertEquals("QDII额度（25）", title(22));
		// The set catches duplicates: add returns false if a code from the first page was appended
		// again.
		Set<String> codes = new HashSet<String>();
		for (Object bean : home.newsList) {
			assertTrue(codes.add(((FundInfoListBean) bean).getInfoCode()));
			assertFalse(((FundInfoListBean) bean).getInfoTitle().contains("东方视点"));
		}
	}
}
