/*
 * Exercises trade login and the trade home under Robolectric against a StubServer started per
 * test. setUp clears the static FundLoginActivity.loginInProgress and marks this customer's
 * gesture lock as set, so a successful login moves straight to FundTradeMainActivity. login()
 * builds a fresh login page, fills both fields and clicks login after clearing old dialogs. The
 * tests then follow the started Intents into the home, products, detail and sell pages, or read
 * the error dialogs and the server's request counts.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.activity.fixed.FundFixedFundSellAndAppointActivity;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** Trade login against the stand-in trade server, then the trade home with the account's assets and its funds. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
		// A static flag that would otherwise stay set from an earlier test's login.
		FundLoginActivity.loginInProgress = false;
		// the gesture lock of this customer is set already, so the login goes straight on
		SharedPrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(TradeTestSupport.CUSTOMER + "user_gs_key", true).commit();
	}

	@After
	public void tearDown() {
		TradeTestSupport.stop(server);
	}

	private FundLoginActivity login(String account, String password) {
		// Cleared first so dialogMessage after the click reads this login's dialog, not the
		// previous one's.
		ShadowAlertDialog.reset();
		FundLoginActivity activity = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_username)).setText(account);
		((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
		activity.findViewById(R.id.button_login).performClick();
		return activity;
	}

	@Test
	@org.robolectric.annotation.Config(shadows = com.elveza.android.fund.activity.FundDetailActivityGroupTest.DevicePackageManager.class)
	public void logsInAndTheTradeHomeShowsTheAssets() throws Exception {
		// the product detail's tabs launch through the activity thread, which reads the system context
		android.app.ActivityThread.currentActivityThread().getSystemContext();
		// Prepares the device state that the detail activity group needs, together with the shadow
		// in the test's Config.
		stubs.server.StartApp.prepareDevice(RuntimeEnvironment.getApplication());
		FundLoginActivity activity = login(TradeTestSupport.ACCOUNT, TradeTestSupport.PASSWORD);
		CommunityTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundTradeMainActivity.class.getName(), next.getComponent().getClassName());

		FundTradeMainActivity home = Robolectric.buildActivity(FundTradeMainActivity.class, next).setup().get();
		TextView total = (TextView) home.findViewById(R.id.textView_totalValue);
		// the funds, 3000 x 1.6227 + 1200 x 2.1975, with 活期宝 (fixed_cash.tsv) and 定期宝 (fixed_shares.tsv)
		CommunityTestSupport.waitFor(() -> "58505.10".equals(total.getText().toString()));
		assertEquals("20000.00", ((TextView) home.findViewById(R.id.textView_hqb_totalVol)).getText().toString());
		assertEquals("31000.00", ((TextView) home.findViewById(R.id.textView_dqb_totalVol)).getText().toString());
		assertEquals("7505.10", ((TextView) home.findViewById(R.id.textView_fundProduct_totalVol)).getText().toString());
		assertEquals("605.10", ((TextView) home.findViewById(R.id.textView_fundProduct_totalProfit)).getText().toString());
		// a day of 活期宝 at 海川货币A's 0.5970 on 10000; the days each fixed-term share has been held at its product's unitAcc
		assertEquals("1.19", ((TextView) home.findViewById(R.id.textView_hqb_totalProfit)).getText().toString());
		assertEquals("75.17", ((TextView) home.findViewById(R.id.textView_dqb_totalProfit)).getText().toString());
		// 温馨提示: the tips bar shows the server's tips
		CommunityTestSupport.waitFor(() -> home.hintLayout.getVisibility() == View.VISIBLE);
		assertTrue(home.hintText.getText().toString().startsWith("今日"));

		// 基金产品: a row a fund held, and its 明细 with the holdings of that fund
		home.findViewById(R.id.layout_fundProducts).performClick();
		FundProductsActivity products = Robolectric
				.buildActivity(FundProductsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		LinearLayout rows = (LinearLayout) products.findViewById(R.id.layout_productList);
		// One row for each of the two funds held; row 0 is the 3000 × 1.6227 = 4868.10 fund.
		CommunityTestSupport.waitFor(() -> rows.getChildCount() == 2);
		assertEquals("4868.10", ((TextView) rows.getChildAt(0).findViewById(R.id.item_value)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.button_detail).performClick();
		FundMyAssertDetailActivity detail = Robolectric
				.buildActivity(FundMyAssertDetailActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
		// The fund's detail lists its single holding.
		assertEquals(1, ((ListView) detail.findViewById(R.id.listview_fund_myAssert_detail)).getAdapter().getCount());

		// its 理财产品: the fixed-term shares, one matured 3 days ago, one maturing in 3 days, one later
		LinearLayout expiring = (LinearLayout) products.findViewById(R.id.layout_expireList);
		CommunityTestSupport.waitFor(() -> expiring.getChildCount() == 3);
		// Expiry labels are computed from today's date, so the expected text is derived the same
		// way rather than fixed.
		assertEquals(LocalDate.now().minusDays(3) + "\n到期", ((TextView) expiring.getChildAt(0).findViewById(R.id.item_value)).getText().toString());
		assertEquals(LocalDate.now().plusDays(3) + "\n将到期", ((TextView) expiring.getChildAt(1).findViewById(R.id.item_value)).getText().toString());
		// a tap opens the product's detail, as a fund row's does
		expiring.getChildAt(0).performClick();
		Intent product = shadowOf(products).getNextStartedActivity();
		assertEquals(com.elveza.android.fund.activity.FundDetailActivityGroup.class.getName(), product.getComponent().getClassName());
		// The matured share opens its product's detail with code 900001, as a fund row would.
		assertEquals("900001", ((com.elveza.android.fund.bean.SecurityId) product.getSerializableExtra("fund")).getCode());
		// under the product's name, with the four tabs of a 理财型 fund (its yields first)
		com.elveza.android.fund.activity.FundDetailActivityGroup group = Robolectric
				.buildActivity(com.elveza.android.fund.activity.FundDetailActivityGroup.class, product).setup().get();
		assertEquals("定期宝7天A", ((com.elveza.android.fund.ui.titlebar.GTitleBar) group.findViewById(R.id.TitleBar))
				.getTitleTextView().getText().toString());
		assertEquals(4, ((ViewGroup) group.findViewById(R.id.view_dragspace)).getChildCount());
		// The group holds four tabs, and the first one shown is the currency trend page used for
		// 理财型 products.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof com.elveza.android.fund.activity.FundDetailTrendCurrencyActivity);
	}

	@Test
	public void theNextLoginPicksTheSavedAccountFromTheListThatSlidesOut() throws Exception {
		FundLoginActivity first = login(TradeTestSupport.ACCOUNT, TradeTestSupport.PASSWORD);
		// The first login succeeds, which saves the account for the next login page.
		CommunityTestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);

		// the account is saved: focusing the account field slides the form down below the list of saved accounts
		FundLoginActivity next = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
		EditText account = (EditText) next.findViewById(R.id.edittext_username);
		account.requestFocus();
		ListView saved = (ListView) next.findViewById(R.id.listview);
		View form = next.findViewById(R.id.linearlayout_translate);
		// Waits for the slide animation to finish and the list to hold one saved account; the
		// form's top margin then equals the list's height.
		CommunityTestSupport.waitFor(() -> form.getAnimation() == null && saved.getChildCount() == 1);
		assertEquals(saved.getHeight(), ((ViewGroup.MarginLayoutParams) form.getLayoutParams()).topMargin);

		saved.getChildAt(0).findViewById(R.id.item).performClick();
		// Picking the saved account fills the field with the masked form of the account number.
		assertEquals(StringUtils.maskMiddle(TradeTestSupport.ACCOUNT), account.getText().toString());
		((EditText) next.findViewById(R.id.edittext_password)).setText(TradeTestSupport.PASSWORD);
		next.findViewById(R.id.button_login).performClick();
		CommunityTestSupport.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals(FundTradeMainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

		// another account, typed with the list out: the list shows it with the saved one once logged in
		FundLoginActivity.loginInProgress = false; // as the finished screens' onDestroy would
		FundLoginActivity third = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
		third.findViewById(R.id.edittext_username).requestFocus();
		ListView list = (ListView) third.findViewById(R.id.listview);
		// Only the one saved account is listed before this login.
		CommunityTestSupport.waitFor(() -> list.getChildCount() == 1);
		((EditText) third.findViewById(R.id.edittext_username)).setText("310000000002");
		((EditText) third.findViewById(R.id.edittext_password)).setText("Trade5678");
		third.findViewById(R.id.button_login).performClick();
		// After the new account logs in, the list still on screen grows to two entries.
		CommunityTestSupport.waitFor(() -> list.getChildCount() == 2);
	}

	@Test
	public void aLoginToSellAFixedTermShareOpensItsSellPage() throws Exception {
		FundLoginActivity activity = Robolectric.buildActivity(FundLoginActivity.class,
				new Intent().putExtra("fixed_sale_tag", true)).setup().get();
		((EditText) activity.findViewById(R.id.edittext_username)).setText(TradeTestSupport.ACCOUNT);
		((EditText) activity.findViewById(R.id.edittext_password)).setText(TradeTestSupport.PASSWORD);
		activity.findViewById(R.id.button_login).performClick();
		// the login ends on the sell page, with no error shown for it
		CommunityTestSupport.waitFor(() -> activity.isFinishing() || activity.alertDialog != null);
		// On failure the message includes the dialog's text, so the reason is visible.
		assertTrue("error shown: " + (activity.alertDialog == null ? "" : shadowOf(activity.alertDialog).getMessage()),
				activity.isFinishing());
		assertEquals(FundFixedFundSellAndAppointActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAreRefusedAndWrongPasswordsLockTheAccount() throws Exception {
		login("", "");
		assertEquals("请输入交易账号！", CommunityTestSupport.dialogMessage());
		// Empty fields are refused on the page, so the login route sees no request.
		assertEquals(0, TradeTestSupport.requests(server, "/home/LoginCheckForMobile"));

		// each wrong password counts down the tries the server still allows; the fifth locks the account
		for (int left = 4; left > 0; left--) {
			login(TradeTestSupport.ACCOUNT, "wrong-one");
			assertEquals("交易密码错误，您还可以尝试" + left + "次", CommunityTestSupport.dialogMessage());
		}
		login(TradeTestSupport.ACCOUNT, "wrong-one");
		assertTrue(CommunityTestSupport.dialogMessage().contains("账户已锁定"));
		// locked: even the right password is refused now
		FundLoginActivity last = login(TradeTestSupport.ACCOUNT, TradeTestSupport.PASSWORD);
		assertTrue(CommunityTestSupport.dialogMessage().contains("账户已锁定"));
		// Six requests: four counted failures, the locking fifth and the refused correct password;
		// the empty attempt sent none.
		assertEquals(6, TradeTestSupport.requests(server, "/home/LoginCheckForMobile"));
		// No page was started, so the locked account did not get past the login page.
		assertTrue(shadowOf(last).peekNextStartedActivity() == null);
	}
}
