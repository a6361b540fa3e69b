package com.elveza.android.fund.activity.CashTreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.account.UserSession;

import java.time.Duration;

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
}
