/*
 * Drives the bank-card screens under Robolectric against a StubServer that setUp starts, after
 * calling TradeTestSupport.loggedIn(), and tearDown stops. Each test builds the next activity from
 * the Intent the previous page started, so pages are walked in the order the app opens them.
 * agriculturalBankCard is shared by the add and refused-card tests to reach the add page on the
 * bank's second channel. branchShown is shared by the add and move tests to read the branch that a
 * card's 变更网点 hands on. Effects on the server side are checked through
 * TradeTestSupport.trade(server).
 */
package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;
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
import com.elveza.android.fund.activity.fundtrade.util.BankCardConstants;
import com.elveza.android.fund.bean.BankBranchInfo;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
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

/**
 * 银行卡: list the customer's cards, add one (choosing the bank's pay channel) with the bank's SMS code,
 * and it is listed; a refused card is tried on the other channel; move a card to another branch.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	/**
	 * Assigned anew in setUp for every test and passed to TradeTestSupport.stop afterwards; the
	 * tests read the SMS codes and cards it recorded through TradeTestSupport.trade.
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

	/**
	 * Pages start their successors only after an asynchronous server reply, so this polls until a
	 * start is queued. getNextStartedActivity then removes it, so each call returns the next
	 * Intent in turn.
	 */
	private static Intent next(Activity a) throws Exception {
		CommunityTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Returns once any card is listed, not a set number; callers that need an exact count (3 after
	 * an add) wait for it themselves.
	 */
	private FundBankCardManagementActivity cards() throws Exception {
		FundBankCardManagementActivity list = Robolectric.buildActivity(FundBankCardManagementActivity.class).setup().get();
		CommunityTestSupport.waitFor(() -> list.bankCards.size() > 0);
		return list;
	}

	/**
	 * 中国农业银行's add-card page: the bank has two pay channels, so its page hands over to the channel
	 * page, where the second is chosen.
	 */
	private static FundAddCardRelevanceBankCardActivity agriculturalBankCard(FundBankCardListActivity banks) throws Exception {
		// Position 1 of the four-bank list is 中国农业银行, which the add test asserts once the add page
		// opens.
		banks.onItemClick(null, null, 1, 1);
		// The add page for a bank with two channels starts the channel page at once, so it is
		// built only to obtain that Intent.
		Intent toChannels = next(Robolectric.buildActivity(FundAddCardRelevanceBankCardActivity.class, next(banks)).setup().get());
		FundAddAccountSelectPayChannelActivity channels = Robolectric.buildActivity(FundAddAccountSelectPayChannelActivity.class, toChannels)
				.setup().get();
		ListView list = (ListView) channels.findViewById(R.id.channel_list);
		assertEquals(2, list.getAdapter().getCount());
		// Index 1 selects pay channel "9", asserted below; the refused-card test later sees a
		// retry switch it to "8".
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		FundAddCardRelevanceBankCardActivity add = Robolectric.buildActivity(FundAddCardRelevanceBankCardActivity.class, next(channels))
				.setup().get();
		assertEquals("9", add.openAccountBankInfo.getSelectedPayChannel().getPayChannel());
		return add;
	}

	@Test
	public void listsTheCardsAndAddsOneWithTheBanksSmsCode() throws Exception {
		FundBankCardManagementActivity list = cards();
		assertEquals(2, list.bankCards.size());
		assertEquals("6222020200112233445", ((BankInfo) list.bankCards.get(0)).getBankCardNo());

		((GTitleBar) list.findViewById(R.id.titlebar_bankcard_invalidate)).getRightButton().performClick();
		// The title bar's right button opens the bank list in CHOOSE_CARD mode; without that op
		// type the list would not be the add-card flow this test follows.
		Intent toBanks = next(list);
		assertEquals(BankCardConstants.CHOOSE_CARD, toBanks.getIntExtra(BankCardConstants.OP_TYPE_EXTRA, 0));
		FundBankCardListActivity banks = Robolectric.buildActivity(FundBankCardListActivity.class, toBanks).setup().get();
		// The bank list arrives from the server; position 1 is only meaningful once all four banks
		// are in.
		CommunityTestSupport.waitFor(() -> banks.bankCards.size() == 4);
		FundAddCardRelevanceBankCardActivity add = agriculturalBankCard(banks);
		assertEquals("中国农业银行", add.openAccountBankInfo.getBankName());
		((EditText) add.findViewById(R.id.et_bankcard_no)).setText("6228480010000000009");
		BankBranchInfo branch = new BankBranchInfo();
		branch.setBranchCode("003002");
		branch.setBranchName("北京海淀支行");
		// Delivers a branch to the add page as an activity result, so the page has a branch
		// without the picker being opened.
		add.onActivityResult(170, 1, new Intent().putExtra("BankBranchInfo", branch));
		// Clears the latest dialog so dialogMessage reads the confirmation that the query shows,
		// not an older one.
		ShadowAlertDialog.reset();
		add.findViewById(R.id.query).performClick();
		// The confirmation names the customer's phone 13800000001; pressing its negative button is
		// what leads on to sending the code here.
		assertTrue(CommunityTestSupport.dialogMessage().contains("13800000001"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CommunityTestSupport.waitFor(() -> CommunityTestSupport.dialogMessage().startsWith("验证码已发送至"));
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The add page opens the verify page once the sent dialog is confirmed, and tags it "from"
		// "add" so verify knows which flow it finishes.
		Intent toVerify = next(add);
		assertEquals("add", toVerify.getStringExtra("from"));

		// The code typed is the one the server recorded for this add page's contextId, so
		// verification succeeds.
		FundOpenAccountRelevanceBankCardVerifyActivity verify = Robolectric.buildActivity(FundOpenAccountRelevanceBankCardVerifyActivity.class, toVerify).setup().get();
		((EditText) verify.findViewById(R.id.et_num)).setText(TradeTestSupport.trade(server).sms.get(add.contextId));
		((GTitleBar) verify.findViewById(R.id.gt_title)).getRightButton().performClick();
		// Verify reports RESULT_OK once the server accepts the code and binds the card.
		CommunityTestSupport.waitFor(() -> shadowOf(verify).getResultCode() == Activity.RESULT_OK);

		FundBankCardManagementActivity again = cards();
		// cards() returns at the first card, so the test waits for the third: 2 cards before the
		// add, plus the new one.
		CommunityTestSupport.waitFor(() -> again.bankCards.size() == 3);
		// The new card is appended, so it sits at index 2 after the two existing cards at 0 and 1.
		assertEquals("6228480010000000009", ((BankInfo) again.bankCards.get(2)).getBankCardNo());
		// the card keeps the branch it was added with: 变更网点 starts from it
		again.onItemClick(null, null, 2, 2);
		assertEquals("北京海淀支行", branchShown(Robolectric.buildActivity(FundBankCardManagementDetailActivity.class, next(again))
				.setup().get()).getText().toString());
	}

	/** The branch that a card's 变更网点 shows, once the server has given it. */
	private static TextView branchShown(FundBankCardManagementDetailActivity detail) throws Exception {
		// A one-element array lets the lambda hand the started Intent out, as locals it captures
		// must be effectively final.
		Intent[] toValidate = new Intent[1];
		// Clicking before the detail page has the card's branch from the server starts an Intent
		// without BankBranchInfo, so the click is repeated until one carries it.
		CommunityTestSupport.waitFor(() -> {
			detail.findViewById(R.id.rl_changebranch).performClick();
			toValidate[0] = shadowOf(detail).getNextStartedActivity();
			return toValidate[0].getSerializableExtra("BankBranchInfo") != null;
		});
		// The validate page is built from the Intent that carried the branch, and its
		// tv_choosebranchbank shows that branch.
		FundBankCardValidateActivity validate = Robolectric.buildActivity(FundBankCardValidateActivity.class, toValidate[0]).setup().get();
		return (TextView) validate.findViewById(R.id.tv_choosebranchbank);
	}

	@Test
	public void movesACardToAnotherBranch() throws Exception {
		FundBankCardManagementActivity list = cards();
		// Opens the second card, the one whose number ends in 7665 per the masked label below.
		list.onItemClick(null, null, 1, 1);
		FundBankCardManagementDetailActivity detail = Robolectric.buildActivity(FundBankCardManagementDetailActivity.class, next(list))
				.setup().get();
		assertEquals("尾号7665", ((TextView) detail.findViewById(R.id.tv_item_bankcardno)).getText().toString());
		// 变更网点 hands on the branch that the server gave the card
		TextView branch = branchShown(detail);
		// The TextView's context is the validate activity that branchShown built, recovered here
		// to reach its submit button.
		FundBankCardValidateActivity validate = (FundBankCardValidateActivity) branch.getContext();
		assertEquals("北京朝阳支行", branch.getText().toString());
		// the city, branch and submit open up once the city and branch lists are in
		CommunityTestSupport.waitFor(() -> validate.findViewById(R.id.button_bankvalidate_submit).isClickable() && branch.isClickable());
		// Clicking while the branches load shows a loading box instead of the list, so the click
		// repeats until the titled list with both branches shows.
		CommunityTestSupport.waitFor(() -> {
			branch.performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// the branch list, not the loading box shown while the branches come
			return d != null && d.isShowing() && "选择支行".equals(String.valueOf(shadowOf(d).getTitle()))
					&& shadowOf(d).getItems().length == 2;
		});
		// Item 1 of the two branches is 北京海淀支行, replacing 北京朝阳支行.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		validate.findViewById(R.id.button_bankvalidate_submit).performClick();
		assertEquals("设置支行成功", CommunityTestSupport.dialogMessage());
		// Index 1 of the server's cards is the card opened above, so this confirms the submit
		// reached the server.
		assertEquals("北京海淀支行", TradeTestSupport.trade(server).cards.get(1).branchName);
	}

	@Test
	public void aCardNumberThatFailsTheCheckIsRefusedAndTriedOnTheOtherChannel() throws Exception {
		// Opens the bank list directly with the CHOOSE_CARD op type, the same mode the management
		// page's button passes.
		FundBankCardListActivity banks = Robolectric.buildActivity(FundBankCardListActivity.class,
				new Intent().putExtra(BankCardConstants.OP_TYPE_EXTRA, BankCardConstants.CHOOSE_CARD)).setup().get();
		CommunityTestSupport.waitFor(() -> banks.bankCards.size() == 4);
		FundAddCardRelevanceBankCardActivity add = agriculturalBankCard(banks);
		((EditText) add.findViewById(R.id.et_bankcard_no)).setText("12345");
		// Tapping the bank location checks the card number first; "12345" fails the format check
		// before any request.
		add.findViewById(R.id.bank_location_layout).performClick();
		assertEquals("银行卡号格式不正确", CommunityTestSupport.dialogMessage());
		// Resets so the next dialogMessage reads the query's confirmation rather than the format
		// error.
		ShadowAlertDialog.reset();
		((EditText) add.findViewById(R.id.et_bankcard_no)).setText("6228480010000000008");
		BankBranchInfo branch = new BankBranchInfo();
		branch.setBranchCode("003002");
		// Only the branch code is set; the request does not need a branch name to go ahead.
		add.onActivityResult(170, 1, new Intent().putExtra("BankBranchInfo", branch));
		add.findViewById(R.id.query).performClick();
		assertTrue(CommunityTestSupport.dialogMessage().contains("13800000001"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CommunityTestSupport.waitFor(() -> CommunityTestSupport.dialogMessage().contains("银行卡号校验失败"));
		// 重试 asks again, on the bank's other channel
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// Keeps the refused dialog's button, then clears the latest dialog so the retry's own
		// confirmation is what dialogMessage returns.
		ShadowAlertDialog.reset();
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(CommunityTestSupport.dialogMessage().contains("13800000001"));
		// The retry moved the page from channel "9", chosen above, to the bank's other channel
		// "8".
		assertEquals("8", add.openAccountBankInfo.getSelectedPayChannel().getPayChannel());
	}
}
