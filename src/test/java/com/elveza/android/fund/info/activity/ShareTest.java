/*
 * Drives the article screen's share menu against a locally started server. setUp builds
 * FundInfoContentActivity from a one-item news list and waits until its article has loaded. Each
 * test then clicks a menu position and follows the activity that gets started. The WeChat test
 * reads the last request captured by WXAPIFactory and replays the reply through WXEntryActivity.
 * The Weibo test opens ShareSinaWeiboActivity, and the share must end with an account bound even
 * though setUp cleared it; it then checks the share recorded in the server's community state.
 */
package com.elveza.android.fund.info.activity;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.wxapi.WXEntryActivity;
import com.elveza.android.smb.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CommunityRoutes;
import stubs.server.StubServer;

/** Sharing a news article: to WeChat (answered through WXEntryActivity) and to Sina Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private StubServer server;
	private FundInfoContentActivity content;

	@Before
	public void setUp() throws Exception {
		server = CommunityTestSupport.startServer();
		// Clears any Sina account left by an earlier test, so the Weibo share starts unbound; the
		// test later checks that isWeiboBound has become true.
		FundApp.weiboManager.clearSinaAccount();
		FundInfoListBean bean = new FundInfoListBean();
		bean.setInfoCode("500101");
		bean.setInfoTitle("基金净值普涨（1）");
		bean.setInfoSource("基金资讯");
		bean.setInfoShowTime("2026-12-14 15:00");
		bean.setInfoCommentId("news500101");
		ArrayList<FundInfoListBean> list = new ArrayList<FundInfoListBean>();
		list.add(bean);
		// position is an index into fundInfoListBeanArray, so 0 selects the only bean in the list.
		Bundle extras = new Bundle();
		extras.putInt("position", 0);
		extras.putString("channelName", "滚动新闻");
		extras.putParcelableArrayList("fundInfoListBeanArray", list);
		content = Robolectric.buildActivity(FundInfoContentActivity.class, new Intent().putExtras(extras)).setup().get();
		// The article loads asynchronously from the server. The tests check text taken from it, so
		// they must not start before content.article is set.
		waitFor(() -> content.article != null);
	}

	@After
	public void tearDown() {
		CommunityTestSupport.stopServer(server);
	}

	@Test
	public void sharesAnArticleToWeChat() throws Exception {
		// Menu position 1 is the WeChat entry. The listener is built directly, so the view and
		// parent arguments are passed as null.
		new ShareMenuListener(content).onItemClick(null, null, 1, 0);
		// lastSent holds the request the app's WeChat send produced, so it can be inspected
		// without a WeChat client.
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastSent;
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
		assertEquals("基金净值普涨（1）", sent.message.title);
		// The description begins with the title followed by the opening of the article text, which
		// is why setUp waits for the article. Passing the description as the message shows it if
		// the check fails.
		assertTrue(sent.message.description, sent.message.description.startsWith("基金净值普涨（1）。本文为演示资讯正文第一段"));
		assertTrue(sent.message.mediaObject.webpageUrl.contains("id=news500101"));

		// WeChat answers through the app's WXEntryActivity
		Intent answer = shadowOf(content).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Building the entry activity from the reply intent runs its reply handling during setup.
		// That handling shows the result as a toast and finishes the activity.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void sharesAnArticleToSinaWeiboSigningInFirst() throws Exception {
		// Position 2 does not send anything directly; it starts ShareSinaWeiboActivity.
		new ShareMenuListener(content).onItemClick(null, null, 2, 0);
		Intent open = shadowOf(content).getNextStartedActivity();
		assertEquals(ShareSinaWeiboActivity.class.getName(), open.getComponent().getClassName());
		ShareSinaWeiboActivity share = Robolectric.buildActivity(ShareSinaWeiboActivity.class, open).setup().get();
		// onRightClick triggers the send, which completes asynchronously, hence the wait on the
		// toast.
		share.onRightClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FundApp.weiboManager.isWeiboBound());
		// The server keeps its state under keys. "community" holds a Bar whose shares list records
		// each share as the network, a colon, then the text and the article address.
		CommunityRoutes.Bar bar = (CommunityRoutes.Bar) server.state.get("community");
		assertEquals("sina:基金净值普涨（1） http://news.fundsite.example/news/news500101.html", bar.shares.get(0));
	}
}
