package com.elveza.android.fund.activity.CashTreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StartApp;
import stubs.server.StubServer;

/**
 * Cash treasure: the page opens at the step asked for (here paying money in for a fund), for the
 * signed-in customer, once the page version is known; the transfer step it asks for opens the
 * transfer screen on that fund, which shows once its page says it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class CashTreasureTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		Context c = RuntimeEnvironment.getApplication();
		StartApp.prepareDevice(RuntimeEnvironment.getApplication());
		UserSession.getInstance().getUser().setCustomerNo(c, "88000001");
		UserSession.getInstance().setHasLogined(true);
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	@Test
	public void thePageOpensAtTheAskedStepAndItsTransferStepOpensTheTransferScreen() throws Exception {
		Intent intent = new Intent().putExtra("recharge", true).putExtra("fund", new SecurityId("定期宝7天A", "900001", "dqb"));
		FundCashTreasureActivity a = Robolectric.buildActivity(FundCashTreasureActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 15000;
		while (!a.nativeFeaturesJs.equals(shadowOf(a.webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(a.nativeFeaturesJs, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals("2.3.1", a.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).getString("ServVer", ""));
		assertTrue(a.loginUrl, a.loginUrl.startsWith(server.base() + "/"));
		assertTrue(a.loginUrl, a.loginUrl.contains("customerNo=88000001&&") && a.loginUrl.endsWith("goPage=recharge/dqb/900001"));
		loaded(a);

		assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView,
				"action://goToTransferItem?fundname=定期宝7天A&&fundcode=900001"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FundCashTransferActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("900001", next.getStringExtra("fundcode"));
		FundCashTransferActivity t = Robolectric.buildActivity(FundCashTransferActivity.class, next).setup().get();
		assertEquals(0f, t.getWindow().getAttributes().alpha, 0.001);
		// the page is told of the branch-bank and fund-buy features along with its server
		assertTrue(shadowOf(t.webView).getLastLoadedUrl().startsWith("javascript:window.nativeFeatures={set_branch_bank:true,hqbBuyFund:true,server:"));
		assertTrue(shadowOf(t.webView).getWebViewClient().shouldOverrideUrlLoading(t.webView, "action://transfterReady"));
		assertEquals(1f, t.getWindow().getAttributes().alpha, 0.001);
		// its 快速取现规则 link shows the rules on the page
		assertTrue(shadowOf(t.webView).getWebViewClient().shouldOverrideUrlLoading(t.webView, "action://openWitNgoPdf"));
		android.app.AlertDialog rules = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing() && !t.isFinishing());
		assertEquals("快速取现规则", shadowOf(rules).getTitle().toString());
	}

	/** What the page does once it has loaded (the stand-in's page calls it on load, which this WebView doesn't run): its 60-second timeout is called off. */
	private static void loaded(FundCashTreasureActivity a) {
		assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "action://removeLoading"));
	}

	/** The screen each address opens, one at a time; every address is the app's to handle. */
	private static List<String> follow(android.app.Activity a, android.webkit.WebView web, List<String> links) {
		List<String> opened = new ArrayList<>();
		for (String link : links) {
			// what the screens opened before is not this link's
			while (shadowOf(a).getNextStartedActivity() != null) {
			}
			assertTrue(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
			Intent next = shadowOf(a).getNextStartedActivity();
			opened.add(link.replaceFirst("\\?.*", "") + " " + (next == null ? "" : next.getComponent().getClassName().replaceFirst(".*\\.", "")));
		}
		return opened;
	}

	@Test
	public void fromTheTradeHomeThePageLoadsAndEachActionOpensItsScreen() throws Exception {
		FundTradeMainActivity home = Robolectric.buildActivity(FundTradeMainActivity.class).setup().get();
		home.findViewById(R.id.layout_hqb).performClick();
		FundCashTreasureActivity a = Robolectric.buildActivity(FundCashTreasureActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		long end = System.currentTimeMillis() + 15000;
		while (!a.nativeFeaturesJs.equals(shadowOf(a.webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		loaded(a);
		List<String> opened = follow(a, a.webView, Arrays.asList("action://bankcard?accountNo=1001&&bankCode=002&&bankName="
				+ URLEncoder.encode("中国工商银行", "UTF-8") + "&&bankCardNo=6222020200112233445", "action://goToFundDetail?fundcode=110161",
				"action://hqbBuyFund", "action://transfter", "action://hqbTimer", "action://suggest", "action://changePassword",
				"action://openWitNgoPdf", "action://backToLogin"));
		assertEquals(Arrays.asList("action://bankcard FundBankCardValidateActivity", "action://goToFundDetail FundDetailActivityGroup",
				"action://hqbBuyFund FundPurchaseActivity", "action://transfter FundCashTransferActivity",
				"action://hqbTimer FundThrowHomeActivity", "action://suggest FundFeedBack",
				"action://changePassword FundModifyPasswordActivity", "action://openWitNgoPdf ", "action://backToLogin FundLoginActivity"), opened);
		// 快速取现规则
		assertEquals("快速取现规则", shadowOf((android.app.AlertDialog) a.tipDialog).getTitle().toString());
		assertTrue(shadowOf((android.app.AlertDialog) a.tipDialog).getMessage().toString().contains("实时到账"));
		// 退出 ends the session
		UserSession.getInstance().setHasLogined(true);
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "action://exit");
		assertTrue(!UserSession.getInstance().isHasLogined());
	}
}
