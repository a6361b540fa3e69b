/*
 * Robolectric tests drive the investment-plan screens against a StubServer started fresh for each
 * test, then read the server's plan and application records through InvestPlanRoutes.plans(server)
 * to check what each confirmation did. setUp points the app at that server through the
 * "fund.server" property and logs a customer in by filling UserSession and saving the user to
 * shared prefs; tearDown undoes both. Nearly every test goes through confirm: build a screen, type
 * a password, press confirm, wait for either a next screen or an alert. History and query counts
 * depend on the run date, so the date helpers at the end work out how many monthly deductions the
 * preloaded plan has had by today.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static com.elveza.android.fund.CommunityTestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.InvestmentApplyDetail;
import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.InvestPlanRoutes;
import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/** Investment plans: set up, modify, suspend, recover, terminate, withdraw, history and queries. */
@RunWith(RobolectricTestRunner.class)
public class InvestPlanTest {

	/**
	 * Serves as both customer number and uid, and seeds the login token.
	 */
	static final String CUSTOMER = "88000001";
	/** The plan of invest_plans.tsv: 500 a month on the 8th since 2026-09-08. */
	static final String PLAN = "P600001";

	/**
	 * Replaced in every setUp, so plan state never carries over between tests.
	 */
	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// Points the app at this test's server; tearDown clears it so nothing later reaches a
		// stopped server.
		System.setProperty("fund.server", server.base());
		Context c = RuntimeEnvironment.getApplication();
		UserSession.getInstance().getUser().setCustomerNo(c, CUSTOMER);
		UserSession.getInstance().getUser().setUid(c, CUSTOMER);
		// The token is TradeRoutes.md5 of "c" followed by the customer number, that is
		// md5("c88000001").
		UserSession.getInstance().getUser().setCToken(c, TradeRoutes.md5("c" + CUSTOMER));
		UserSession.getInstance().setHasLogined(true);
		UserSession.getInstance().setFirstTime(false);
		// Saves the same user object under "user_key", so code that reloads the user from prefs
		// sees this logged-in customer.
		SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(c), "user_key", UserSession.getInstance().getUser());
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	/**
	 * Reads the stub's current record, so calling it after a confirm shows what the server stored.
	 */
	InvestPlanRoutes.Plan plan(String serialNo) {
		return InvestPlanRoutes.plans(server).plan(serialNo);
	}

	/** An alert shows (not a progress dialog). */
	static boolean alertShowing() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so it is excluded; otherwise a loading spinner would
		// end a wait before the real answer arrived.
		return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
	}

	/** Starts a screen, types the trade password and confirms; returns the screen it opens. */
	static Intent confirm(Class<? extends Activity> screen, Intent intent, String password) throws Exception {
		// setClass changes the caller's intent in place to target screen; setup() runs create
		// through resume.
		Activity a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// Runs work posted during setup before the password is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(pwdId(a))).setText(password);
		a.findViewById(confirmId(a)).performClick();
		// A refused request shows an alert and starts nothing, so the intent returned below is
		// null then, and callers read dialogMessage() instead.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || alertShowing());
		return shadowOf(a).getNextStartedActivity();
	}

	static int pwdId(Activity a) {
		// Screens use one of two layouts; when edt_pwd is absent the other id is assumed without
		// checking.
		return a.findViewById(R.id.edt_pwd) != null ? R.id.edt_pwd : R.id.edittext_tradePassword;
	}

	static int confirmId(Activity a) {
		return a.findViewById(R.id.btn_confirm) != null ? R.id.btn_confirm : R.id.button_purchaseConfirm;
	}

	/**
	 * Extras come as key, value pairs: planIntent(PLAN, "chargeamount", "800") adds
	 * chargeamount=800, so the array must have even length.
	 */
	static Intent planIntent(String serialNo, String... extras) {
		Intent i = new Intent().putExtra("BusinSerialNo", serialNo).putExtra("fundcode", "110001").putExtra("fundname", "华信成长精选股票");
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	static Intent purchase(double amount) {
		// Pay type 3 with day "15"; the plan it creates stores "15" as its period, as the first
		// test checks.
		return new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001")).putExtra("CODE", "110001")
				.putExtra("AMOUNT", amount).putExtra("ACCOUNT", "1001").putExtra("ft_pay_type", 3)
				.putExtra("ft_pay_type_day", "15").putExtra("key_totay_pay", true);
	}

	@Test
	public void setUpPlanDeductsTodayAndIsListed() throws Exception {
		Intent next = confirm(FundThrowPurchasePreviewActivity.class, purchase(300), "Trade1234");
		assertEquals(FundThrowApplyAcceptedActivity.class.getName(), next.getComponent().getClassName());
		Activity accepted = Robolectric.buildActivity(FundThrowApplyAcceptedActivity.class, next).setup().get();
		View fund = accepted.findViewById(R.id.line3);
		assertEquals("定投基金：", ((TextView) fund.findViewById(R.id.tvLeftLable)).getText().toString());
		assertEquals("华信成长精选股票", ((TextView) fund.findViewById(R.id.tvPreviewItemContent)).getText().toString());
		// Index 0 is the preloaded plan (the list holds only it at the start), so index 1 is the
		// one just made.
		InvestPlanRoutes.Plan p = InvestPlanRoutes.plans(server).plans.get(1);
		assertEquals(300, p.amount, 0.001);
		assertEquals("15", p.period);
		// 当日生效：今天的扣款申请可以撤单
		ActivityController<FundThrowHomeActivity> home = Robolectric.buildActivity(FundThrowHomeActivity.class).setup();
		home.get().onNavigateClicked(1);
		waitFor(() -> home.get().revokeList.size() == 1);
		String serial = ((RevokeDetail) home.get().revokeList.get(0)).appSheetSerialNo;
		for (InvestPlanRoutes.App a : InvestPlanRoutes.plans(server).apps) {
			if (a.serialNo.equals(serial)) {
				assertEquals(p.serialNo, a.planNo);
			}
		}
	}

	@Test
	public void theDebitCardIsPickedFromTheCustomersCards() throws Exception {
		FundThrowPurchaseActivity plan = Robolectric.buildActivity(FundThrowPurchaseActivity.class,
				new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001"))).setup().get();
		// The card button is pressed only after the cards arrive, or the picker would open with
		// nothing to list.
		waitFor(() -> plan.bankCardsLoaded);
		plan.findViewById(R.id.bank_select_btn).performClick();
		// The picker is built from the intent the plan screen started for result, and its result
		// is delivered back by hand through receiveResult.
		Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
		FundThrowSelectBankListActivity banks = Robolectric.buildActivity(FundThrowSelectBankListActivity.class, pick).setup().get();
		ListView rows = (ListView) banks.findViewById(R.id.fund_throw_select_banklist_mbankcards);
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getChildCount());
		View second = rows.getChildAt(1);
		// The button is expected to show the card's name followed directly by its number.
		String card = ((TextView) second.findViewById(R.id.tv_item_list_fund_throw_name)).getText().toString()
				+ ((TextView) second.findViewById(R.id.tv_item_list_fund_throw_bankcardno)).getText();
		shadowOf(rows).performItemClick(1);
		shadowOf(plan).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals(card, ((TextView) plan.findViewById(R.id.bank_select_btn)).getText().toString());
	}

	@Test
	public void theNextDeductionDateShowsAndOneFallingTodayTakesEffectToday() throws Exception {
		FundThrowPurchaseActivity a = Robolectric.buildActivity(FundThrowPurchaseActivity.class,
				new Intent().putExtra("fund", new SecurityId("华信成长精选股票", "110001"))).setup().get();
		TextView next = (TextView) a.findViewById(R.id.next_debit_date);
		waitFor(() -> next.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
		// 每周, on today's weekday: on a working day the plan may start today
		LocalDate today = LocalDate.now();
		// Monday to Friday count as working days; holidays are not considered.
		boolean workday = today.getDayOfWeek().getValue() <= 5;
		a.findViewById(R.id.month_layout).performClick();
		// Item 1 of the period dialog is the weekly cycle, whose day items start at Monday as item
		// 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.findViewById(R.id.date_layout).performClick();
		// Today's weekday is picked on a working day, e.g. Wednesday, value 3, is item 2; on a
		// weekend Monday is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(workday ? today.getDayOfWeek().getValue() - 1 : 0);
		// TemporalAdjusters.next is strictly after today, so on a Saturday this is the Monday two
		// days later.
		LocalDate expected = workday ? today : today.with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.MONDAY));
		waitFor(() -> next.getText().toString().equals(expected.toString()));
		assertEquals(workday, a.isToday);
		assertEquals(workday ? android.view.View.VISIBLE : android.view.View.GONE,
				a.findViewById(R.id.curent_pay_date_layout).getVisibility());
	}

	@Test
	public void amountBelowTheFundMinimumIsRefused() throws Exception {
		// 50 is below the fund's 100.00 minimum, so the server refuses and still holds only the
		// preloaded plan.
		confirm(FundThrowPurchasePreviewActivity.class, purchase(50), "Trade1234");
		assertEquals("定投金额不能低于100.00元", dialogMessage());
		assertEquals(1, InvestPlanRoutes.plans(server).plans.size());
	}

	@Test
	public void modifyChangesAmountAndCycle() throws Exception {
		Intent next = confirm(FundThrowModifyPreviewActivity.class,
				planIntent(PLAN, "chargeamount", "800", "chargeperiodparam", "1", "chargedateparam", "3"), "Trade1234");
		assertEquals(FundThrowModifyResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("每周", next.getStringExtra("chargeperiod"));
		assertEquals("星期三", next.getStringExtra("chargedate"));
		assertEquals(800, plan(PLAN).amount, 0.001);
	}

	@Test
	public void suspendRecoverTerminateFollowThePlanState() throws Exception {
		// The steps depend on each other: each check relies on the state the previous confirm
		// left.
		Intent next = confirm(FundThrowSuspendActivity.class, planIntent(PLAN), "Trade1234");
		assertEquals(FundThrowSuspendResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(InvestPlanRoutes.SUSPENDED, plan(PLAN).state);
		// 暂停的计划不能再暂停，也不能修改
		confirm(FundThrowSuspendActivity.class, planIntent(PLAN), "Trade1234");
		assertEquals("该定投协议当前状态不能暂停", dialogMessage());
		confirm(FundThrowModifyPreviewActivity.class,
				planIntent(PLAN, "chargeamount", "800", "chargeperiodparam", "3", "chargedateparam", "8"), "Trade1234");
		assertEquals("该定投协议当前状态不能修改", dialogMessage());

		next = confirm(FundThrowRecoverActivity.class, planIntent(PLAN), "Trade1234");
		assertEquals(FundThrowRecoverResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(InvestPlanRoutes.NORMAL, plan(PLAN).state);

		next = confirm(FundThrowTerminateActivity.class, planIntent(PLAN), "Trade1234");
		assertEquals(FundThrowTerminateResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(InvestPlanRoutes.TERMINATED, plan(PLAN).state);
		confirm(FundThrowRecoverActivity.class, planIntent(PLAN), "Trade1234");
		assertEquals("该定投协议当前状态不能恢复", dialogMessage());
	}

	@Test
	public void wrongPasswordChangesNothing() throws Exception {
		// A refused password leaves the plan in NORMAL.
		confirm(FundThrowSuspendActivity.class, planIntent(PLAN), "wrong");
		assertEquals("交易密码错误", dialogMessage());
		assertEquals(InvestPlanRoutes.NORMAL, plan(PLAN).state);
	}

	@Test
	public void withdrawCancelsTodaysDeduction() throws Exception {
		confirm(FundThrowPurchasePreviewActivity.class, purchase(300), "Trade1234");
		InvestPlanRoutes.App deduction = null;
		// Finds the accepted deduction the same-day plan just created; when several match, the
		// last is kept.
		for (InvestPlanRoutes.App a : InvestPlanRoutes.plans(server).apps) {
			if ("定投扣款".equals(a.businName) && "已受理".equals(a.state)) {
				deduction = a;
			}
		}
		RevokeDetail rd = new RevokeDetail();
		rd.appSheetSerialNo = deduction.serialNo;
		rd.fundName = "华信成长精选股票";
		// The withdrawal screen gets a RevokeDetail under "Detail" with only its serial and fund
		// name set.
		Intent next = confirm(FundThrowWithdrawalActivity.class, new Intent().putExtra("Detail", rd), "Trade1234");
		assertEquals(FundThrowWithdrawalResultActivity.class.getName(), next.getComponent().getClassName());
		// deduction is the stub's live record, so its state reflects the withdrawal without
		// reloading.
		assertEquals("已撤单", deduction.state);
	}

	@Test
	public void revokeConfirmOpensTheOrderLastTapped() throws Exception {
		// Two same-day plans give two revocable orders.
		confirm(FundThrowPurchasePreviewActivity.class, purchase(300), "Trade1234");
		confirm(FundThrowPurchasePreviewActivity.class, purchase(400), "Trade1234");
		FundThrowHomeActivity h = Robolectric.buildActivity(FundThrowHomeActivity.class).setup().get();
		h.onNavigateClicked(1);
		waitFor(() -> h.revokeList.size() == 2 && !h.planResetFlag);
		// Without populateItems the list has no child rows to search.
		shadowOf(h.planListView).populateItems();
		java.util.List<View> revoke = new java.util.ArrayList<>();
		for (int i = 0; i < h.planListView.getChildCount(); i++) {
			View b = h.planListView.getChildAt(i).findViewById(R.id.button_cancel);
			// Only cancel buttons tagged with a RevokeDetail are order rows.
			if (b != null && b.getTag() instanceof RevokeDetail) {
				revoke.add(b);
			}
		}
		assertEquals(2, revoke.size());
		// The first order is tapped and its dialog dismissed, then the second is tapped and
		// confirmed; the started screen must carry the second order.
		revoke.get(0).performClick();
		waitFor(() -> h.revokeDialog != null && h.revokeDialog.isShowing());
		h.revokeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !h.revokeDialog.isShowing());
		revoke.get(1).performClick();
		waitFor(() -> h.revokeDialog.isShowing());
		h.revokeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(FundThrowWithdrawalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((RevokeDetail) revoke.get(1).getTag()).appSheetSerialNo,
				((RevokeDetail) next.getParcelableExtra("Detail")).appSheetSerialNo);
	}

	@Test
	public void aRevocableOrderShowsItsAmountUnderTheAmountHeading() throws Exception {
		confirm(FundThrowPurchasePreviewActivity.class, purchase(300), "Trade1234");
		FundThrowHomeActivity h = Robolectric.buildActivity(FundThrowHomeActivity.class).setup().get();
		h.onNavigateClicked(1);
		waitFor(() -> h.revokeList.size() == 1 && !h.planResetFlag);
		shadowOf(h.planListView).populateItems();
		java.util.List<String> amounts = new java.util.ArrayList<>();
		for (int i = 0; i < h.planListView.getChildCount(); i++) {
			View row = h.planListView.getChildAt(i);
			View b = row.findViewById(R.id.button_cancel);
			if (b != null) {
				// The heading row also has a button_cancel view, so its label comes first, then
				// the one order's amount.
				amounts.add(((TextView) row.findViewById(R.id.textview_tag1)).getText().toString());
			}
		}
		assertEquals(java.util.Arrays.asList("申请金额\n(元)", "300.00"), amounts);
	}

	@Test
	public void historyListsEveryDeductionOfThePlan() throws Exception {
		Activity a = Robolectric.buildActivity(FundThrowHistoricalDeductionActivity.class,
				new Intent().putExtra("BusinSerialNo", PLAN)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.pullList);
		// Past deductions, plus one more when today itself is a deduction day.
		int expected = deductionsSinceStart() + (LocalDateUtil.deductsToday() ? 1 : 0);
		// Header and footer views are excluded from the adapter count before comparing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == expected);
	}

	@Test
	public void queriesShowThePlanChanges() throws Exception {
		confirm(FundThrowSuspendActivity.class, planIntent(PLAN), "Trade1234");
		ActivityController<FundThrowHomeActivity> home = Robolectric.buildActivity(FundThrowHomeActivity.class).setup();
		FundThrowHomeActivity h = home.get();
		// Tab 2 lists applications; it must hold every application the stub has.
		h.onNavigateClicked(2);
		java.util.List<InvestPlanRoutes.App> apps = InvestPlanRoutes.plans(server).apps;
		waitFor(() -> h.applyList.size() == apps.size());
		// 最新的申请在前：刚才的暂停
		assertEquals(apps.get(apps.size() - 1).serialNo, ((InvestmentApplyDetail) h.applyList.get(0)).appSheetSerialNo);
		// The confirmations list is expected to hold one more than the deductions counted by
		// deductionsSinceStart.
		h.tradeTab1.performClick();
		waitFor(() -> h.cfmList.size() == deductionsSinceStart() + 1);
	}

	/** The 8th of each month (the next work day on a weekend) from 2026-09-08 to yesterday. */
	static int deductionsSinceStart() {
		int n = 0;
		// Adding a month to the previous value keeps the 8th, then a weekend date moves forward to
		// Monday.
		for (LocalDate m = LocalDate.of(2026, 9, 8); ; m = m.plusMonths(1)) {
			LocalDate d = m;
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
				d = d.plusDays(1);
			}
			// Counts only dates strictly before today: the 8ths of 2026 fall on Tuesday in
			// September, Thursday in October and Sunday in November (moved to the 9th), so on
			// 2026-11-10 this returns 3 and on 2026-11-09 it returns 2.
			if (!d.isBefore(LocalDate.now())) {
				return n;
			}
			n++;
		}
	}

	static final class LocalDateUtil {
		static boolean deductsToday() {
			// True when this month's 8th, moved past a weekend, is today, e.g. on 2026-11-09.
			LocalDate d = LocalDate.now().withDayOfMonth(8);
			while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
				d = d.plusDays(1);
			}
			return d.equals(LocalDate.now());
		}
	}
}
