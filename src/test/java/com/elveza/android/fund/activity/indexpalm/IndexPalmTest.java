package com.elveza.android.fund.activity.indexpalm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.os.Looper;

import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestData;
import com.elveza.android.fund.bean.trade.TransactionRecord;
import com.elveza.android.smb.R;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/** 指数宝: the query lists the account's index orders page by page; a cancel undoes an order. */
@RunWith(RobolectricTestRunner.class)
public class IndexPalmTest {

	private static final String CUSTOMER = "88000001";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		Context c = RuntimeEnvironment.getApplication();
		UserSession.getInstance().getUser().setCustomerNo(c, CUSTOMER);
		UserSession.getInstance().getUser().setUid(c, CUSTOMER);
		UserSession.getInstance().setHasLogined(true);
		SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(c), "user_key", UserSession.getInstance().getUser());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	private String buy(String fundCode, String amount) throws Exception {
		java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(
				server.base() + "/tradeapi.fundtrade.example:451/zsb/ExecIndexBagRecharge").openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write(("Uid=" + CUSTOMER + "&Pwd=" + TradeRoutes.md5("Trade1234") + "&FundCode=" + fundCode
				+ "&FundAmount=" + amount + "&PayBank=1001").getBytes("UTF-8"));
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void listsIndexOrdersPageByPage() throws Exception {
		// 25 index purchases at the stand-in server; the account's other trade orders stay out
		for (int i = 0; i < 25; i++) {
			assertTrue(buy("110134", "100").contains("\"Success\":true"));
		}
		FundIndexQueryTransationActivity activity = Robolectric.buildActivity(FundIndexQueryTransationActivity.class).setup().get();
		waitFor(() -> activity.applyItems.size() == 20);
		assertEquals(25, activity.applyList.getTotalCount());
		TradeQueryRequestData newest = (TradeQueryRequestData) activity.applyItems.get(0);
		assertEquals("110134", newest.getFundCode());

		// reaching the bottom loads page 2 below page 1; there is no page 3
		new QueryTransactionPagingListenerI(activity).onReachEnd(1);
		waitFor(() -> activity.applyItems.size() == 25);
		assertEquals(2, activity.applyList.getRequestPage());
		new QueryTransactionPagingListenerI(activity).onReachEnd(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, activity.applyList.getRequestPage());
		assertEquals(25, activity.applyItems.size());
	}

	@Test
	public void cancelsAnAcceptedOrder() throws Exception {
		JSONObject bought = new JSONObject(buy("110141", "300")).getJSONObject("Data");
		String serial = bought.getString("SerialNo");
		TradeRoutes.Trade t = TradeRoutes.trade(server);
		double balance = t.cards.get(0).balance;
		// the order as the cancel list gives it
		JSONObject row = new JSONObject("{\"SerialNo\":\"" + serial + "\",\"AppAmount\":\"300.00\",\"AppVol\":\"--\","
				+ "\"FundName\":\"\",\"FundCode\":\"110141\",\"AppTime\":\"\",\"Workday\":\"\",\"BusinType\":\"申购\","
				+ "\"BankName\":\"\",\"BankCardNo\":\"\",\"AppState\":\"已受理\",\"AppStateType\":\"1\",\"BusinTypeNum\":\"022\"}");
		TransactionRecord item = new TransactionRecord();
		item.parseJson(row);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundIndexCancelPreviewActivity.class)
				.putExtra(TransactionRecord.CLASS_NAME, item);
		FundIndexCancelPreviewActivity activity = Robolectric.buildActivity(FundIndexCancelPreviewActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.txt_confirm_pwd_input)).setText("Trade1234");
		activity.findViewById(R.id.btn_confirm_commit).performClick();
		waitFor(() -> {
			synchronized (t) {
				return "已撤单".equals(t.orders.get(t.orders.size() - 1).appState);
			}
		});
		assertEquals(balance + 300, t.cards.get(0).balance, 0.001);
	}
}
