package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** 修改交易密码: the server takes the new password only with the right old one. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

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

	private void change(FundModifyPasswordActivity activity, String old, String fresh) {
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.editText_currentPwd)).setText(old);
		((EditText) activity.findViewById(R.id.editText_newPwd)).setText(fresh);
		((EditText) activity.findViewById(R.id.editText_confirmPwd)).setText(fresh);
		activity.findViewById(R.id.button_ok).performClick();
	}

	@Test
	public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
		FundModifyPasswordActivity activity = Robolectric.buildActivity(FundModifyPasswordActivity.class).setup().get();
		change(activity, TradeTestSupport.PASSWORD, "short");
		assertEquals("长度应为8-20个字符", TradeTestSupport.dialogMessage());
		assertEquals(0, TradeTestSupport.requests(server, "/home/ChangePassword"));

		change(activity, "NotMine123", "NewTrade2026");
		assertEquals("原交易密码错误", TradeTestSupport.dialogMessage());
		assertEquals(TradeTestSupport.PASSWORD, TradeTestSupport.trade(server).accounts.get(TradeTestSupport.ACCOUNT).password);

		change(activity, TradeTestSupport.PASSWORD, "NewTrade2026");
		assertEquals("交易密码修改成功，请重新登录", TradeTestSupport.dialogMessage());
		assertEquals("NewTrade2026", TradeTestSupport.trade(server).accounts.get(TradeTestSupport.ACCOUNT).password);
	}
}
