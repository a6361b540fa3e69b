/*
 * Robolectric tests run the fund bar screens against a StubServer from CommunityTestSupport whose
 * state under "community", a CommunityRoutes.Bar, holds the posts and replies the tests inspect
 * after the app acts. Posts carry a token from DesTokenEncoder that the server checks against the
 * text and the time with CommunityRoutes.tokenValid, so setUp sets HkTimeUtil's simulated clock to
 * the current Hong Kong time, and one test moves it three hours back to get a post refused. Tests
 * open screens with intents, wait on their loaded lists or latest toast, then compare with the
 * server's records.
 */
package com.elveza.android.fund.guba.activity;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.elveza.android.decode.DesTokenEncoder;
import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.smb.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CommunityRoutes;
import stubs.server.StubServer;

/** The fund bar: hot topics, a bar's posts, an article with its replies, posting and replying, and the post token. */
@RunWith(RobolectricTestRunner.class)
public class FundbarTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = CommunityTestSupport.startServer();
		// a trade login earlier in the run sets the app's clock from its server's: set it to now
		String hk = LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")).format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss"));
		// The text splits at the space: "20261108 174905" gives date 20261108 and time 174905; a
		// leading zero in the time just drops out of the int.
		HkTimeUtil.setSimulatedTime(Integer.parseInt(hk.substring(0, 8)), Integer.parseInt(hk.substring(9)));
	}

	@After
	public void tearDown() {
		CommunityTestSupport.stopServer(server);
	}

	private CommunityRoutes.Bar bar() {
		// The live server record, so it reflects posts and replies as soon as the server stores
		// them.
		return (CommunityRoutes.Bar) server.state.get("community");
	}

	private FundbarArticleActivity openArticle(String id, String replies) throws Exception {
		Intent i = new Intent().putExtra("stockId", "110001").putExtra("stockName", "华信成长精选股票").putExtra("code", "110001")
				.putExtra("id", id).putExtra("title", "讨论帖").putExtra("author", "股友").putExtra("reply", replies)
				.putExtra("click", "100").putExtra("from", "list");
		final FundbarArticleActivity a = Robolectric.buildActivity(FundbarArticleActivity.class, i).setup().get();
		// More than one row, because a lone header is there before anything loads.
		waitFor(() -> a.adapter.getCount() > 1);
		return a;
	}

	@Test
	public void listsHotTopicsAndABarsPosts() throws Exception {
		final FundbarHomeActivity home = Robolectric.buildActivity(FundbarHomeActivity.class).setup().get();
		waitFor(() -> home.articles.size() > 0);
		// The first page holds 20 posts.
		assertEquals(20, home.articles.size());
		// newest activity first: post 1008 was written last, at 17:49
		assertEquals("1008", home.articles.get(0).getId());
		assertEquals("华信成长精选股票", home.articles.get(0).getTopicBar());

		Intent i = new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001"));
		// FundDetailActivityGroup hands the bar tab its title bar and menu before showing it
		ActivityController<FundbarListActivity> c = Robolectric.buildActivity(FundbarListActivity.class, i).create();
		final FundbarListActivity list = c.get();
		// setup must come after create and before start.
		list.setup(null, new GTitleBar(list), new BottomMenu(list));
		c.start().resume().visible();
		waitFor(() -> list.articles.size() > 0 && list.listView.getAdapter() != null);
		assertEquals(20, list.articles.size());
		assertEquals("[置顶]置顶：吧规", ((Map) list.articles.get(0)).get("title"));
		assertFalse(list.noMoreData);

		// the second page holds the last 3 of the bar's 23 posts, and ends the list
		new ListPageListener(list).onLoadMore();
		waitFor(() -> list.articles.size() > 20);
		assertEquals(23, list.articles.size());
		assertTrue(list.noMoreData);
	}

	@Test
	public void readsAnArticlePageByPageAndReplies() throws Exception {
		FundbarArticleActivity a = openArticle("1002", "55");
		// header, the post itself, then the first 50 of 55 replies
		assertEquals(2, a.totalPages);
		assertEquals(52, a.adapter.getCount());
		assertEquals("第1条回复", ((Map) a.adapter.getItems().get(2)).get("info"));

		a.currentPage++;
		a.loadPage(a.currentPage);
		// Page two replaces the rows, with the 55th reply at index 5.
		waitFor(() -> a.adapter.getCount() == 6);
		assertEquals("第55条回复", ((Map) a.adapter.getItems().get(5)).get("info"));

		// Menu item 0 sends a reply; the server then has 56 and the app appends it as row 6.
		new ArticleMenuClickListener(a).onItemClick(null, null, 0, 0);
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		CommunityRoutes.Post post = bar().posts.get("1002");
		assertEquals(56, post.replies.size());
		// Each reply is an array whose index 2 holds the text.
		assertEquals("支持楼主", post.replies.get(55)[2]);
		assertEquals("支持楼主", ((Map) a.adapter.getItems().get(6)).get("info"));
	}

	@Test
	public void postsANewTopicAndRepliesToIt() throws Exception {
		Intent i = new Intent().putExtra("stockId", "110161").putExtra("stockName", "海川货币A").putExtra("from", "list");
		FundbarPostArticleActivity p = Robolectric.buildActivity(FundbarPostArticleActivity.class, i).setup().get();
		((EditText) p.findViewById(R.id.newarticletitle)).setText("收益怎么样");
		((EditText) p.findViewById(R.id.newarticlecontent)).setText("七日年化还能维持吗？");
		p.onRightClick();
		waitFor(() -> "发布成功，请等待列表刷新".equals(ShadowToast.getTextOfLatestToast()));
		CommunityRoutes.Post made = null;
		for (CommunityRoutes.Post post : bar().posts.values()) {
			if (post.title.equals("收益怎么样")) {
				made = post;
			}
		}
		// The post is filed under the stockId from the intent.
		assertEquals("110161", made.code);
		assertEquals("七日年化还能维持吗？", made.text);

		Intent r = new Intent().putExtra("stockId", "110161").putExtra("id", made.id);
		FundbarReplyActivity reply = Robolectric.buildActivity(FundbarReplyActivity.class, r).setup().get();
		reply.contentInput.setText("能，放心");
		reply.onRightClick();
		// A final copy, because the lambda cannot capture made.
		final CommunityRoutes.Post target = made;
		waitFor(() -> target.replies.size() == 1);
		assertEquals("能，放心", target.replies.get(0)[2]);
	}

	@Test
	public void anEmptyOrRejectedPostIsRefusedAndARejectedOneKeepsItsText() throws Exception {
		FundbarPostArticleActivity p = Robolectric.buildActivity(FundbarPostArticleActivity.class,
				new Intent().putExtra("stockId", "110001").putExtra("stockName", "华信成长精选股票")).setup().get();
		((EditText) p.findViewById(R.id.newarticletitle)).setText("只有标题");
		p.onRightClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入正文", shadowOf(shown).getMessage().toString());
		// A missing body is refused on the device, so no post request appears in the server log.
		assertFalse(server.log.toString(), server.log.toString().contains("ruanjian_post"));

		// and the server takes no empty text even with a good token
		String url = server.base() + "/post-b.example/ruanjian_post.aspx?code=110001&type=4&title="
				+ URLEncoder.encode("只有标题", "GBK") + "&text=&pass=" + DesTokenEncoder.buildToken("");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			// The server answers in UTF-8 that title and text must not be empty.
			assertEquals("标题和内容不能为空", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		// a post whose token the server refuses (the app's clock three hours behind) keeps what was typed
		String behind = LocalDateTime.now(ZoneId.of("Asia/Hong_Kong")).minusHours(3).format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss"));
		HkTimeUtil.setSimulatedTime(Integer.parseInt(behind.substring(0, 8)), Integer.parseInt(behind.substring(9)));
		((EditText) p.findViewById(R.id.newarticlecontent)).setText("正文在这里");
		p.onRightClick();
		waitFor(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("只有标题", ((EditText) p.findViewById(R.id.newarticletitle)).getText().toString());
		assertEquals("正文在这里", ((EditText) p.findViewById(R.id.newarticlecontent)).getText().toString());
	}

	@Test
	public void thePostTokenIsForThatTextAndThatTime() throws Exception {
		String text = "今天净值涨了不少";
		String token = DesTokenEncoder.buildToken(text);
		LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Hong_Kong"));
		assertTrue(CommunityRoutes.tokenValid(token, text, now));
		assertFalse(CommunityRoutes.tokenValid(token, "明天净值涨了不少", now));
		// The same token fails for other text, two hours later, or cut to its first 16 characters.
		assertFalse(CommunityRoutes.tokenValid(token, text, now.plusHours(2)));
		assertFalse(CommunityRoutes.tokenValid(token.substring(0, 16), text, now));
	}
}
