package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Trade login against the stand-in trade server, then the trade home with the account's assets. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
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
		FundLoginActivity activity = Robolectric.buildActivity(FundLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_username)).setText(account);
		((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
		activity.findViewById(R.id.button_login).performClick();
		return activity;
	}

	@Test
	public void logsInAndTheTradeHomeShowsTheAssets() throws Exception {
		FundLoginActivity activity = login(TradeTestSupport.ACCOUNT, TradeTestSupport.PASSWORD);
		TradeTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundTradeMainActivity.class.getName(), next.getComponent().getClassName());

		FundTradeMainActivity home = Robolectric.buildActivity(FundTradeMainActivity.class, next).setup().get();
		TextView total = (TextView) home.findViewById(R.id.textView_totalValue);
		// 3000 x 1.6227 + 1200 x 2.1975
		TradeTestSupport.waitFor(() -> "7505.10".equals(total.getText().toString()));
		assertEquals("7505.10", ((TextView) home.findViewById(R.id.textView_fundProduct_totalVol)).getText().toString());
		assertEquals("605.10", ((TextView) home.findViewById(R.id.textView_fundProduct_totalProfit)).getText().toString());
	}

	@Test
	public void emptyFieldsAreRefusedAndWrongPasswordsLockTheAccount() throws Exception {
		login("", "");
		assertEquals("请输入交易账号！", TradeTestSupport.dialogMessage());
		assertEquals(0, TradeTestSupport.requests(server, "/home/LoginCheckForMobile"));

		login(TradeTestSupport.ACCOUNT, "wrong-one");
		TradeTestSupport.waitFor(() -> TradeTestSupport.dialogMessage().contains("还可以尝试4次"));
		for (int i = 0; i < 4; i++) {
			login(TradeTestSupport.ACCOUNT, "wrong-one");
		}
		TradeTestSupport.waitFor(() -> TradeTestSupport.dialogMessage().contains("账户已锁定"));
		// locked: even the right password is refused now
		FundLoginActivity last = login(TradeTestSupport.ACCOUNT, TradeTestSupport.PASSWORD);
		TradeTestSupport.waitFor(() -> TradeTestSupport.requests(server, "/home/LoginCheckForMobile") == 6);
		TradeTestSupport.waitFor(() -> TradeTestSupport.dialogMessage().contains("账户已锁定"));
		assertTrue(shadowOf(last).peekNextStartedActivity() == null);
	}
}
