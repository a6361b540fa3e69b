package com.elveza.android.fund.activity.CashTreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.smb.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

		assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView,
				"action://goToTransferItem?fundname=定期宝7天A&&fundcode=900001"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FundCashTransferActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("900001", next.getStringExtra("fundcode"));
		FundCashTransferActivity t = Robolectric.buildActivity(FundCashTransferActivity.class, next).setup().get();
		assertEquals(0f, t.getWindow().getAttributes().alpha, 0.001);
		assertTrue(shadowOf(t.webView).getWebViewClient().shouldOverrideUrlLoading(t.webView, "action://transfterReady"));
		assertEquals(1f, t.getWindow().getAttributes().alpha, 0.001);
	}

	/**
	 * The links of the page at an address as a WebView shows it: the page's script carries the
	 * customer from the address's fragment into its query.
	 */
	private static List<String> links(String address) throws Exception {
		Matcher customer = Pattern.compile("customerNo=(\\d+)").matcher(address);
		assertTrue(address, customer.find());
		HttpURLConnection page = (HttpURLConnection) new URL(address.replaceFirst("#.*", "") + "?customerNo=" + customer.group(1))
				.openConnection();
		assertEquals(200, page.getResponseCode());
		Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
		List<String> links = new ArrayList<>();
		while (href.find()) {
			links.add(href.group(1).replace("&amp;", "&"));
		}
		return links;
	}

	/** The screen each link opens, one at a time; every link is the app's to handle. */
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
	public void fromTheTradeHomeThePagesLoadAndEachLinkReachesItsNativeAction() throws Exception {
		FundTradeMainActivity home = Robolectric.buildActivity(FundTradeMainActivity.class).setup().get();
		home.findViewById(R.id.layout_hqb).performClick();
		FundCashTreasureActivity a = Robolectric.buildActivity(FundCashTreasureActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		long end = System.currentTimeMillis() + 15000;
		while (!a.nativeFeaturesJs.equals(shadowOf(a.webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		List<String> links = links(a.loginUrl);
		// the customer's cards, to set their branch; the money funds, to see and to transfer into
		assertTrue(links.toString(), links.contains("action://bankcard?accountNo=1001&&bankCode=002&&bankName="
				+ URLEncoder.encode("中国工商银行", "UTF-8") + "&&bankCardNo=6222020200112233445"));
		assertTrue(links.toString(), links.contains("action://goToTransferItem?fundname=" + URLEncoder.encode("海川货币A", "UTF-8")
				+ "&&fundcode=110161"));
		List<String> opened = follow(a, a.webView, links);
		assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(
				"action://bankcard FundBankCardValidateActivity",
				"action://goToFundDetail FundDetailActivityGroup",
				"action://goToTransferItem FundCashTransferActivity",
				"action://hqbBuyFund FundPurchaseActivity",
				"action://transfter FundCashTransferActivity",
				"action://hqbTimer FundThrowHomeActivity", "action://suggest FundFeedBack",
				"action://changePassword FundModifyPasswordActivity", "action://backToLogin FundLoginActivity")));
		assertEquals("快速取现规则", shadowOf((android.app.AlertDialog) a.tipDialog).getTitle().toString());
		assertTrue(shadowOf((android.app.AlertDialog) a.tipDialog).getMessage().toString().contains("实时到账"));
		// 退出, the last link, ends the session
		assertEquals("action://exit FundHomeActivity", opened.get(opened.size() - 1));
		assertTrue(!UserSession.getInstance().isHasLogined());

		UserSession.getInstance().setHasLogined(true);
		FundCashTransferActivity t = Robolectric.buildActivity(FundCashTransferActivity.class).setup().get();
		// the page it loads: the transfer address, the customer in its fragment
		List<String> transfer = links(NetConfig.route(UrlConstants.appTransferUrl) + "#customerNo=88000001");
		List<String> openedThere = follow(t, t.webView, transfer);
		// 页面就绪 shows the screen, the others open theirs
		assertEquals(1f, t.getWindow().getAttributes().alpha, 0.001);
		assertTrue(openedThere.toString(), openedThere.containsAll(java.util.Arrays.asList("action://transfterReady ",
				"action://bankcard FundBankCardValidateActivity", "action://hqbBuyFund FundPurchaseActivity")));
	}
}
