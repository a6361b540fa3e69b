/*
 * Drives the registration, login and password-change activities under Robolectric against
 * StubServer routes, and checks both the app's state and the accounts the server keeps under the
 * passport key. Each test starts from cleared preferences, sync off and a phone watchlist of one
 * fund, so a login merge can be counted: that fund plus the account's three make four. Network
 * answers arrive on other threads, so every step waits with waitFor for the condition it expects
 * rather than for a fixed time.
 */
package com.elveza.android.fundsync.activity;

import static com.elveza.android.fund.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.util.FileUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PassportRoutes;
import stubs.server.StubServer;

/** The passport: register with an SMS code, log in and merge the watchlists, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = CommunityTestSupport.startServer();
		// the app keeps its preferences in a static: a login of an earlier test would still count
		SharedPrefsHelper.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// Sync off means no merge has happened yet; the login tests wait for this flag to turn
		// true.
		QueryRecordManager.getInstance().setSyncStock(false);
		Vector phone = new Vector();
		phone.add(new String[] { "110004", "o长江消费升级股票" });
		// A single record on the phone: a merged login brings the count to 4, and a failed one
		// leaves it at 1.
		QueryRecordManager.getInstance().setRecords(phone);
	}

	@After
	public void tearDown() {
		CommunityTestSupport.stopServer(server);
	}

	private PassportRoutes.Accounts accounts() {
		// The server's account table: the tests read the SMS codes it issued and the hashes it
		// stored, and one test writes a hash into it.
		return (PassportRoutes.Accounts) server.state.get("passport");
	}

	private String latestDialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null while no dialog has been shown, so a waitFor on the message keeps polling instead
		// of failing.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Fills and submits the registration form, waits until the app starts the verification page,
	 * and builds that page from the same intent so it gets whatever the form passed on.
	 */
	private FundEastRegVerificationActivity askForCode(String mobile) throws Exception {
		FundEastRegActivity reg = Robolectric.buildActivity(FundEastRegActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.accountinput)).setText(mobile);
		((EditText) reg.findViewById(R.id.passwordinput)).setText("secret1");
		reg.findViewById(R.id.login).performClick();
		// peek leaves the intent in place, so the call below can still take it.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(FundEastRegVerificationActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FundEastRegVerificationActivity.class, next).setup().get();
	}

	/**
	 * Returns without waiting; each caller waits for the state or dialog that marks the end of its
	 * attempt.
	 */
	private FundEastLoginActivity logIn(String mobile, String password) throws Exception {
		FundEastLoginActivity login = Robolectric.buildActivity(FundEastLoginActivity.class).setup().get();
		login.accountInput.setText(mobile);
		login.passwordInput.setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void registersWithTheSmsCodeAndLogsIn() throws Exception {
		FundEastRegVerificationActivity verify = askForCode("13900000002");
		// The code typed is the one the server issued for this number when the form was sent.
		verify.codeInput.setText(accounts().sms.get("13900000002").code);
		verify.findViewById(R.id.btn_submit_exp).performClick();
		waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(accounts().byMobile.containsKey("13900000002"));

		// the login page logs the new account in at once
		Intent next = shadowOf(verify).getNextStartedActivity();
		final FundEastLoginActivity login = Robolectric.buildActivity(FundEastLoginActivity.class, next).setup().get();
		// The login page, built from the intent the verification page started, logs in without a
		// click; the merge that follows sets the sync flag.
		waitFor(() -> login.state == LoginState.LOGIN_VALIDATE_SUCCESS && QueryRecordManager.getInstance().isSyncStock());
	}

	@Test
	public void aCodeThatDoesNotMatchRegistersNothing() throws Exception {
		FundEastRegVerificationActivity verify = askForCode("13900000003");
		String issued = accounts().sms.get("13900000003").code;
		// Takes whichever of two fixed codes differs from the issued one, so the entry can never
		// match by chance.
		verify.codeInput.setText(issued.equals("000000") ? "111111" : "000000");
		verify.findViewById(R.id.btn_submit_exp).performClick();
		waitFor(() -> "验证码错误,请重新输入".equals(latestDialogMessage()));
		assertFalse(accounts().byMobile.containsKey("13900000003"));
	}

	@Test
	public void logsInAndMergesBothWatchlists() throws Exception {
		final FundEastLoginActivity login = logIn("13800000001", "abc123");
		// Four on both sides: the phone's 110004 plus the account's 110001, 110161 and 110186.
		waitFor(() -> QueryRecordManager.getInstance().getRecordCount() == 4
				&& accounts().byMobile.get("13800000001").watchlist.size() == 4);
		PassportRoutes.Account account = accounts().byMobile.get("13800000001");
		for (String code : Arrays.asList("110004", "110001", "110161", "110186")) {
			assertTrue(code, QueryRecordManager.getInstance().hasRecord(code));
			assertTrue(code, account.watchlist.contains(code));
		}
		assertTrue(QueryRecordManager.getInstance().isSyncStock());
		// The merged list is also written to syncstock.txt as code,name; entries, and the check
		// looks for one such entry.
		waitFor(() -> FileUtil.readFile(login, "syncstock.txt") != null
				&& FileUtil.readFile(login, "syncstock.txt").contains("110186,f长江七天理财债券;"));

		// later changes on the phone reach the account: one deleted, one added
		SyncManager sync = SyncManager.getInstance(login);
		// A delete and then an add; the wait below needs both to reach the account before the
		// order is checked.
		sync.handleAction(StockListOperation.DELSTOCKSIMPLE, "110161");
		sync.handleAction(StockListOperation.ADDSTOCKSIMPLE, "110042");
		// Worked order: the account holds 110001, 110161, 110186, 110004; removing 110161 and
		// appending 110042 gives the list asserted below.
		waitFor(() -> account.watchlist.contains("110042") && !account.watchlist.contains("110161"));
		// the account's funds come first on the phone, so the merged list keeps that order
		assertEquals(Arrays.asList("110001", "110186", "110004", "110042"), account.watchlist);
	}

	@Test
	public void logsInWithAPasswordOfChineseCharacters() throws Exception {
		// the account's password is 基金abc123: the server keeps the standard MD5 of its UTF-8 bytes
		byte[] digest = MessageDigest.getInstance("MD5").digest("基金abc123".getBytes(StandardCharsets.UTF_8));
		// Overrides this account's stored hash; %032x keeps leading zeros, so the hex always has
		// 32 digits.
		accounts().byMobile.get("13800000001").passwordMd5 = String.format("%032x", new BigInteger(1, digest));
		final FundEastLoginActivity login = logIn("13800000001", "基金abc123");
		// Waits for either outcome and then asserts success, so a rejected login fails on the
		// assertion instead of on a wait timeout.
		waitFor(() -> login.state == LoginState.LOGIN_VALIDATE_SUCCESS || login.state == LoginState.LOGIN_VALIDATE_FAIL);
		assertEquals(LoginState.LOGIN_VALIDATE_SUCCESS, login.state);
		// the watchlists merge as after any login
		waitFor(() -> QueryRecordManager.getInstance().getRecordCount() == 4
				&& accounts().byMobile.get("13800000001").watchlist.size() == 4);
	}

	@Test
	public void aWrongPasswordDoesNotLogIn() throws Exception {
		final FundEastLoginActivity login = logIn("13800000001", "abc999");
		waitFor(() -> login.state == LoginState.LOGIN_VALIDATE_FAIL);
		// The password error is shown in errorDialog3, so the wait is for that dialog to be
		// showing.
		waitFor(() -> login.errorDialog3 != null && login.errorDialog3.isShowing());
		assertEquals("密码错误，请重新输入", shadowOf(login.errorDialog3).getMessage().toString());
		// No merge took place: the flag stays off and the phone keeps its single record.
		assertFalse(QueryRecordManager.getInstance().isSyncStock());
		assertEquals(1, QueryRecordManager.getInstance().getRecordCount());
	}

	@Test
	public void changesThePassword() throws Exception {
		final FundEastLoginActivity login = logIn("13800000001", "abc123");
		// A merged list shows that the login has finished, so the password change runs with that
		// session in place.
		waitFor(() -> QueryRecordManager.getInstance().getRecordCount() == 4);
		FundEastModifyPasswordActivity modify = Robolectric.buildActivity(FundEastModifyPasswordActivity.class).setup().get();
		modify.oldPasswordInput.setText("abc123");
		modify.newPasswordInput.setText("abc456");
		modify.confirmPasswordInput.setText("abc456");
		modify.findViewById(R.id.submit_modify).performClick();
		waitFor(() -> "修改密码成功！".equals(latestDialogMessage()));
		// The stored hash must equal what Md5.md5Hex gives for the new password.
		assertEquals(Md5.md5Hex("abc456"), accounts().byMobile.get("13800000001").passwordMd5);
	}
}
