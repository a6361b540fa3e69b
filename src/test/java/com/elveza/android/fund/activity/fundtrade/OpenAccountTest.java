/*
 * Walks phone account opening under Robolectric against a StubServer started per test. The full
 * test runs the whole chain: SMS code, name and password, bank list, pay channel, card check with
 * one refusal and retry on the other channel, bank code, and the complete page. Each page is built
 * from the Intent the previous one started, taken by next(). The other tests enter the chain
 * midway with hand-built extras (contextID, phone_number, an OpenAccountBankInfo parsed from JSON)
 * to reach validation, failure and result-page branches directly. The SMS codes come from the
 * server's sms map keyed by the contextID that the first page passes on.
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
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

/**
 * 手机开户: phone and SMS code, name and trade password, a bank from the list and its pay channel, the
 * card with the bank's SMS code (a refused card tried again on the other channel), and the account
 * is open.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

	/**
	 * Typed on the first page and the card page; the account lookup at the end matches on it.
	 */
	static final String MOBILE = "13700000009";
	/** Passes the Luhn check. */
	static final String CARD = "6222020200110000003";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TradeTestSupport.start();
	}

	@After
	public void tearDown() {
		TradeTestSupport.stop(server);
	}

	/**
	 * Pages start their successors after asynchronous replies, so this polls for a queued start
	 * and then removes it; each call yields the next Intent.
	 */
	private static Intent next(Activity a) throws Exception {
		CommunityTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void titleRight(Activity a, int titleId) {
		((GTitleBar) a.findViewById(titleId)).getRightButton().performClick();
	}

	/**
	 * Returns the code the server recorded for a contextID; the whole chain shares the one from
	 * the first page, so the same code verifies both steps.
	 */
	private String sms(String contextId) {
		return TradeTestSupport.trade(server).sms.get(contextId);
	}

	@Test
	public void opensAnAccountThroughToComplete() throws Exception {
		// the bank list is kept in a singleton that outlives each test
		com.elveza.android.fund.activity.fundtrade.util.BankListManager.getInstance().getBanks().clear();
		VerifySmsStep1 phone = Robolectric.buildActivity(VerifySmsStep1.class).setup().get();
		type(phone, R.id.et_num, MOBILE);
		titleRight(phone, R.id.gt_title);
		Intent toCode = next(phone);
		// The contextID travels with every later Intent and keys the server's SMS code.
		String contextId = toCode.getStringExtra("contextID");

		VerifySmsStep2 code = Robolectric.buildActivity(VerifySmsStep2.class, toCode).setup().get();
		ShadowAlertDialog.reset();
		// Types a code guaranteed to differ from the real one: if the real code is "000000",
		// "111111" is used instead.
		type(code, R.id.et_num, sms(contextId).equals("000000") ? "111111" : "000000");
		titleRight(code, R.id.gt_title);
		assertEquals("验证码错误", CommunityTestSupport.dialogMessage());
		type(code, R.id.et_num, sms(contextId));
		titleRight(code, R.id.gt_title);
		// After the wrong code's dialog, the correct code advances to the name and password page.
		Intent toName = next(code);
		assertEquals(FundOpenAccountInputNamePasswordActivity.class.getName(), toName.getComponent().getClassName());

		FundOpenAccountInputNamePasswordActivity name = Robolectric.buildActivity(FundOpenAccountInputNamePasswordActivity.class, toName).setup().get();
		type(name, R.id.et_name, "王小明");
		type(name, R.id.et_password1, "Open2026ab");
		type(name, R.id.et_password2, "Open2026ab");
		((android.widget.CheckBox) name.findViewById(R.id.checkbox)).setChecked(true);
		titleRight(name, R.id.gt_title);
		Intent toBanks = next(name);

		// the bank list that the code page asked for is in before its screen opens: the screen asks again
		// only when it is empty, and a second answer would pick each bank's first channel again
		CommunityTestSupport.waitFor(() -> com.elveza.android.fund.activity.fundtrade.util.BankListManager.getInstance().getBanks().size() == 4);
		FundOpenAccountBankCardListActivity banks = Robolectric.buildActivity(FundOpenAccountBankCardListActivity.class, toBanks).setup().get();
		// 中国农业银行 has two pay channels: its card page hands over to the channel page, which opens it again
		banks.onItemClick(null, null, 1, 1);
		Intent toFirstCard = next(banks);
		Intent toChannels = next(Robolectric.buildActivity(FundOpenAccountRelevanceBankCardActivity.class, toFirstCard).setup().get());
		FundOpenAccountSelectPayChannelActivity channels = Robolectric.buildActivity(FundOpenAccountSelectPayChannelActivity.class, toChannels)
				.setup().get();
		ListView list = (ListView) channels.findViewById(R.id.channel_list);
		assertEquals(2, list.getAdapter().getCount());
		// Index 1 picks channel "9", asserted on the card page below.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent toCard = next(channels);

		FundOpenAccountRelevanceBankCardActivity card = Robolectric.buildActivity(FundOpenAccountRelevanceBankCardActivity.class, toCard).setup().get();
		assertEquals("9", card.bankInfo.getSelectedPayChannel().getPayChannel());
		// the hint gives the chosen channel's limits (通联快捷), not the first one's (单笔2万)
		CommunityTestSupport.waitFor(() -> ((TextView) card.findViewById(R.id.tv_openaccount_bankcardhint)).getText().toString().equals("单笔5万"));
		type(card, R.id.et_cert_no, "11010119950505123X");
		type(card, R.id.et_bankcard_no, "6222020200110000008");
		type(card, R.id.et_phone, MOBILE);
		ShadowAlertDialog.reset();
		// The variant number passes the page's own checks and reaches the server, which refuses it
		// with the message asserted next.
		titleRight(card, R.id.titlebar_bankcard);
		assertEquals("银行卡号校验失败，请核对卡号", CommunityTestSupport.dialogMessage());
		// 重试 verifies again on the bank's other channel
		type(card, R.id.et_bankcard_no, CARD);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		// Pressing the refused dialog's positive button retries; the sent-code dialog that follows
		// confirms the request went through on channel "8".
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(CommunityTestSupport.dialogMessage().startsWith("验证码已发送至"));
		assertEquals("8", card.bankInfo.getSelectedPayChannel().getPayChannel());
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the sent-code dialog opens the verify page.
		Intent toVerify = next(card);

		FundOpenAccountRelevanceBankCardVerifyActivity verify = Robolectric.buildActivity(FundOpenAccountRelevanceBankCardVerifyActivity.class, toVerify).setup().get();
		type(verify, R.id.et_num, sms(contextId));
		titleRight(verify, R.id.gt_title);
		// Verify opens the complete page with succeed true once the server accepts the code.
		Intent done = next(verify);
		assertEquals(FundOpenAccountCompleteActivity.class.getName(), done.getComponent().getClassName());
		assertTrue(done.getBooleanExtra("succeed", false));
		// opened: the page offers no 重试
		assertFalse(Robolectric.buildActivity(FundOpenAccountCompleteActivity.class, done).setup().get().findViewById(R.id.btnTryAgain).isShown());

		// Keeps the last account whose mobile matches; if none matched, opened stays null and the
		// asserts below fail with a NullPointerException.
		TradeRoutes.Account opened = null;
		for (TradeRoutes.Account a : TradeTestSupport.trade(server).accounts.values()) {
			opened = a.mobile.equals(MOBILE) ? a : opened;
		}
		assertEquals("王小明", opened.customerName);
		assertEquals("Open2026ab", opened.password);
		assertEquals("11010119950505123X", opened.certificateNo);
	}

	@Test
	public void aBankCodeRefusedThriceOffersTryingAgainOrAnotherChannel() throws Exception {
		// The back stack is cleared so no channel page exists to return to, which makes the result
		// page offer to open it instead.
		com.elveza.android.fund.util.PageBackStack.clearStack(); // no channel page to go back to: it opens
		Intent intent = new Intent().putExtra("contextID", "C-none").putExtra("from", "open").putExtra("phone_number", MOBILE)
				.putExtra("OpenAccountBankInfo", new com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo(
						new org.json.JSONObject("{\"BankName\":\"中国农业银行\",\"BankCode\":\"003\",\"PayChannels\":[\"8\",\"9\"],\"PayChannelInfos\":["
								+ "{\"PayChannel\":\"8\",\"PayChannelName\":\"银联\",\"IsAvailable\":\"true\",\"Platform\":\"1111\"},{\"PayChannel\":\"9\","
								+ "\"PayChannelName\":\"通联快捷\",\"IsAvailable\":\"true\",\"Platform\":\"1111\"}],\"Description\":\"\",\"IsAvailable\":\"true\",\"DownMessage\":\"\"}")));
		// "C-none" matches no session on the server, so every code typed here is refused.
		FundOpenAccountRelevanceBankCardVerifyActivity verify = Robolectric.buildActivity(FundOpenAccountRelevanceBankCardVerifyActivity.class, intent).setup().get();
		// the bank's code is refused (the session is gone): twice a dialog, the third time the result page
		for (int i = 0; i < 3; i++) {
			ShadowAlertDialog.reset();
			type(verify, R.id.et_num, "000000");
			titleRight(verify, R.id.gt_title);
			assertTrue(i == 2 || CommunityTestSupport.dialogMessage().equals("会话已过期"));
		}
		FundOpenAccountCompleteActivity failed = Robolectric.buildActivity(FundOpenAccountCompleteActivity.class, next(verify)).setup().get();
		// A failed opening shows 重试 and, for a bank with two channels, 更换支付渠道, which opens the
		// channel page.
		assertTrue(failed.findViewById(R.id.btnTryAgain).isShown());
		TextView change = (TextView) failed.findViewById(R.id.tv_change_channel);
		assertTrue(change.isShown() && change.getText().toString().equals("更换支付渠道"));
		change.performClick();
		assertEquals(FundOpenAccountSelectPayChannelActivity.class.getName(), next(failed).getComponent().getClassName());
	}

	@Test
	public void theCardPageChecksIdAndPhoneBeforeAskingTheServer() throws Exception {
		Intent intent = new Intent().putExtra("contextID", "C-none").putExtra("real_name", "王小明").putExtra("phone_number", MOBILE)
				.putExtra("OpenAccountBankInfo", new com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo(
						new org.json.JSONObject("{\"BankName\":\"中国工商银行\",\"BankCode\":\"002\",\"PayChannels\":[\"9\"],"
								+ "\"PayChannelInfos\":[{\"PayChannel\":\"9\",\"PayChannelName\":\"通联快捷\",\"IsAvailable\":\"true\",\"Platform\":\"1111\"}],"
								+ "\"Description\":\"\",\"IsAvailable\":\"true\",\"DownMessage\":\"\"}")));
		FundOpenAccountRelevanceBankCardActivity card = Robolectric.buildActivity(FundOpenAccountRelevanceBankCardActivity.class, intent).setup().get();
		// Ten digits cannot be an ID number, so the first submitVerify stops at the ID check.
		type(card, R.id.et_cert_no, "1101011995");
		type(card, R.id.et_bankcard_no, CARD);
		card.submitVerify();
		assertEquals("身份证号码格式不正确", CommunityTestSupport.dialogMessage());
		ShadowAlertDialog.reset();
		type(card, R.id.et_cert_no, "11010119950505123X");
		// Seven digits fail the phone check once the ID is valid, showing that the checks run in
		// order: ID, then phone.
		type(card, R.id.et_phone, "1370000");
		card.submitVerify();
		assertEquals("手机号码格式不正确", CommunityTestSupport.dialogMessage());
		// the fields are shown grouped: ID 6-8-4, card in fours, phone 3-4-4
		assertEquals("110101 19950505 123X", ((EditText) card.findViewById(R.id.et_cert_no)).getText().toString());
		// The card shows three groups of four followed by the remaining seven digits of its
		// nineteen.
		assertEquals("6222 0202 0011 0000003", ((EditText) card.findViewById(R.id.et_bankcard_no)).getText().toString());
		// No request reached the card-check route, so both refusals came from the page alone.
		assertEquals(0, TradeTestSupport.requests(server, "/home/CertificateCardForMobileReg"));
	}

	@Test
	public void aRefusedAccountCompletionOpensTheResultPageWithItsError() throws Exception {
		VerifySmsStep1 phone = Robolectric.buildActivity(VerifySmsStep1.class).setup().get();
		type(phone, R.id.et_num, MOBILE);
		titleRight(phone, R.id.gt_title);
		// the 农行 binding's code page: its opening has no verified card, so completing it is refused
		Intent toCode = next(phone).putExtra("nonghang_comfirm", true).putExtra("add_card_nohang_comfirm", false)
				.putExtra("nong_hang_code", "60").putExtra("OpenAccountBankInfo", new com.elveza.android.fund.activity.fundtrade.util.OpenAccountBankInfo(
						new org.json.JSONObject("{\"BankName\":\"中国农业银行\",\"BankCode\":\"003\",\"PayChannels\":[\"8\"],\"PayChannelInfos\":["
								+ "{\"PayChannel\":\"8\",\"PayChannelName\":\"银联\",\"IsAvailable\":\"true\",\"Platform\":\"1111\"}],"
								+ "\"Description\":\"\",\"IsAvailable\":\"true\",\"DownMessage\":\"\"}")));
		VerifySmsStep2 code = Robolectric.buildActivity(VerifySmsStep2.class, toCode).setup().get();
		// the stand-in has no route for the bank's code check (VerifyPhoneVerifyCodeForBindBankCard): this is
		// the step the page takes once it is passed
		code.requestCompleteAccount();
		Intent done = next(code);
		assertEquals(FundOpenAccountCompleteActivity.class.getName(), done.getComponent().getClassName());
		// The default true means the assert fails if the extra is absent; the refusal must set
		// succeed to false and pass the server's desc.
		assertFalse(done.getBooleanExtra("succeed", true));
		assertEquals("银行卡验证未通过", done.getStringExtra("desc"));
	}
}
