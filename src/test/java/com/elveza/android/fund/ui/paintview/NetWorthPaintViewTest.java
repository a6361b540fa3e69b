/*
 * Checks cnXPosition, which maps a trading time to an x offset within the plot. The plot width is
 * the view width less the left margin taken on both sides. 09:30 to 11:30 covers the first half
 * and 13:00 to 15:00 the second, each 120 of the 240 trading minutes.
 */
package com.elveza.android.fund.ui.paintview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The estimate chart's time axis: the trading day's 240 minutes spread over the plot width. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorthPaintViewTest {

	@Test
	public void tradingMinutesScaleToThePlotWidthSkippingTheLunchBreak() {
		NetWorthPaintView view = new NetWorthPaintView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		view.setViewWidth(1000);
		float plot = 1000 - view.getMarginLeft() * 2;
		assertEquals(0f, view.cnXPosition("09:30"), 0.01f);
		assertEquals(plot / 2, view.cnXPosition("11:30"), 0.01f);
		// The break adds nothing: 13:00 sits where 11:30 does, and 12:00 counts as no time.
		assertEquals(plot / 2, view.cnXPosition("13:00"), 0.01f);
		assertEquals(0f, view.cnXPosition("12:00"), 0.01f);
		// 14:00 is 60 minutes into the afternoon: 120 + 60 = 180 of 240 minutes, three quarters of
		// the plot.
		assertEquals(plot * 3 / 4, view.cnXPosition("14:00"), 0.01f);
		assertEquals(plot, view.cnXPosition("15:00"), 0.01f);
	}
}
