/*
 * Drives three trade-password screens under Robolectric against a StubServer that each test starts
 * and stops through TradeTestSupport, with a logged-in session in place before any screen is
 * built. Each test types into the screens' fields, presses their buttons, and then checks two
 * things: the alert text that CommunityTestSupport.dialogMessage reads, and the account record the
 * server holds. The forgotten-password test chains four screens, building each one from the Intent
 * that the previous one started, which next hands over.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.smb.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/**
 * 修改交易密码: the server takes the new password only with the right old one. 忘记密码: the ID and name,
 * an SMS code to the bound mobile, then a new password. 验证交易密码: the check before the gesture lock changes.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// start runs before loggedIn and before any activity exists, so that the fund.server
		// property and the fresh AsyncTask executor are both in place when the screens are
		// created.
		server = TradeTestSupport.start();
		TradeTestSupport.loggedIn();
	}

	@After
	public void tearDown() {
		// Every test gets its own server, and this runs after each one, so no server or property
		// is left over for the next test.
		TradeTestSupport.stop(server);
	}

	/**
	 * The confirm field always gets the same text as the new field, so the two never differ. A
	 * refusal here therefore comes down to the length rule or the old password.
	 */
	private void change(FundModifyPasswordActivity activity, String old, String fresh) {
		// The reset clears the last dialog, so that dialogMessage reads the one this click opens
		// rather than one left by an earlier call.
		ShadowAlertDialog.reset();
		((EditText) activity.findViewById(R.id.editText_currentPwd)).setText(old);
		((EditText) activity.findViewById(R.id.editText_newPwd)).setText(fresh);
		((EditText) activity.findViewById(R.id.editText_confirmPwd)).setText(fresh);
		activity.findViewById(R.id.button_ok).performClick();
	}

	@Test
	public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
		FundModifyPasswordActivity activity = Robolectric.buildActivity(FundModifyPasswordActivity.class).setup().get();
		// "short" has 5 characters, which is below the 8-to-20 range. The screen refuses it
		// without a request, so the count of ChangePassword requests stays 0.
		change(activity, TradeTestSupport.PASSWORD, "short");
		assertEquals("长度应为8-20个字符", CommunityTestSupport.dialogMessage());
		assertEquals(0, TradeTestSupport.requests(server, "/home/ChangePassword"));

		// A well-formed new password with a wrong old one is refused, and the account record still
		// holds PASSWORD.
		change(activity, "NotMine123", "NewTrade2026");
		assertEquals("原交易密码错误", CommunityTestSupport.dialogMessage());
		assertEquals(TradeTestSupport.PASSWORD, TradeTestSupport.trade(server).accounts.get(TradeTestSupport.ACCOUNT).password);

		// With the right old password, the new one is what the server's account record holds
		// afterwards.
		change(activity, TradeTestSupport.PASSWORD, "NewTrade2026");
		assertEquals("交易密码修改成功，请重新登录", CommunityTestSupport.dialogMessage());
		assertEquals("NewTrade2026", TradeTestSupport.trade(server).accounts.get(TradeTestSupport.ACCOUNT).password);
	}

	/** The next screen that the activity started, once it starts one. */
	private static Intent next(Activity activity) throws Exception {
		// Waits until a start has been queued, because it may follow a server reply. peek leaves
		// the Intent queued and get removes it, so each call returns the next start in order.
		CommunityTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void resetsAForgottenPasswordWithAnSmsCodeToTheBoundMobile() throws Exception {
		FundForgetPasswordStep1 step1 = Robolectric.buildActivity(FundForgetPasswordStep1.class).setup().get();
		// Before anything is typed, the title bar's right button is disabled.
		assertFalse(step1.titleBar.getRightButton().isEnabled());
		((EditText) step1.findViewById(R.id.edittext_code)).setText("110101199001011234");
		((EditText) step1.findViewById(R.id.edittext_name)).setText("李四");
		// A name that doesn't match the ID number typed above is refused with a dialog.
		step1.titleBar.getRightButton().performClick();
		assertEquals("姓名与证件号码不符", CommunityTestSupport.dialogMessage());
		((EditText) step1.findViewById(R.id.edittext_name)).setText("张三");
		// The name that loggedIn stored passes the check, and the step-1 screen starts the SMS
		// screen.
		step1.titleBar.getRightButton().performClick();

		FundForgetPasswordVerifySmsStep1 sms1 = Robolectric
				.buildActivity(FundForgetPasswordVerifySmsStep1.class, next(step1)).setup().get();
		((EditText) sms1.findViewById(R.id.et_num)).setText("13800000001");
		sms1.titleBar.getRightButton().performClick();
		// The mobile number typed is the one loggedIn stored. Pressing the positive button of the
		// confirmation dialog is what moves the flow on to the code screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		FundForgetPasswordVerifySmsStep2 sms2 = Robolectric
				.buildActivity(FundForgetPasswordVerifySmsStep2.class, next(sms1)).setup().get();
		// The code is read from the server's sms map, keyed by CUSTOMER, so the test types exactly
		// what was sent.
		sms2.codeEdit.setText(TradeTestSupport.trade(server).sms.get(TradeTestSupport.CUSTOMER));
		sms2.titleBar.getRightButton().performClick();

		FundForgetPasswordStep2 step2 = Robolectric.buildActivity(FundForgetPasswordStep2.class, next(sms2)).setup().get();
		step2.passwordEdit.setText("Reset2026ab");
		step2.repeatEdit.setText("Reset2026ab");
		step2.titleBar.getRightButton().performClick();
		// Matching password and repeat lead on to FundForgetPasswordStep3, and the server's record
		// now holds the new password.
		assertEquals(FundForgetPasswordStep3.class.getName(), next(step2).getComponent().getClassName());
		assertEquals("Reset2026ab", TradeTestSupport.trade(server).accounts.get(TradeTestSupport.ACCOUNT).password);
	}

	@Test
	public void theTradePasswordCheckLetsOnlyTheRightPasswordThrough() throws Exception {
		FundPwdCheckActivity check = Robolectric
				.buildActivity(FundPwdCheckActivity.class, new Intent().putExtra("type", 878787)).setup().get();
		// Confirming with the field empty brings up a prompt to enter the password.
		check.findViewById(R.id.btn_comfirm).performClick();
		assertEquals("请输入交易密码！", CommunityTestSupport.dialogMessage());
		// Without this reset, the wrong-password check could read the earlier prompt.
		ShadowAlertDialog.reset();
		((EditText) check.findViewById(R.id.et_pwd)).setText("NotMine123");
		check.findViewById(R.id.btn_comfirm).performClick();
		assertEquals("交易密码错误", CommunityTestSupport.dialogMessage());

		((EditText) check.findViewById(R.id.et_pwd)).setText(TradeTestSupport.PASSWORD);
		check.findViewById(R.id.btn_comfirm).performClick();
		// The right password finishes the screen, possibly after a server reply, so the test waits
		// on isFinishing. The result then carries 122342 and a valid extra set to true.
		CommunityTestSupport.waitFor(check::isFinishing);
		assertEquals(122342, shadowOf(check).getResultCode());
		assertTrue(shadowOf(check).getResultIntent().getBooleanExtra("valid", false));
	}
}
