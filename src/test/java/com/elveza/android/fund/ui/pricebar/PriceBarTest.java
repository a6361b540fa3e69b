/*
 * Delivers reply bundles to PriceBar's handler and checks which buttons and texts it shows. send
 * packs the quote array, the charge array and the dtzt flag into one Message, then idles the main
 * looper so handling finishes before the assertions. The buy button follows the last quote field,
 * the regular-investment button follows dtzt, and a null charge array hides the rate views.
 */
package com.elveza.android.fund.ui.pricebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail screens' price bar: buy and regular-investment buttons follow the fund's states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceBarTest {

	private PriceBar bar;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		bar = new PriceBar(activity);
		activity.setContentView(bar);
	}

	@Test
	public void buyableFundWithoutRegularInvestmentShowsRatesAndTheChange() {
		// The last quote field, 1 here and 0 in the next test, is what separates the buyable fund
		// from the closed one.
		send(new String[] { "1.2345", "", "1.50", "开放", "15:00", "2024-05-06", "1" },
				new String[] { "1.50%", "0.15%", "", "开放申购", "开放赎回", "" }, "0");
		assertTrue(bar.getBuyBtn().isEnabled());
		assertEquals("购买", bar.getBuyBtn().getText().toString());
		// getRedeemBtn is the regular-investment button here; it stays off because dtzt is "0".
		assertFalse("定投 needs dtzt 1", bar.getRedeemBtn().isEnabled());
		assertEquals("费率：", bar.chargeRateViews[0].getText().toString());
		assertEquals("1.50%", bar.chargeRateViews[1].getText().toString());
		assertEquals("0.15%", bar.chargeRateViews[2].getText().toString());
		// The trailing space belongs to the text the bar writes.
		assertEquals("开放申购 ", bar.stateTipViews[0].getText().toString());
	}

	@Test
	public void closedFundDisablesBuyAndAReplyWithoutChargesHidesTheRates() {
		send(new String[] { "1.2345", "", "-0.30", "开放", "15:00", "2024-05-06", "0" },
				null, "1");
		assertFalse(bar.getBuyBtn().isEnabled());
		assertTrue(bar.getRedeemBtn().isEnabled());
		assertEquals(View.GONE, bar.chargeRateViews[0].getVisibility());
		assertEquals(View.GONE, bar.stateTipViews[1].getVisibility());

		// a reply that could not be parsed: buy stays off and the numbers show dashes
		send(null, null, null);
		assertFalse(bar.getBuyBtn().isEnabled());
		assertEquals("--", bar.stateTipViews[0].getText().toString());
	}

	private void send(String[] data, String[] charges, String dtzt) {
		Bundle bundle = new Bundle();
		bundle.putStringArray("dataarray", data);
		bundle.putStringArray("chargearray", charges);
		// isnetworth and an empty gszzz are the same in every call, so only the three arguments
		// vary between tests.
		bundle.putBoolean("isnetworth", true);
		bundle.putString("dtzt", dtzt);
		bundle.putString("gszzz", "");
		Message msg = new Message();
		msg.setData(bundle);
		bar.handler.sendMessage(msg);
		// sendMessage only queues the message; idle runs it on the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
