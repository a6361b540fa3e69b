package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/** Orders: a purchase and a redemption change the holdings, a cancel undoes the purchase. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
		TradeTestSupport.loggedIn();
	}

	@After
	public void tearDown() {
		TradeTestSupport.stop(server);
	}

	private double share(String fundCode) {
		double share = 0;
		for (TradeRoutes.Holding h : TradeTestSupport.trade(server).holdingsOf(TradeTestSupport.CUSTOMER)) {
			share += h.fundCode.equals(fundCode) ? h.share : 0;
		}
		return share;
	}

	private FundPurchasePreviewActivity buy(double amount, String password) {
		ShadowAlertDialog.reset();
		Intent intent = new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001")).putExtra("CODE", "110001")
				.putExtra("CHARGE", "001").putExtra("AMOUNT", amount).putExtra("ACCOUNT", "1001")
				.putExtra("PAYMENT", "bankcard").putExtra("BANK", "中国工商银行").putExtra("BANK_CODE", "002");
		FundPurchasePreviewActivity activity = Robolectric.buildActivity(FundPurchasePreviewActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.edittext_tradePassword)).setText(password);
		activity.findViewById(R.id.button_purchaseConfirm).performClick();
		return activity;
	}

	@Test
	public void aPurchaseAddsSharesAndItsCancelTakesThemBack() throws Exception {
		FundPurchasePreviewActivity activity = buy(1000, TradeTestSupport.PASSWORD);
		TradeTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundApplyAcceptedActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("1", result.getStringExtra("STATE"));
		assertEquals(3000 + 1000 / 1.6227, share("110001"), 0.01);
		TradeRoutes.Order order = TradeTestSupport.trade(server).ordersOf(TradeTestSupport.CUSTOMER).get(0);
		assertEquals("申购", order.businType);

		TradeOrderInfo info = new TradeOrderInfo();
		info.setCode(order.serialNo);
		FundWithdrawalsConfirmActivity cancel = Robolectric.buildActivity(FundWithdrawalsConfirmActivity.class,
				new Intent().putExtra("fundWithdrawalsData", info)).setup().get();
		TradeTestSupport.waitFor(() -> TradeTestSupport.requests(server, "/home/GetCancelDetail") == 1);
		((EditText) cancel.findViewById(R.id.et_confirm_password)).setText(TradeTestSupport.PASSWORD);
		cancel.findViewById(R.id.btn_confirm_commit).performClick();
		TradeTestSupport.waitFor(() -> "已撤单".equals(order.appState));
		assertEquals(3000, share("110001"), 0.0001);
	}

	@Test
	public void aPurchaseNeedsTheTradePasswordAndTheFundsMinimum() throws Exception {
		buy(1000, "NotMine123");
		assertEquals("交易密码错误", TradeTestSupport.dialogMessage());
		buy(50, TradeTestSupport.PASSWORD);
		assertEquals("买入金额不能低于100元", TradeTestSupport.dialogMessage());
		assertEquals(3000, share("110001"), 0.0001);
	}

	private FundRedemptionConfirmActivity sell(String share) {
		ShadowAlertDialog.reset();
		AssetsData held = new AssetsData();
		held.setShareId("S0002");
		held.setFundCode("110004");
		held.setFundName("长江消费升级股票");
		held.setBankCardNo("7665");
		Intent intent = new Intent().putExtra("assetsData", held).putExtra("redempShare", share).putExtra("method", "1")
				.putExtra("paytype", "card").putExtra("bankName", "中国农业银行").putExtra("upperShare", share);
		FundRedemptionConfirmActivity activity = Robolectric.buildActivity(FundRedemptionConfirmActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.edt_pwd)).setText(TradeTestSupport.PASSWORD);
		activity.findViewById(R.id.btn_confirm).performClick();
		return activity;
	}

	@Test
	public void aRedemptionTakesSharesWithinTheLimits() throws Exception {
		sell("5000");
		assertEquals("卖出份额超过可用份额", TradeTestSupport.dialogMessage());
		sell("5");
		assertEquals("卖出份额不能低于10份", TradeTestSupport.dialogMessage());
		FundRedemptionConfirmActivity activity = sell("200");
		TradeTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(FundRedemptionAcceptActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1000, share("110004"), 0.0001);
		assertTrue(TradeTestSupport.trade(server).ordersOf(TradeTestSupport.CUSTOMER).get(0).businType.equals("赎回"));
	}
}
