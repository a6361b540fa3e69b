/*
 * Drives the buy, cancel and sell screens against the stub server and checks both what the screens
 * show and the holdings and orders the server ends up with. The share helper reads holdings
 * straight from the server, so changes are checked apart from the app. buy and sell fill in and
 * confirm the last screen of each flow with fixed intents, and the longer tests walk from the
 * first screen to the last. Each step passes its Intent to the next screen by hand.
 * ShadowAlertDialog is reset before each action so that dialogMessage reads the dialog from that
 * action only.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/**
 * Orders: a purchase (its fee and limits on the payment screen) and a redemption (its share limits on
 * the sell screen) change the holdings; a cancel from the cancel list undoes the purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

	/**
	 * Started fresh in setUp and stopped in tearDown; share and the order checks read its state.
	 */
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
		// Sums every holding of the fund, so split holdings add up and a fund with no holding
		// gives 0.
		for (TradeRoutes.Holding h : TradeTestSupport.trade(server).holdingsOf(TradeTestSupport.CUSTOMER)) {
			share += h.fundCode.equals(fundCode) ? h.share : 0;
		}
		return share;
	}

	private FundPurchasePreviewActivity buy(double amount, String password) {
		// Clears earlier dialogs so that a caller's dialogMessage sees only this purchase's reply.
		ShadowAlertDialog.reset();
		Intent intent = new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001")).putExtra("CODE", "110001")
				.putExtra("CHARGE", "0").putExtra("AMOUNT", amount).putExtra("ACCOUNT", "1001")
				.putExtra("PAYMENT", "bankcard").putExtra("BANK", "中国工商银行").putExtra("BANK_CODE", "002");
		// Returns right after the click without waiting, so callers wait for the server's reply
		// themselves.
		FundPurchasePreviewActivity activity = Robolectric.buildActivity(FundPurchasePreviewActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.edittext_tradePassword)).setText(password);
		activity.findViewById(R.id.button_purchaseConfirm).performClick();
		return activity;
	}

	@Test
	public void aPurchaseAddsSharesAndItsCancelTakesThemBack() throws Exception {
		FundPurchasePreviewActivity activity = buy(1000, TradeTestSupport.PASSWORD);
		// The next screen starts only after the server replies, so the test waits until the Intent
		// is queued.
		CommunityTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundApplyAcceptedActivity.class.getName(), result.getComponent().getClassName());
		FundApplyAcceptedActivity accepted = Robolectric.buildActivity(FundApplyAcceptedActivity.class, result).setup().get();
		assertEquals("您的买入申请已受理！", ((TextView) accepted.findViewById(R.id.textView_result)).getText().toString());
		// the fee, 1.5 % at the card's 40 %, comes out of the amount before it buys at 1.6227
		assertEquals(3000 + 1000 / (1 + 0.015 * 0.4) / 1.6227, share("110001"), 0.01);
		// The customer has no other orders, so the first one is the purchase just made.
		TradeRoutes.Order order = TradeTestSupport.trade(server).ordersOf(TradeTestSupport.CUSTOMER).get(0);
		assertEquals("申购", order.businType);

		FundWithdrawalsConfirmActivity cancel = cancelScreen(order.serialNo);
		// the order as its application: a purchase of 1000.00 元
		CommunityTestSupport.waitFor(() -> "1000.00元".equals(((TextView) cancel.findViewById(R.id.txt_confirm_money)).getText().toString()));
		assertEquals("买入申请", ((TextView) cancel.findViewById(R.id.txt_confirm_type)).getText().toString());
		((EditText) cancel.findViewById(R.id.et_confirm_password)).setText(TradeTestSupport.PASSWORD);
		cancel.findViewById(R.id.btn_confirm_commit).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
		// Read from the order object fetched before the cancel, so this checks the server's record
		// of the order, not a screen.
		assertEquals("已撤单", order.appState);
		// Back to exactly 3000: the cancel removes the 612.58 shares that the purchase added.
		assertEquals(3000, share("110001"), 0.0001);
		FundWithdrawalsAcceptActivity done = Robolectric.buildActivity(FundWithdrawalsAcceptActivity.class,
				shadowOf(cancel).getNextStartedActivity()).setup().get();
		assertEquals("已撤单", ((TextView) done.findViewById(R.id.txt_confirm_cut_state)).getText().toString());
	}

	/** The cancel screen of the purchase, the one row of the cancel list. */
	private FundWithdrawalsConfirmActivity cancelScreen(String serialNo) throws Exception {
		// the cancel list: a purchase by card warns that the money returns in two working days
		ShadowAlertDialog.reset();
		FundWithdrawalsActivity list = Robolectric.buildActivity(FundWithdrawalsActivity.class).setup().get();
		// Waits for the list to load; exactly one row means the purchase is the only order that
		// can be cancelled.
		CommunityTestSupport.waitFor(() -> list.withdrawalsList.size() == 1);
		ListView rows = (ListView) list.findViewById(R.id.listview_fund_withdrawals);
		// getView builds the row directly from the adapter, so the cancel button can be clicked
		// without laying out the ListView.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_fund_withdrawals_handle).performClick();
		assertTrue(CommunityTestSupport.dialogMessage().startsWith("该笔交易金额将在T+2日("));
		// Only after the positive button of the T+2 warning does the list open the confirm screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent toConfirm = shadowOf(list).getNextStartedActivity();
		// The list hands the order on as a serialized TradeOrderInfo, and its code is the serial
		// number.
		assertEquals(serialNo, ((TradeOrderInfo) toConfirm.getSerializableExtra("fundWithdrawalsData")).getCode());
		FundWithdrawalsConfirmActivity cancel = Robolectric.buildActivity(FundWithdrawalsConfirmActivity.class, toConfirm)
				.setup().get();
		// Exactly one detail request: the confirm screen asks for the detail once, and the list
		// has not asked before.
		CommunityTestSupport.waitFor(() -> TradeTestSupport.requests(server, "/home/GetCancelDetail") == 1);
		return cancel;
	}

	@Test
	public void theCancelScreenOfAnOrderTheServerDoesNotKnowWarnsWithItsError() throws Exception {
		TradeOrderInfo gone = new TradeOrderInfo();
		// A code the stub server has no order for, so the detail request fails and its error
		// reaches a dialog.
		gone.setCode("20990101000000");
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(FundWithdrawalsConfirmActivity.class, new Intent().putExtra("fundWithdrawalsData", gone)).setup();
		assertEquals("交易记录不存在", CommunityTestSupport.dialogMessage());
	}

	@Test
	public void aPurchaseNeedsTheTradePasswordAndTheFundsMinimum() throws Exception {
		buy(1000, "NotMine123");
		// A wrong password is refused before any order is made.
		assertEquals("交易密码错误", CommunityTestSupport.dialogMessage());
		buy(50, TradeTestSupport.PASSWORD);
		// 50 is below the fund's 100 minimum. With both purchases refused, the holding below stays
		// at 3000.
		assertEquals("买入金额不能低于100元", CommunityTestSupport.dialogMessage());
		assertEquals(3000, share("110001"), 0.0001);
	}

	@Test
	public void aMoneyFundIsBoughtAsOneWithoutWaitingForTheRiskLevel() throws Exception {
		FundPurchaseActivity purchase = Robolectric.buildActivity(FundPurchaseActivity.class,
				new Intent().putExtra("fund", new SecurityId("海川货币A", "110161"))).setup().get();
		// Waits until the fund details have loaded, so that the tap below finds a money fund.
		CommunityTestSupport.waitFor(() -> "货币型 / 低风险 / 无".equals(((TextView) purchase.findViewById(R.id.textView_fundDetails)).getText().toString()));
		// the investor's risk level not known yet when 下一步 is tapped
		FundMapCache.getInstance().getCache().remove("mRiskName");
		FundMapCache.getInstance().getCache().remove("iRiskLevel");
		((RadioButton) purchase.findViewById(R.id.radio_bankCard)).setChecked(true);
		purchase.findViewById(R.id.button_next).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(purchase).peekNextStartedActivity() != null);
		// The pay screen opens directly, with no risk warning in between.
		assertEquals(FundPayActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyingWarnsOfTheRiskShowsTheFeeAndKeepsTheAmountWithinLimits() throws Exception {
		// a fund above the investor's risk level (稳健型, 3) is bought only after a warning
		FundMapCache.getInstance().getCache().remove("mRiskName");
		FundMapCache.getInstance().getCache().remove("iRiskLevel");
		FundPurchaseActivity purchase = Robolectric.buildActivity(FundPurchaseActivity.class,
				new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001"))).setup().get();
		// the cash balance, once shown, picks its own default: the card is chosen after it
		CommunityTestSupport.waitFor(() -> "华信成长精选股票".equals(((TextView) purchase.findViewById(R.id.textview_fundName)).getText().toString())
				&& FundMapCache.getInstance().getCache().get("iRiskLevel") != null
				&& ((TextView) purchase.findViewById(R.id.hqb_balance)).getText().toString().startsWith("可用余额"));
		// the balance of 活期宝 (fixed_cash.tsv), not of the cards
		assertEquals("可用余额:20000.00元", ((TextView) purchase.findViewById(R.id.hqb_balance)).getText().toString());
		((RadioButton) purchase.findViewById(R.id.radio_bankCard)).setChecked(true);
		ShadowAlertDialog.reset();
		// The click shows the risk warning; the next screen starts only from one of its buttons.
		purchase.findViewById(R.id.button_next).performClick();
		assertEquals("当前所选基金风险等级为“中高风险”，您的风险等级为“稳健型”。", CommunityTestSupport.dialogMessage());
		// The negative button is the one that carries on to payment.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(purchase).peekNextStartedActivity() != null);
		Intent toPay = shadowOf(purchase).getNextStartedActivity();
		assertEquals("bankcard", toPay.getStringExtra("PAYMENT"));

		FundPayActivity pay = Robolectric.buildActivity(FundPayActivity.class, toPay).setup().get();
		// Two payment choices and a loaded upper limit mean the pay screen can check amounts.
		CommunityTestSupport.waitFor(() -> ((ViewGroup) pay.findViewById(R.id.linearlayout_radiobutton)).getChildCount() == 2
				&& pay.maxLimit > 0);
		EditText amount = (EditText) pay.findViewById(R.id.edittext_purchaseAmount);
		amount.setText("10000");
		// 1.5 % by card at 40 %: the list fee struck through, the fee paid, the saving
		CommunityTestSupport.waitFor(() -> "147.78元   59.64元   (省88.14元)".equals(((TextView) pay.findViewById(R.id.textview_estimateFees)).getText().toString()));
		ShadowAlertDialog.reset();
		amount.setText("60000");
		assertEquals("不得高于所选活期宝关联银行卡的可用余额", CommunityTestSupport.dialogMessage());
		// A refused amount puts back the last amount that was accepted.
		assertEquals("10000", amount.getText().toString());

		ShadowAlertDialog.reset();
		amount.setText("50");
		pay.findViewById(R.id.button_next).performClick();
		assertEquals("买入金额必须大于最低额", CommunityTestSupport.dialogMessage());
		amount.setText("1000");
		pay.findViewById(R.id.button_next).performClick();
		// An amount above the minimum goes straight on to the preview, with no wait in between.
		Intent preview = shadowOf(pay).getNextStartedActivity();
		assertEquals(FundPurchasePreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("1001", preview.getStringExtra("ACCOUNT"));
		// The amount travels as a double extra, not as text.
		assertEquals(1000, preview.getDoubleExtra("AMOUNT", 0), 0);
	}

	@Test
	public void thePurchasePageLoadingGoesOnceTheBalanceAndTheRiskLevelAreIn() throws Exception {
		FundMapCache.getInstance().getCache().remove("mRiskName");
		FundMapCache.getInstance().getCache().remove("iRiskLevel");
		FundPurchaseActivity purchase = Robolectric.buildActivity(FundPurchaseActivity.class,
				new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001"))).setup().get();
		CommunityTestSupport.waitFor(() -> FundMapCache.getInstance().getCache().get("iRiskLevel") != null
				&& ((TextView) purchase.findViewById(R.id.hqb_balance)).getText().toString().startsWith("可用余额"));
		// the 加载中... shown on resume
		Dialog loading = ShadowDialog.getLatestDialog();
		// The newest dialog is the loading one, so no other dialog was shown after it.
		assertTrue(loading instanceof ProgressDialog);
		// Passes only once the page hides the loading dialog after both the balance and the risk
		// level are in.
		CommunityTestSupport.waitFor(() -> !loading.isShowing());
	}

	@Test
	public void aFundIsPickedFromTheListThatThePartTypedShows() throws Exception {
		FundPurchaseActivity purchase = Robolectric.buildActivity(FundPurchaseActivity.class).setup().get();
		View list = purchase.findViewById(R.id.listLayout);
		// The list of matches stays hidden until something is typed in the focused code field.
		assertEquals(View.INVISIBLE, list.getVisibility());
		EditText code = (EditText) purchase.findViewById(R.id.edittext_fundCode);
		code.requestFocus();
		code.setText("cjxf");
		assertEquals(View.VISIBLE, list.getVisibility());
		ListView funds = (ListView) ((ViewGroup) list).getChildAt(0);
		// The typed text matches exactly one fund.
		assertEquals(1, funds.getAdapter().getCount());
		View row = funds.getAdapter().getView(0, null, funds);
		assertEquals("长江消费升级股票", ((TextView) row.findViewById(R.id.textview_fundName)).getText().toString());
		assertEquals("110004", ((TextView) row.findViewById(R.id.textview_fundCode)).getText().toString());
		// Picking a row hides the list and fills in both the code and the name.
		funds.performItemClick(row, 0, 0);
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals("110004", code.getText().toString());
		assertEquals("长江消费升级股票", ((TextView) purchase.findViewById(R.id.textview_fundName)).getText().toString());
	}

	private static AssetsData held() {
		AssetsData held = new AssetsData();
		// The holding that sell hands to the confirm screen, with 1200 shares available.
		held.setShareId("S0002");
		held.setFundCode("110004");
		held.setFundName("长江消费升级股票");
		held.setBankCardNo("7665");
		held.setBankCode("003");
		held.setAvailableShare("1200.00");
		return held;
	}

	@Test
	public void theSellScreenKeepsTheShareWithinTheFundsLimits() throws Exception {
		// the holdings: sell the second, 长江消费升级股票
		FundRedemptionActivity holdings = Robolectric.buildActivity(FundRedemptionActivity.class).setup().get();
		// Two holdings loaded; row 1 is the second one, 长江消费升级股票.
		CommunityTestSupport.waitFor(() -> holdings.fundList.size() == 2);
		ListView rows = (ListView) holdings.findViewById(R.id.listview_fund_withdrawals);
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_fund_redemption_handle).performClick();
		Intent toNext = shadowOf(holdings).getNextStartedActivity();
		assertEquals("110004", ((AssetsData) toNext.getSerializableExtra("assetsData")).getFundCode());
		FundRedemptionNextActivity next = Robolectric.buildActivity(FundRedemptionNextActivity.class, toNext).setup().get();
		// Both flags must be set before the notice about paying out into 活期宝 is shown.
		CommunityTestSupport.waitFor(() -> next.cashBagFundLoaded && next.canSaleToCashBag);
		// a stock fund's payout into 活期宝 comes two days sooner than by card
		assertEquals("选择回活期宝比回银行卡再充值活期宝至少多享受2天活期宝收益。",
				((TextView) next.findViewById(R.id.text_hqb_workday_allert)).getText().toString());
		// the money fund it goes into may be chosen among the small-amount ones
		next.findViewById(R.id.select_hqb_fund).performClick();
		FundRedemptionHqbSelectActivity choose = Robolectric.buildActivity(FundRedemptionHqbSelectActivity.class,
				shadowOf(next).getNextStartedActivity()).setup().get();
		CommunityTestSupport.waitFor(() -> ((ListView) choose.findViewById(R.id.listview_hqb_fund_choose)).getAdapter() != null);
		ListView funds = (ListView) choose.findViewById(R.id.listview_hqb_fund_choose);
		assertEquals(3, funds.getAdapter().getCount());
		funds.getAdapter().getView(1, null, funds).findViewById(R.id.txt_fixedfund_handle).performClick();
		// Builds both screens separately, so the picker's result is handed back to next by hand.
		shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivityForResult().intent, shadowOf(choose).getResultCode(),
				shadowOf(choose).getResultIntent());
		assertEquals("东岳现金宝货币", ((TextView) next.findViewById(R.id.select_hqb_fund)).getText().toString());

		// Switches the payout to the card, which the confirm Intent then carries as paytype card.
		next.findViewById(R.id.bank_layout).performClick();
		// 5 is below the 10 minimum. Selling 1195 of 1200 leaves 5, below the 10 that must remain.
		String[][] refused = { { "5", "卖出份额不能低于10.0份" }, { "1195", "剩余份额不能低于10.0份" } };
		for (String[] share : refused) {
			ShadowAlertDialog.reset();
			next.shareInput.setText(share[0]);
			next.findViewById(R.id.btn_next).performClick();
			assertEquals(share[1], CommunityTestSupport.dialogMessage());
		}
		next.shareInput.setText("200");
		next.findViewById(R.id.btn_next).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(next).getNextStartedActivity();
		assertEquals(FundRedemptionConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("200", confirm.getStringExtra("redempShare"));
		assertEquals("card", confirm.getStringExtra("paytype"));
	}

	private FundRedemptionConfirmActivity sell(String share) {
		ShadowAlertDialog.reset();
		Intent intent = new Intent().putExtra("assetsData", held()).putExtra("redempShare", share).putExtra("method", "1")
				.putExtra("paytype", "card").putExtra("bankName", "中国农业银行").putExtra("upperShare", share);
		FundRedemptionConfirmActivity activity = Robolectric.buildActivity(FundRedemptionConfirmActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.edt_pwd)).setText(TradeTestSupport.PASSWORD);
		activity.findViewById(R.id.btn_confirm).performClick();
		return activity;
	}

	@Test
	public void theSellConfirmationShowsALargeShareToTheCent() throws Exception {
		FundRedemptionConfirmActivity activity = sell("1234567.89");
		// The share is shown as it was entered, to the cent, before the server refuses it.
		assertEquals("1234567.89份", ((TextView) activity.findViewById(R.id.txt_redemp_share)).getText().toString());
		assertEquals("卖出份额超过可用份额", CommunityTestSupport.dialogMessage());
	}

	@Test
	public void aRedemptionTakesSharesWithinTheLimits() throws Exception {
		// 5000 is more than the 1200 available.
		sell("5000");
		assertEquals("卖出份额超过可用份额", CommunityTestSupport.dialogMessage());
		sell("5");
		assertEquals("卖出份额不能低于10份", CommunityTestSupport.dialogMessage());
		FundRedemptionConfirmActivity activity = sell("200");
		CommunityTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		FundRedemptionAcceptActivity accepted = Robolectric.buildActivity(FundRedemptionAcceptActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("200.00份", ((TextView) accepted.findViewById(R.id.txt_confirm_share)).getText().toString());
		// the note that the apply time belongs to the next work day shows from 15:00 of the apply time the
		// page shows; the expected date stands alone, not before the apply date
		String applied = ((TextView) accepted.findViewById(R.id.txt_confirm_date)).getText().toString();
		// The apply time is read as hours at characters 11 to 13, so the screen is assumed to show
		// yyyy-MM-dd HH….
		assertEquals(Integer.parseInt(applied.substring(11, 13)) >= 15,
				((TextView) accepted.findViewById(R.id.txt_confirm_workday)).getText().toString().contains("不在同一天"));
		String expected = ((TextView) accepted.findViewById(R.id.txt_confirm_predict_time)).getText().toString();
		// The dates compare as yyyy-MM-dd strings, so string order is date order.
		assertTrue(expected, expected.matches("\\d{4}-\\d{2}-\\d{2}") && expected.compareTo(applied.substring(0, 10)) >= 0);
		// 1200 − 200 = 1000 shares of 110004 remain on the server.
		assertEquals(1000, share("110004"), 0.0001);
		// The newest order comes first, so the redemption is at index 0.
		assertTrue(TradeTestSupport.trade(server).ordersOf(TradeTestSupport.CUSTOMER).get(0).businType.equals("赎回"));
	}
}
