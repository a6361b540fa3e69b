/*
 * Runs the index-fund screens against a StubServer. Before each test, the device is prepared by
 * StartApp, preferences are cleared, the fund list cache is refreshed, the risk level is dropped
 * from FundMapCache, and a session is logged in as CUSTOMER. Tests either walk the screens,
 * building each one from the Intent the previous one started through next, or set up account state
 * directly by posting forms with post and buy. They then read the outcome from TradeRoutes.trade:
 * orders, card balances and holdings. The limit tests build one screen from a handmade Intent and
 * check only its refusal dialog and that no order was added.
 */
package com.elveza.android.fund.activity.indexpalm;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static com.elveza.android.fund.CommunityTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.activity.fundtrade.util.TradeQueryRequestData;
import com.elveza.android.smb.R;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.account.UserSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StartApp;
import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/**
 * 指数宝: a purchase and a redemption through their screens, a cancel from the list of what can
 * still be cancelled, each seen in the account; the funds' limits; the query page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexPalmTest {

	private static final String CUSTOMER = "88000001";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		Application c = RuntimeEnvironment.getApplication();
		StartApp.prepareDevice(c);
		// Clearing preferences before saving the user under user_key leaves only this test's user
		// stored.
		SharedPrefsHelper.getPrefs(c).edit().clear().commit();
		// the fund list as the home screen leaves it; the risk level not yet fetched
		FundListDb.refreshCache(c);
		// With the cache emptied, the purchase screen has to fetch the risk level, which the
		// purchase test waits for under mRiskName.
		FundMapCache.getInstance().getCache().clear();
		UserSession.getInstance().getUser().setCustomerNo(c, CUSTOMER);
		UserSession.getInstance().getUser().setUid(c, CUSTOMER);
		UserSession.getInstance().setHasLogined(true);
		UserSession.getInstance().setFirstTime(false);
		SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(c), "user_key", UserSession.getInstance().getUser());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	/** The stand-in's answer to a form posted by the customer, with the trade password, to an index product address. */
	private String post(String path, String form) throws Exception {
		// Posts to a path under the server's base. setDoOutput makes the request a POST, and the
		// body is Uid, Pwd as the md5 of the trade password, then the form. The whole reply body
		// is returned as UTF-8 text.
		java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(
				server.base() + "/tradeapi.fundtrade.example:451/zsb/" + path).openConnection();
		con.setDoOutput(true);
		con.getOutputStream().write(("Uid=" + CUSTOMER + "&Pwd=" + TradeRoutes.md5("Trade1234") + "&" + form).getBytes("UTF-8"));
		return new String(con.getInputStream().readAllBytes(), "UTF-8");
	}

	private String buy(String fundCode, String amount) throws Exception {
		// An index purchase paid from bank 1001, made without any screen.
		return post("ExecIndexBagRecharge", "FundCode=" + fundCode + "&FundAmount=" + amount + "&PayBank=1001");
	}

	/** What the customer's cards hold. */
	private static double cash(TradeRoutes.Trade t) {
		// Adds up the balances of all the customer's cards, so a payment from 活期宝 leaves it
		// unchanged.
		return t.cards.stream().filter(c -> c.customerNo.equals(CUSTOMER)).mapToDouble(c -> c.balance).sum();
	}

	/** The activity that the given one started last, created and shown. */
	private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws Exception {
		// Waits for a start, checks it targets type, then builds and shows that screen. A start of
		// another class fails the assertion.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void theIndexHomeOpensWithItsActionsWhichOpenTheirScreens() throws Exception {
		FundIndexPalmHomeActivity home = Robolectric.buildActivity(FundIndexPalmHomeActivity.class).setup().get();
		android.widget.Button purchase = (android.widget.Button) home.findViewById(R.id.fund_index_palm_content_deposit_btn);
		// The purchase button's label is checked before it is pressed, and each button must open
		// its own screen.
		assertEquals("申购", purchase.getText().toString());
		purchase.performClick();
		next(home, FundIndexPalmPurchaseChooseActivity.class);
		home.findViewById(R.id.fund_index_palm_content_trade_search_btn).performClick();
		next(home, FundIndexQueryTransationActivity.class);
	}

	@Test
	public void buysAnIndexFundThroughChoosePayAndPreview() throws Exception {
		TradeRoutes.Trade t = TradeRoutes.trade(server);
		double balance = cash(t);
		FundIndexPalmPurchaseChooseActivity choose = Robolectric.buildActivity(FundIndexPalmPurchaseChooseActivity.class).setup().get();
		// The list offers 5 funds. populateItems lays out every row so that getChildAt(row)
		// exists.
		waitFor(() -> choose.adapter.getCount() == 5);
		ListView list = (ListView) choose.findViewById(R.id.listview_fixedfund_choose);
		shadowOf(list).populateItems();
		int row = 0;
		// Finds the row titled 110134. If no row has that title, getItem runs past the end and
		// throws.
		while (!((com.elveza.android.fund.bean.trade.FundPositionRow) choose.adapter.getItem(row)).getTitle().equals("110134")) {
			row++;
		}
		TextView handle = (TextView) list.getChildAt(row).findViewById(R.id.txt_fixedfund_handle);
		assertEquals("申购", handle.getText().toString());
		handle.performClick();

		// the fund as chosen; the user's risk level (稳健型) is below the fund's, so it asks first
		FundIndexPurchaseActivity purchase = next(choose, FundIndexPurchaseActivity.class);
		// Waits until the risk level is cached and one payment radio is checked. Only then is next
		// pressed.
		waitFor(() -> FundMapCache.getInstance().getCache().get("mRiskName") != null
				&& (purchase.radioHqb.isChecked() || purchase.radioBankCard.isChecked()));
		purchase.findViewById(R.id.button_next).performClick();
		AlertDialog risk = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the risk dialog's negative button is what goes on to the pay screen here.
		risk.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		FundIndexPurchasePayActivity pay = next(purchase, FundIndexPurchasePayActivity.class);
		// minLimit above 0 and at least one radio button mean the limits and pay options have
		// arrived.
		waitFor(() -> pay.minLimit > 0 && ((LinearLayout) pay.findViewById(R.id.linearlayout_radiobutton)).getChildCount() > 0);
		((EditText) pay.findViewById(R.id.edittext_purchaseAmount)).setText("500");
		pay.findViewById(R.id.button_next).performClick();

		FundIndexPurchasePreviewActivity preview = next(pay, FundIndexPurchasePreviewActivity.class);
		((EditText) preview.findViewById(R.id.edittext_tradePassword)).setText("Trade1234");
		preview.findViewById(R.id.button_purchaseConfirm).performClick();
		FundIndexPurchaseResultActivity result = next(preview, FundIndexPurchaseResultActivity.class);
		assertEquals("您的买入申请已受理！", ((android.widget.TextView) result.findViewById(R.id.textView_result)).getText().toString());

		// the account: an accepted purchase of 500 paid from 活期宝, which the purchase screen picked, and shares of the fund
		TradeRoutes.Order o = t.orders.get(t.orders.size() - 1);
		assertEquals("110134", o.fundCode);
		assertEquals(500, o.amount, 0.001);
		assertEquals(balance, cash(t), 0.001);
		assertTrue(t.holdingsOf(CUSTOMER).stream().anyMatch(h -> h.fundCode.equals("110134") && h.share > 0));
		// A new purchase screen with the same Intent reloads 活期宝's balance, which now shows the
		// 500 taken.
		FundIndexPurchaseActivity again = Robolectric.buildActivity(FundIndexPurchaseActivity.class, purchase.getIntent()).setup().get();
		android.widget.TextView hqb = (android.widget.TextView) again.findViewById(R.id.hqb_balance);
		waitFor(() -> hqb.getText().toString().startsWith("可用余额"));
		assertEquals("可用余额:19500.00元", hqb.getText().toString());
	}

	@Test
	public void redeemsIndexSharesThroughChooseAndPreview() throws Exception {
		// buy gives a holding without the screens. h is the server's live Holding, so its share
		// shows the sale later.
		assertTrue(buy("110134", "1000").contains("\"Success\":true"));
		TradeRoutes.Trade t = TradeRoutes.trade(server);
		TradeRoutes.Holding h = t.holdingsOf(CUSTOMER).stream().filter(x -> x.fundCode.equals("110134")).findFirst().get();
		double shares = h.share;
		FundIndexPalmRedeemChooseActivity choose = Robolectric.buildActivity(FundIndexPalmRedeemChooseActivity.class).setup().get();
		// one row a holding, below the list's own views
		com.elveza.android.fund.activity.indexpalm.ui.FundIndexPalmRedeemChooseScrollView holdings =
				(com.elveza.android.fund.activity.indexpalm.ui.FundIndexPalmRedeemChooseScrollView) choose.findViewById(R.id.my_assets_data);
		// One holding. Its row is the last child of the scroll view's first child, after the
		// list's own views.
		waitFor(() -> holdings.getCount() == 1);
		ViewGroup list = (ViewGroup) holdings.getChildAt(0);
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btn_redeem_fund).performClick();

		FundIndexRedeemActivity redeem = next(choose, FundIndexRedeemActivity.class);
		// Both the workday and minimum-share queries must finish before the share is typed.
		waitFor(() -> redeem.workdayQueried && redeem.minVolQueried);
		// Clicking bank_layout sends the money to the card.
		redeem.findViewById(R.id.bank_layout).performClick();
		((EditText) redeem.findViewById(R.id.edt_redemp_share)).setText("50");
		redeem.findViewById(R.id.btn_next).performClick();

		FundIndexRedeemPreviewActivity preview = next(redeem, FundIndexRedeemPreviewActivity.class);
		((EditText) preview.findViewById(R.id.edt_pwd)).setText("Trade1234");
		preview.findViewById(R.id.btn_confirm).performClick();
		FundIndexRedeemResultActivity result = next(preview, FundIndexRedeemResultActivity.class);
		// The result shows the 50 shares with two decimals.
		assertEquals("50.00份", ((android.widget.TextView) result.findViewById(R.id.txt_confirm_share)).getText().toString());

		// the account: a redemption of 50 shares, taken from the holding
		TradeRoutes.Order o = t.orders.get(t.orders.size() - 1);
		assertEquals("赎回", o.businType);
		assertEquals(50, o.vol, 0.001);
		// h is read by reference, so it now holds shares − 50.
		assertEquals(shares - 50, h.share, 0.001);
	}

	/** Confirms a bank-card purchase of 110134 as the pay screen hands it on; the dialog it ends in. */
	private String confirmPurchase(double amount) throws Exception {
		// Builds the preview directly from the customer's first card, skipping the pay screen's
		// own minimum check. The amount goes to the confirm click exactly as given.
		ShadowAlertDialog.reset();
		TradeRoutes.Trade t = TradeRoutes.trade(server);
		String account = t.cards.stream().filter(c -> c.customerNo.equals(CUSTOMER)).findFirst().get().accountNo;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundIndexPurchasePreviewActivity.class)
				.putExtra("fund", new com.elveza.android.fund.bean.SecurityId("东岳沪深300指数", "110134")).putExtra("CODE", "110134")
				.putExtra("ACCOUNT", account).putExtra("AMOUNT", amount).putExtra("CHINESE", "").putExtra("CHARGE", "0")
				.putExtra("RISK", "").putExtra("BANK", "").putExtra("BANK_CODE", "").putExtra("PAYMENT", "bankcard");
		FundIndexPurchasePreviewActivity preview = Robolectric.buildActivity(FundIndexPurchasePreviewActivity.class, intent).setup().get();
		((EditText) preview.findViewById(R.id.edittext_tradePassword)).setText("Trade1234");
		preview.findViewById(R.id.button_purchaseConfirm).performClick();
		return dialogMessage();
	}

	/** The redeem screen's answer to a share of a holding of 110134 sold to the card. */
	private String redeemShare(String share) throws Exception {
		ShadowAlertDialog.reset();
		// Takes the first holding from IndexBagPositionList and wraps it as a FundHolding, the
		// extra the redeem screen reads.
		JSONObject holding = new JSONObject(post("IndexBagPositionList", "")).getJSONArray("Data").getJSONObject(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundIndexRedeemActivity.class)
				.putExtra(com.elveza.android.fund.bean.trade.FundHolding.CLASS_NAME, new com.elveza.android.fund.bean.trade.FundHolding(holding));
		FundIndexRedeemActivity redeem = Robolectric.buildActivity(FundIndexRedeemActivity.class, intent).setup().get();
		waitFor(() -> redeem.workdayQueried && redeem.minVolQueried);
		redeem.findViewById(R.id.bank_layout).performClick();
		((EditText) redeem.findViewById(R.id.edt_redemp_share)).setText(share);
		redeem.findViewById(R.id.btn_next).performClick();
		return dialogMessage();
	}

	/** A purchase lies within the fund's minimum and maximum; a redemption leaves nothing or the minimum holding. */
	@Test
	public void keepsAmountsWithinTheFundsLimits() throws Exception {
		// the pay screen holds a purchase of 110148 to its minimum of 1000, as index_funds.tsv does
		FundIndexPurchasePayActivity pay = Robolectric.buildActivity(FundIndexPurchasePayActivity.class, new Intent()
				.putExtra("fund", new com.elveza.android.fund.bean.SecurityId("长江创业板指数", "110148")).putExtra("CODE", "110148")
				.putExtra("PAYMENT", "bankcard").putExtra("CHARGE", "0")).setup().get();
		// Waits for the limits and pay options before typing, as in the purchase test.
		waitFor(() -> pay.minLimit > 0 && ((LinearLayout) pay.findViewById(R.id.linearlayout_radiobutton)).getChildCount() > 0);
		((EditText) pay.findViewById(R.id.edittext_purchaseAmount)).setText("600");
		ShadowAlertDialog.reset();
		// 600 is below 110148's minimum of 1000.
		pay.findViewById(R.id.button_next).performClick();
		assertEquals("买入金额必须大于最低额", dialogMessage());

		TradeRoutes.Trade t = TradeRoutes.trade(server);
		int orders = t.orders.size();
		// 50 is under the 100 minimum and 2000000 over the 1000000 maximum. Neither adds an order.
		assertEquals("购买金额不能低于100元", confirmPurchase(50));
		assertEquals("购买金额不能高于1000000元", confirmPurchase(2000000));
		assertEquals(orders, t.orders.size());

		assertTrue(buy("110134", "1000").contains("\"Success\":true"));
		double shares = t.holdingsOf(CUSTOMER).stream().filter(x -> x.fundCode.equals("110134")).findFirst().get().share;
		// Selling 5 is below the 10.0-share minimum sale. Selling all but 5 would leave 5, below
		// the 10.0 minimum holding. Locale.US keeps a dot as the decimal separator.
		assertEquals("卖出份额不能低于10.0份", redeemShare("5"));
		assertEquals("剩余份额不能低于10.0份", redeemShare(String.format(java.util.Locale.US, "%.2f", shares - 5)));
		// Only the buy added an order; neither refused redemption did.
		assertEquals(orders + 1, t.orders.size());
	}

	@Test
	public void theIndexHomeFromTheTradeHomeListsTheHoldingsAndTheTip() throws Exception {
		assertTrue(buy("110141", "300").contains("\"Success\":true"));
		// the fund's net value rises from 0.8477 to 0.9: 我的资产 shows what the shares are worth now and their profit
		TradeRoutes.trade(server).funds.get("110141").put("nav", "0.9000");
		FundTradeMainActivity trade = Robolectric.buildActivity(FundTradeMainActivity.class).setup().get();
		android.widget.TextView zsb = (android.widget.TextView) trade.findViewById(R.id.textView_zsb_totalVol);
		// 300 / 0.8477 ≈ 353.90 shares, and × 0.9000 ≈ 318.51. The profit over the 300 paid is
		// 18.51.
		waitFor(() -> "318.51".equals(zsb.getText().toString()));
		assertEquals("18.51", ((android.widget.TextView) trade.findViewById(R.id.textView_zsb_totalProfit)).getText().toString());
		// its blocks add up to 总资产: the index holding counts in 指数宝 alone, not in 基金产品 too
		double blocks = 0;
		for (int id : new int[] { R.id.textView_hqb_totalVol, R.id.textView_dqb_totalVol, R.id.textView_fundProduct_totalVol,
				R.id.textView_licai_totalVol, R.id.textView_zsb_totalVol }) {
			blocks += Double.parseDouble(((android.widget.TextView) trade.findViewById(id)).getText().toString());
		}
		assertEquals(Double.parseDouble(((android.widget.TextView) trade.findViewById(R.id.textView_totalValue)).getText().toString()), blocks, 0.03);
		// Tapping the 指数宝 block opens the index home.
		trade.findViewById(R.id.layout_zsb).performClick();
		FundIndexPalmHomeActivity home = next(trade, FundIndexPalmHomeActivity.class);
		ViewGroup list = (ViewGroup) home.findViewById(R.id.listview_myProduct);
		waitFor(() -> list.getChildCount() == 1);
		double shares = TradeRoutes.trade(server).holdingsOf(CUSTOMER).stream().filter(h -> h.fundCode.equals("110141")).findFirst().get().share;
		// The one holding row shows the server's share count with two decimals.
		assertEquals(String.format(java.util.Locale.US, "%.2f", shares),
				((android.widget.TextView) list.getChildAt(0).findViewById(R.id.hold_num)).getText().toString());
		// 温馨提示: when today's applications are dealt with
		android.widget.TextView tip = (android.widget.TextView) home.findViewById(R.id.tvTradeMainHint);
		waitFor(() -> tip.getText().toString().startsWith("今日"));
	}

	@Test
	public void anEmptyQueryNamesItsPeriod() throws Exception {
		// With no orders, the tip names the three-month period searched.
		FundIndexQueryTransationActivity activity = Robolectric.buildActivity(FundIndexQueryTransationActivity.class).setup().get();
		android.widget.TextView tips = (android.widget.TextView) activity.findViewById(R.id.no_data_tips);
		waitFor(() -> tips.getText().toString().startsWith("近"));
		assertEquals("近3个月的交易记录为空", tips.getText().toString());
	}

	@Test
	public void listsIndexOrdersPageByPage() throws Exception {
		// 25 index purchases at the stand-in server; the account's other trade orders stay out
		for (int i = 0; i < 25; i++) {
			// Each purchase must succeed, or the counts below are off.
			assertTrue(buy("110134", "100").contains("\"Success\":true"));
		}
		FundIndexQueryTransationActivity activity = Robolectric.buildActivity(FundIndexQueryTransationActivity.class).setup().get();
		// Page 1 holds 20 of the 25 orders. The newest is a 110134 purchase.
		waitFor(() -> activity.applyItems.size() == 20);
		assertEquals(25, activity.applyList.getTotalCount());
		TradeQueryRequestData newest = (TradeQueryRequestData) activity.applyItems.get(0);
		assertEquals("110134", newest.getFundCode());

		// reaching the bottom loads page 2 below page 1; there is no page 3
		new QueryTransactionPagingListenerI(activity).onReachEnd(1);
		// Page 2 brings the last 5 and requestPage becomes 2.
		waitFor(() -> activity.applyItems.size() == 25);
		assertEquals(2, activity.applyList.getRequestPage());
		// A further reach-end after the last page: the main looper is idled 500 ms so any reply is
		// handled, and the page and row counts stay the same.
		new QueryTransactionPagingListenerI(activity).onReachEnd(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, activity.applyList.getRequestPage());
		assertEquals(25, activity.applyItems.size());
	}

	@Test
	public void cancelsAnAcceptedOrderFromTheListOfWhatCanStillBeCancelled() throws Exception {
		// The serial comes from buy's JSON reply, so the order found is this purchase.
		String serial = new JSONObject(buy("110141", "300")).getJSONObject("Data").getString("SerialNo");
		TradeRoutes.Trade t = TradeRoutes.trade(server);
		TradeRoutes.Order order = t.orders.stream().filter(o -> o.serialNo.equals(serial)).findFirst().get();
		// The balance is read after the purchase, so the cancel must give back exactly 300.
		double balance = cash(t);
		// the list holds this order alone: the account's other accepted orders are not index orders
		cancel(0, 1);
		// Reads appState inside synchronized (t), so the read is ordered with any write made under
		// the same lock.
		waitFor(() -> {
			synchronized (t) {
				return "已撤单".equals(order.appState);
			}
		});
		assertEquals(balance + 300, cash(t), 0.001);

		// a cancelled order can't be cancelled again: the list is empty and shows its tip
		FundIndexCancelChooseActivity after = Robolectric.buildActivity(FundIndexCancelChooseActivity.class).setup().get();
		// The cancelled order is gone: the tip shows, and the adapter holds only the list's foot.
		waitFor(() -> after.findViewById(R.id.txt_tip).getVisibility() == android.view.View.VISIBLE);
		assertEquals(1, ((ListView) after.findViewById(R.id.fixed_listview_fund_withdrawals)).getAdapter().getCount());
	}

	@Test
	public void theCancelDialogConfirmsTheOrderLastAskedFor() throws Exception {
		assertTrue(buy("110141", "300").contains("\"Success\":true"));
		// Two orders make two rows to choose between.
		assertTrue(buy("110141", "500").contains("\"Success\":true"));
		ShadowAlertDialog.reset();
		FundIndexCancelChooseActivity choose = Robolectric.buildActivity(FundIndexCancelChooseActivity.class).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.fixed_listview_fund_withdrawals);
		waitFor(() -> list.getAdapter().getCount() == 3); // the two orders and the list's foot
		// populateItems lays out the rows so their handle buttons can be clicked.
		shadowOf(list).populateItems();
		// asked for row 0, then turned down
		list.getChildAt(0).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		// The confirm dialog for row 0 opens, and its negative button turns it down.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// asked for row 1 and confirmed: the preview is of row 1's order
		list.getChildAt(1).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		// After row 1's dialog is confirmed, the preview must carry row 1's record, not the first
		// one asked for.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		com.elveza.android.fund.bean.trade.TransactionRecord record = (com.elveza.android.fund.bean.trade.TransactionRecord) shadowOf(choose)
				.getNextStartedActivity().getSerializableExtra(com.elveza.android.fund.bean.trade.TransactionRecord.CLASS_NAME);
		// The record in the started Intent matches adapter item 1 by serial.
		assertEquals(((com.elveza.android.fund.bean.trade.TransactionRecord) list.getAdapter().getItem(1)).getSerialNo(), record.getSerialNo());
	}

	/** Cancels the row-th of the count orders that the cancel list shows, through its confirm dialog and preview. */
	private void cancel(int row, int count) throws Exception {
		// Resets dialogs and builds the cancel list. It waits for count orders plus the foot,
		// clicks row's handle, and confirms the dialog. Then it types the trade password in the
		// preview and commits without waiting for the reply, so the caller waits on the order's
		// state.
		ShadowAlertDialog.reset();
		FundIndexCancelChooseActivity choose = Robolectric.buildActivity(FundIndexCancelChooseActivity.class).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.fixed_listview_fund_withdrawals);
		waitFor(() -> list.getAdapter().getCount() == count + 1); // the orders and the list's foot
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.fixed_withdrawals_list_item_handle).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		FundIndexCancelPreviewActivity preview = next(choose, FundIndexCancelPreviewActivity.class);
		((EditText) preview.findViewById(R.id.txt_confirm_pwd_input)).setText("Trade1234");
		preview.findViewById(R.id.btn_confirm_commit).performClick();
	}
}
