package com.elveza.android.fund.activity.fundtrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.CommunityTestSupport;
import com.elveza.android.smb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Orders as their application and confirmation screens show them from the account's orders:
 * conversion, bonus mode and custody orders are made away from the app and only shown in it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderDetailsTest {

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

	/** The screen for an order as the trade query opens it, once its table is filled. */
	private Activity open(Class<? extends Activity> screen, String serialNo, String pageName) throws Exception {
		Intent intent = new Intent().putExtra("serialNo", serialNo).putExtra("pageName", pageName).putExtra("titleName", pageName);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		CommunityTestSupport.waitFor(() -> !"--".equals(shown(activity, "确认状态")));
		return activity;
	}

	/** The value the screen's table shows beside a label. */
	private static String shown(Activity activity, String label) {
		ViewGroup table = (ViewGroup) activity.findViewById(R.id.mytablelayout);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (label.equals(((TextView) table.getChildAt(i).findViewById(R.id.col1)).getText().toString())) {
				return ((TextView) table.getChildAt(i).findViewById(R.id.col2)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void aPurchaseAndARedemptionShowTheirConfirmations() throws Exception {
		// 1000 元 by card: the fee, 1.5 % at 40 %, then shares at 1.6227
		Activity buy = open(FundDetailConfirmBuyApplicationActivity.class, "A100000", "申购");
		assertEquals("5.96元", shown(buy, "手续费"));
		assertEquals("612.58份", shown(buy, "确认份额"));
		Activity sell = open(FundDetailRedemptionApplicationActivity.class, "A100001", "赎回");
		CommunityTestSupport.waitFor(() -> !"--".equals(shown(sell, "申请份额")));
		assertEquals("105.00份", shown(sell, "申请份额"));
		assertEquals("中国农业银行|****7665", shown(sell, "卖出资金到"));
	}

	@Test
	public void confirmationsAreDatedByTheirConfirmationNotByTheApplicationWorkDay() throws Exception {
		// asked on a weekend, so the application work day is the Monday after; the stand-in
		// confirms on the day asked
		Activity sell = open(FundDetailConfirmRedemptionApplicationActivity.class, "A100013", "赎回");
		assertEquals("2026-11-14", shown(sell, "确认日期"));
		Activity out = open(FundDetailConfirmFundConversionOutActivity.class, "A100007", "转换转出");
		assertEquals("2026-11-08", shown(out, "确认时间"));
	}

	@Test
	public void aConversionShowsOutOfOneFundAndIntoTheOther() throws Exception {
		Activity apply = open(FundDetailFundConversionActivity.class, "A100003", "转换");
		assertEquals("110004", shown(apply, "转出基金代码"));
		assertEquals("110007", shown(apply, "转入基金代码"));
		assertEquals("115.00份", shown(apply, "申请份额"));
		assertEquals("中国农业银行[****7665]", shown(apply, "关联银行账号"));

		Activity out = open(FundDetailConfirmFundConversionOutActivity.class, "A100003", "转换转出");
		assertEquals("长江消费升级股票", shown(out, "转出基金简称"));
		assertEquals("115.00份", shown(out, "确认份额"));
		// the shares sold at 2.1975 buy the other fund at 1.6480
		Activity in = open(FundDetailConfirmFundConversionInActivity.class, "A100003", "转换转入");
		assertEquals("远山医疗健康股票", shown(in, "转入基金简称"));
		assertEquals("252.71元", shown(in, "确认金额"));
		assertEquals("153.34份", shown(in, "确认份额"));
	}

	@Test
	public void aBonusModeOrderShowsTheModeItSets() throws Exception {
		// the holding of 110001 reinvests; the order sets cash
		Activity apply = open(FundDetailSetBonusActivity.class, "A100002", "设置分红方式");
		assertEquals("现金分红", shown(apply, "目标分红方式"));
		Activity confirm = open(FundDetailConfirmSetBonusActivity.class, "A100006", "设置分红方式");
		assertEquals("红利再投资", shown(confirm, "目标分红方式"));
		assertEquals("2026-11-07", shown(confirm, "确认日期"));
	}

	@Test
	public void aCustodyTransferShowsWhereTheSharesCameFrom() throws Exception {
		Activity apply = open(FundDetailTurnIntoCustodyActivity.class, "A100043", "转托管入");
		assertEquals("208", shown(apply, "对方销售商代码"));
		assertEquals("ZT202610160315", shown(apply, "原转出申请代码"));
		assertEquals("315.00份", shown(apply, "申请份额"));
		Activity confirm = open(FundDetailConfirmTurnIntoCustodyActivity.class, "A100043", "转托管入");
		assertEquals("315.00份", shown(confirm, "确认份额"));
		assertEquals("ZT202610160315", shown(confirm, "原转申请代码"));
	}
}
