/*
 * Robolectric tests of the fixed-term product (定期宝) and cash treasure (活期宝) screens, run against a
 * StubServer with FixedCashRoutes and TradeRoutes. setUp marks customer 88000001 as logged in
 * through UserSession and stores the user in preferences, so each screen can send requests at
 * once. The helpers buy, sell and appoint build a preview screen with the intent the earlier
 * screens would pass, type the trade password and confirm. The tests then wait with waitFor and
 * read balances straight from the server's state through cash and held. The numbers rest on the
 * server's starting data: 20000 in cash treasure and 3000 held in 900001, so buying 5000 leaves
 * 15000 and 8000.
 */
package com.elveza.android.fund.activity.fixed;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static com.elveza.android.fund.CommunityTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;
import com.elveza.android.fund.activity.fundtrade.util.FundTradeRecord;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.FixedFundAppointBankInfo;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.FixedCashRoutes;
import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/**
 * Fixed-term products and cash treasure: a purchase paid from cash treasure and its revoke, a sale
 * into cash treasure or back to the card, a booked sale and its cancel, each seen in the account afterwards, with the
 * minimum amounts, maturity dates and booking window they rest on, and the trade query that lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedTermTest {

	/**
	 * Used as the customer number and the uid, and as the key into the server's per-customer
	 * state.
	 */
	private static final String CUSTOMER = "88000001";
	private static final String PASSWORD = "Trade1234";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		Context c = RuntimeEnvironment.getApplication();
		// The customer number, uid and account are written into the session, which is then marked
		// logged in and not on its first use.
		UserSession.getInstance().getUser().setCustomerNo(c, CUSTOMER);
		UserSession.getInstance().getUser().setUid(c, CUSTOMER);
		UserSession.getInstance().getUser().setAccount(c, "310000000001");
		UserSession.getInstance().setHasLogined(true);
		UserSession.getInstance().setFirstTime(false);
		// Stored under "user_key", so screens that load the user from preferences find the same
		// one.
		SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(c), "user_key", UserSession.getInstance().getUser());
		// Cleared so that the first dialog a test reads is its own.
		ShadowAlertDialog.reset();
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	private FixedCashRoutes.Fixed fixed() {
		return FixedCashRoutes.fixed(server);
	}

	private double cash() {
		// Read on the server, not from any screen, so it shows what the trade really did.
		return fixed().cash.get(CUSTOMER);
	}

	/**
	 * Sums every share lot of the fund, so a new purchase adds to the lots already held: 3000 +
	 * 5000 = 8000.
	 */
	private double held(String fundCode) {
		double sum = 0;
		for (FixedCashRoutes.Share s : fixed().sharesOf(CUSTOMER, fundCode)) {
			sum += s.amount;
		}
		return sum;
	}

	private FundFixedFundPurchasePreviewActivity buy(double amount, String payment) {
		// Cleared first, so dialogMessage after this buy reads this buy's dialog.
		ShadowAlertDialog.reset();
		// The intent holds what the choose screens would pass: product 900001, the amount, account
		// 1001, and the payment and bank given by the caller.
		Intent intent = new Intent().putExtra("fund", new SecurityId("定期宝7天A", "900001")).putExtra("CODE", "900001")
				.putExtra("AMOUNT", amount).putExtra("ACCOUNT", "1001").putExtra("PAYMENT", payment).putExtra("BANK", "活期宝");
		FundFixedFundPurchasePreviewActivity a = Robolectric.buildActivity(FundFixedFundPurchasePreviewActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edittext_tradePassword)).setText(PASSWORD);
		// Returns right after the click without waiting; callers wait for the result page or read
		// the refusal dialog.
		a.findViewById(R.id.button_purchaseConfirm).performClick();
		return a;
	}

	@Test
	public void buyingFromCashTreasureTakesItOutAndARevokePutsItBack() throws Exception {
		FundFixedFundPurchasePreviewActivity a = buy(5000, "800");
		// The result page starts only after the server answers.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		FundFixedFundPurchaseResultActivity result = Robolectric.buildActivity(FundFixedFundPurchaseResultActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("交易申请成功！", ((TextView) result.findViewById(R.id.textView_result)).getText().toString());
		// 5000 has left cash treasure: 20000 - 5000 = 15000.
		assertEquals(15000, cash(), 0.001);
		assertEquals(8000, held("900001"), 0.001);

		// Taken before the revoke, so its cancelled flag can be watched.
		FixedCashRoutes.App order = fixed().appsOf(CUSTOMER).get(0);
		FundFixedWithdrawalsActivity list = Robolectric.buildActivity(FundFixedWithdrawalsActivity.class).setup().get();
		// The list of orders that can be revoked loads in the background; this order is its only
		// entry.
		waitFor(() -> list.withdrawList.size() == 1);
		// Row 0 is rendered fresh and its handle clicked, which starts the confirm page.
		list.withdrawAdapter.getView(0, null, null).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		FundFixedWithdrawalsConfirmActivity revoke = Robolectric.buildActivity(FundFixedWithdrawalsConfirmActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) revoke.findViewById(R.id.txt_confirm_pwd_input)).setText(PASSWORD);
		revoke.findViewById(R.id.btn_confirm_commit).performClick();
		waitFor(() -> order.cancelled);
		// The revoke returns the 5000 to cash treasure and removes the new lot, back to 20000 and
		// 3000.
		assertEquals(20000, cash(), 0.001);
		assertEquals(3000, held("900001"), 0.001);
	}

	@Test
	public void aCardPaidRevokeConfirmedAfterAnotherWasDismissedIsForTheTappedOrder() throws Exception {
		// the result pages are taken off the started list, so the next one started is the confirm page
		FundFixedFundPurchasePreviewActivity b1 = buy(5000, "bankcard");
		// getNextStartedActivity removes each result page as it waits for it.
		waitFor(() -> shadowOf(b1).getNextStartedActivity() != null);
		FundFixedFundPurchasePreviewActivity b2 = buy(6000, "bankcard");
		waitFor(() -> shadowOf(b2).getNextStartedActivity() != null);

		FundFixedWithdrawalsActivity list = Robolectric.buildActivity(FundFixedWithdrawalsActivity.class).setup().get();
		waitFor(() -> list.withdrawList.size() == 2);
		list.withdrawAdapter.getView(0, null, null).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		// Waiting for the first dialog; the negative button then dismisses it.
		dialogMessage();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		list.withdrawAdapter.getView(1, null, null).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		// The second tap shows a new dialog asking to confirm the revoke.
		assertTrue(dialogMessage().endsWith("确认是否撤单？"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		FundTradeOrderDetail confirmed = (FundTradeOrderDetail) shadowOf(list).getNextStartedActivity()
				.getSerializableExtra("fixedwithdrawals");
		// The confirm page gets row 1's serial number, not that of the row whose dialog was
		// dismissed.
		assertEquals(((FundTradeOrderDetail) list.withdrawList.get(1)).getSerialNo(), confirmed.getSerialNo());
	}

	@Test
	public void theAccountShowsAPurchaseAndCountsOnlyMaturedSharesAsAvailable() throws Exception {
		FundFixedFundPurchasePreviewActivity b = buy(5000, "800");
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		FundFixedHomeActivity h = Robolectric.buildActivity(FundFixedHomeActivity.class).setup().get();
		ListView shares = (ListView) h.contentList.findViewById(R.id.listview_myProduct);
		TextView available = (TextView) h.contentList.findViewById(R.id.fixed_content_current_desirable);
		// Only matured shares count as available: 3000.00, while today's 5000 purchase is not
		// included.
		waitFor(() -> shares.getAdapter() != null && available.getText().toString().equals("3000.00 元"));
		assertEquals("33000.00 元", ((TextView) h.contentList.findViewById(R.id.fixed_content_current_unuseable)).getText().toString());
		// the same earnings as 我的资产's 定期宝 (TradeLoginTest); today's purchase has earned nothing yet
		assertEquals("75.17 元", ((TextView) h.contentList.findViewById(R.id.fixed_content_estimates_sum_value)).getText().toString());
		// Four share rows; the second line of each row's text gives its maturity state, in the
		// order listed.
		assertEquals(4, shares.getAdapter().getCount());
		String[] states = { "到期", "将到期", "未到期", "未到期" };
		for (int i = 0; i < states.length; i++) {
			TextView row = (TextView) shares.getAdapter().getView(i, null, shares).findViewById(R.id.fixed_home_list_item_availavle_num);
			assertEquals(states[i], row.getText().toString().split("\n")[1]);
		}
	}

	@Test
	public void fromTheTradeHomeAPurchaseShowsTheProductsRoundAndTheCashTreasureBalance() throws Exception {
		FundTradeMainActivity trade = Robolectric.buildActivity(FundTradeMainActivity.class).setup().get();
		trade.findViewById(R.id.button_dqb_cunkuan).performClick();
		FundFixedFundPurchaseChooseActivity choose = Robolectric.buildActivity(FundFixedFundPurchaseChooseActivity.class,
				shadowOf(trade).getNextStartedActivity()).setup().get();
		ListView products = (ListView) choose.findViewById(R.id.listview_fixedfund_choose);
		// The product list loads from the server; all four products must be in before a row is
		// used.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 4);
		// a tap on the product opens its detail, as a fund row's does
		products.performItemClick(null, 0, 0);
		Intent detail = shadowOf(choose).getNextStartedActivity();
		assertEquals(com.elveza.android.fund.activity.FundDetailActivityGroup.class.getName(), detail.getComponent().getClassName());
		assertEquals("900060", ((com.elveza.android.fund.bean.SecurityId) detail.getSerializableExtra("fund")).getCode());
		products.getAdapter().getView(0, null, products).findViewById(R.id.txt_fixedfund_handle).performClick();
		FundFixedFundPurchaseNextActivity next = Robolectric.buildActivity(FundFixedFundPurchaseNextActivity.class,
				shadowOf(choose).getNextStartedActivity()).setup().get();
		// the first listed, 定期宝60天D, bought today matures in 60 days; it is paid from 活期宝's balance (fixed_cash.tsv)
		TextView round = (TextView) next.findViewById(R.id.tvSelfSaveHint);
		TextView balance = (TextView) next.findViewById(R.id.tv_hqb_balancetext);
		waitFor(() -> round.getText().length() > 0 && balance.getText().length() > 0);
		// The expected text is built from today's date plus 60 days in ISO form, matching the
		// first product's 60-day round.
		assertEquals("今日存入，60天后（" + java.time.LocalDate.now().plusDays(60) + "）到期，到期前10天内可预约取款", round.getText().toString());
		// The cash-treasure balance shown is the 20000 from the starting data.
		assertEquals("可用余额:20000.00元", balance.getText().toString());
	}

	@Test
	public void aPurchaseNeedsTheProductsMinimumAndTheMoney() throws Exception {
		// 500 is below the 1000 minimum.
		buy(500, "800");
		assertEquals("买入金额不能低于1000元", dialogMessage());
		// 30000 is more than the 20000 in cash treasure.
		buy(30000, "800");
		assertEquals("活期宝可用余额不足", dialogMessage());
		// Neither refused purchase touched the balance.
		assertEquals(20000, cash(), 0.001);
	}

	/**
	 * Sells amount of 900001 from its sell screen, into cash treasure (destination 0) or back to the
	 * first card (1), and confirms the preview; null when the sell screen refuses it.
	 */
	private FundFixedFundSellPreviewActivity sell(int destination, String amount) throws Exception {
		ShadowAlertDialog.reset();
		FundFixedFundSellNextActivity next = Robolectric.buildActivity(FundFixedFundSellNextActivity.class,
				new Intent().putExtra("fundCode", "900001").putExtra("fundName", "定期宝7天A")).setup().get();
		// The destination radio buttons and the cash-treasure details load in the background;
		// choosing before both are in could act on an empty screen.
		waitFor(() -> next.selectedBank != null && next.hqbInfoLoaded);
		((ViewGroup) next.findViewById(R.id.rdg_banks)).getChildAt(destination).performClick();
		((EditText) next.findViewById(R.id.edt_redemp_share)).setText(amount);
		next.findViewById(R.id.btn_next).performClick();
		// A refused sale shows a dialog and starts nothing, so null is returned for the caller to
		// read dialogMessage.
		Intent preview = shadowOf(next).getNextStartedActivity();
		if (preview == null) {
			return null;
		}
		FundFixedFundSellPreviewActivity a = Robolectric.buildActivity(FundFixedFundSellPreviewActivity.class, preview).setup().get();
		((EditText) a.findViewById(R.id.edt_pwd)).setText(PASSWORD);
		a.findViewById(R.id.btn_confirm).performClick();
		return a;
	}

	@Test
	public void aMaturedShareSellsIntoCashTreasureWithinTheLimits() throws Exception {
		// 50 is below the 100 minimum for a sale.
		sell(0, "50");
		assertEquals("取款金额不能低于100元", dialogMessage());
		// 2950 out of 3000 would leave 50, below the 100 that must remain.
		sell(0, "2950");
		assertEquals("剩余金额不能低于100元", dialogMessage());
		FundFixedFundSellPreviewActivity a = sell(0, "1000");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(FundFixedFundSellResultActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 1000 goes from the matured share into cash treasure: 21000 in cash and 2000 held.
		assertEquals(21000, cash(), 0.001);
		assertEquals(2000, held("900001"), 0.001);
	}

	@Test
	public void aMaturedShareSellsBackToItsCard() throws Exception {
		FundFixedFundSellPreviewActivity a = sell(1, "1000");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The money goes back to the first card, 51000 afterwards, while cash treasure stays at
		// 20000.
		assertEquals(51000, TradeRoutes.trade(server).cards.get(0).balance, 0.001);
		assertEquals(20000, cash(), 0.001);
		assertEquals(2000, held("900001"), 0.001);
	}

	@Test
	public void theQueryListsPurchasesAndSalesApartAndShowsTheDetail() throws Exception {
		FundFixedFundPurchasePreviewActivity b = buy(5000, "800");
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		FundFixedFundSellPreviewActivity s = sell(0, "1000");
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);

		FundFixedTradeQueryActivity q = Robolectric.buildActivity(FundFixedTradeQueryActivity.class).setup().get();
		// The purchase tab lists only the purchase, even though a sale was also made.
		waitFor(() -> q.tradeList.size() == 1);
		assertEquals("定期宝存款", ((FundTradeRecord) q.tradeList.get(0)).getBusinType());
		((NavigateBarNoAnim) q.findViewById(R.id.fixed_trade_query_layout_navbar)).clickButton(1);
		waitFor(() -> q.tradeList.size() == 1 && "定期宝取款".equals(((FundTradeRecord) q.tradeList.get(0)).getBusinType()));
		// Tapping the sale opens its detail, which shows 1000.00元 paid into 活期宝.
		q.listView.performItemClick(null, 0, 0);
		FundFixedDetailTradeQueryActivity d = Robolectric.buildActivity(FundFixedDetailTradeQueryActivity.class,
				shadowOf(q).getNextStartedActivity()).setup().get();
		assertEquals("1000.00元", ((TextView) d.findViewById(R.id.fixed_trade_query_detail_apply_money)).getText().toString());
		assertEquals("活期宝", ((TextView) d.findViewById(R.id.fixed_trade_query_detail_bank_card)).getText().toString());
		assertEquals("预计到账时间:", ((TextView) d.findViewById(R.id.fixed_trade_query_detail_may_confirm_left_text)).getText().toString());
		// no booked sale: the empty list names the period the query covers
		((NavigateBarNoAnim) q.findViewById(R.id.fixed_trade_query_layout_navbar)).clickButton(2);
		// The text is set once the empty answer comes back, so the wait matches on its start.
		waitFor(() -> q.nullAlertText.getText().toString().startsWith("近"));
		assertEquals("近3个月的交易记录为空", q.nullAlertText.getText().toString());
	}

	private FundFixedFundAppointSellPreviewActivity appoint(String shareId, String vol) {
		ShadowAlertDialog.reset();
		// The share is found by id in the server's lots; if none matches, share stays null and the
		// next line throws.
		FixedCashRoutes.Share share = null;
		for (FixedCashRoutes.Share s : fixed().shares) {
			share = s.shareId.equals(shareId) ? s : share;
		}
		FixedFundHoldData hold = new FixedFundHoldData();
		// The fund code is put in both the trade type and the name; the profit field carries the
		// share's maturity from FixedCashRoutes.maturity.
		hold.setTradeType(share.fundCode);
		hold.setFundName(share.fundCode);
		hold.setProfit(FixedCashRoutes.maturity(fixed(), share).toString());
		hold.setHoldingAmount(String.valueOf(share.amount));
		hold.setDateRange("");
		hold.setMarketValue("");
		FixedFundAppointBankInfo card = new FixedFundAppointBankInfo();
		// The card takes its account from the share; the card number and bank code are fixed
		// values.
		card.setAccountNo(share.accountNo);
		card.setBankCardNo("1234");
		card.setBankCode("002");
		Intent intent = new Intent().putExtra(FixedFundHoldData.tag, hold).putExtra(FixedFundAppointBankInfo.tag, card)
				.putExtra("Vol", vol).putExtra("Method", "1");
		FundFixedFundAppointSellPreviewActivity a = Robolectric.buildActivity(FundFixedFundAppointSellPreviewActivity.class, intent)
				.setup().get();
		((EditText) a.findViewById(R.id.edt_pwd)).setText(PASSWORD);
		a.findViewById(R.id.btn_confirm).performClick();
		return a;
	}

	@Test
	public void aSaleIsBookedOnlyInTheDaysBeforeMaturityAndCanBeCancelled() throws Exception {
		// F1003 is outside the days before maturity when a sale can be booked, so a dialog refuses
		// it.
		appoint("F1003", "1000");
		assertEquals("不在预约时间内，到期前10天内可预约", dialogMessage());
		// F1002 is inside that window, so booking 20000 of it succeeds and the result page starts.
		FundFixedFundAppointSellPreviewActivity a = appoint("F1002", "20000");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(FundFixedFundAppointSellResultActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		FixedCashRoutes.App booked = fixed().appsOf(CUSTOMER).get(0);
		assertEquals("预约取款", booked.businType);

		// The cancel page is opened with the booking's serial number, as the list would pass it.
		FundCancelAppointPreviewActivity cancel = Robolectric.buildActivity(FundCancelAppointPreviewActivity.class,
				new Intent().putExtra("key_serial_no", booked.serialNo)).setup().get();
		((EditText) cancel.findViewById(R.id.edittext_tradePassword)).setText(PASSWORD);
		cancel.findViewById(R.id.button_purchaseConfirm).performClick();
		waitFor(() -> booked.cancelled);
		// After the cancel the 20000 is still held in 900030.
		assertEquals(20000, held("900030"), 0.001);
	}
}
