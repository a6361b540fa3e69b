/*
 * Puts a GTitleBar inside a host activity that implements the left, right and right-second click
 * callbacks. TitleBarHelper.setupTitleBar then wires the bar's buttons to that host. Clicks on the
 * bar must reach the host's counters. With the value 10, the right-second button is hidden and a
 * click on the title takes its place. showLoading and hideLoading then swap the spinner with the
 * refresh icon.
 */
package com.elveza.android.fund.busi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.smb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The title bar's buttons reach the screen that hosts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarHelperTest {

	/**
	 * Counts each callback, so the tests can see which button reached the host and how many times.
	 */
	public static class HostActivity extends Activity implements LeftClickable, RightClickable, RightSecondClickable {
		int left, right, rightSecond;

		@Override
		public void onLeftClick() {
			left++;
		}

		@Override
		public void onRightClick() {
			right++;
		}

		@Override
		public void onRightSecondClick() {
			rightSecond++;
		}
	}

	private HostActivity host;
	private GTitleBar bar;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// The bar is built with the host as its context and set as the content view, so its
		// buttons and findViewById work inside the host.
		bar = new GTitleBar(host);
		host.setContentView(bar);
	}

	@Test
	public void buttonsDispatchToTheHost() {
		// With the value 30 and both a title and a subtitle, the subtitle, the right button and
		// the right-second button all come out visible.
		TitleBarHelper.setupTitleBar(host, bar, 30, "自选基金", "A+");
		assertEquals("自选基金", bar.getTitleName());
		assertEquals(View.VISIBLE, bar.getSubTitleNameView().getVisibility());
		assertEquals(View.VISIBLE, bar.getRightButton().getVisibility());
		assertEquals(View.VISIBLE, bar.getRightSecondButton().getVisibility());

		bar.getLeftButton().performClick();
		bar.getRightButton().performClick();
		bar.getRightSecondButton().performClick();
		assertEquals(1, host.left);
		assertEquals(1, host.right);
		assertEquals(1, host.rightSecond);
	}

	@Test
	public void inTitleRefreshModeTheTitleRefreshesAndShowsTheSpinner() {
		TitleBarHelper.setupTitleBar(host, bar, 10, "基金估值");
		bar.enableProgressBar();
		assertEquals(View.GONE, bar.getRightSecondButton().getVisibility());

		// The right-second button is GONE here, so the title click is the only way
		// onRightSecondClick is reached.
		bar.findViewById(R.id.llTitle).performClick();
		assertEquals("the title stands in for the hidden refresh button", 1, host.rightSecond);

		assertTrue(bar.isProgressIdle());
		// While loading, isProgressIdle is false and the refresh icon is GONE; hideLoading
		// restores both.
		bar.showLoading();
		assertFalse(bar.isProgressIdle());
		assertEquals(View.GONE, bar.findViewById(R.id.title_right_refresh).getVisibility());
		bar.hideLoading();
		assertTrue(bar.isProgressIdle());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.title_right_refresh).getVisibility());
	}
}
