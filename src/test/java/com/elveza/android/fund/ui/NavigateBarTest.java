/*
 * Exercises three tab bars inside a plain activity: the animated NavigateBar, the NavigateBar that
 * GTitleBar shows in place of its title, and NavigateBarNoAnim. The animated bars report a click
 * only after the indicator's slide has run. The tests therefore advance the main looper's clock
 * with settle between clicking and checking, while the plain bar reports at once. Each test
 * records the indices it receives in clicked, which is empty at the start because JUnit creates a
 * new instance for each test.
 */
package com.elveza.android.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.smb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tab bars tell their listener which tab was clicked and mark it as the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigateBarTest {

	private Activity activity;
	private final List<Integer> clicked = new ArrayList<Integer>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void slidingBarReportsTheTabOnceTheIndicatorArrives() {
		NavigateBar bar = new NavigateBar(activity);
		// A fixed 300 by 60 size gives the buttons real widths once layout runs, which the
		// indicator width check needs.
		activity.setContentView(bar, new ViewGroup.LayoutParams(300, 60));
		bar.setButtonCount(3);
		bar.setShouldChangeTextAppearance(true);
		bar.setButtonText(new String[] { "a", "b", "c" });
		bar.setOnNavigateClickedListener(new NavigateClickedListener() {
			@Override
			public void onTabClicked(int index) {
				clicked.add(index);
			}
		});
		// 100 ms of looper time lets layout run and size the indicator before anything is clicked.
		settle(100);
		TextView[] buttons = bar.getmButtons();
		assertEquals("the indicator is sized to the first tab", buttons[0].getWidth(), bar.indicator.getWidth());

		// The click only starts the indicator sliding; the listener fires when the slide ends.
		buttons[2].performClick();
		assertEquals("nothing before the slide ends", 0, clicked.size());
		// After 400 ms of looper time the slide has finished in this setup, and the listener has
		// received index 2 exactly once.
		settle(400);
		assertEquals(1, clicked.size());
		assertEquals(2, (int) clicked.get(0));
		assertEquals(Color.WHITE, buttons[2].getCurrentTextColor());
		// With text appearance changes turned on, the selected tab turns white and the others use
		// grey 0xff666666.
		assertEquals(0xff666666, buttons[0].getCurrentTextColor());
		// indicatorLeft is where the next animation starts, so it must equal tab 2's left edge.
		assertEquals("the next slide starts under tab 2", buttons[2].getLeft(), bar.indicatorLeft);
	}

	@Test
	public void titleBarTabsReplaceTheTitleAndReachTheListener() {
		GTitleBar titleBar = new GTitleBar(activity);
		activity.setContentView(titleBar, new ViewGroup.LayoutParams(480, 60));
		// initNavigateBar hides the title row lltitle and shows rlSegNavbar with two tabs. The
		// second tab's label is padded with spaces.
		titleBar.initNavigateBar();
		titleBar.setOnNavigateClickedListener(new NavigateClickedListener() {
			@Override
			public void onTabClicked(int index) {
				clicked.add(index);
			}
		});
		settle(100);
		assertEquals(View.GONE, titleBar.findViewById(R.id.lltitle).getVisibility());
		NavigateBar bar = (NavigateBar) titleBar.findViewById(R.id.rlSegNavbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		TextView[] buttons = bar.getmButtons();
		assertEquals(2, buttons.length);
		assertEquals("    预约计划    ", buttons[1].getText().toString());

		buttons[1].performClick();
		settle(400);
		assertEquals(1, clicked.size());
		assertEquals(1, (int) clicked.get(0));
	}

	@Test
	public void plainBarStylesTheClickedTabAndTellsTheListener() {
		NavigateBarNoAnim bar = new NavigateBarNoAnim(activity);
		activity.setContentView(bar);
		bar.setButtonCount(3);
		bar.setOnNavigateClickedListener(new NavigateClickListener() {
			@Override
			public void onNavigateClicked(int index) {
				clicked.add(index);
			}
		});
		// clickButton styles the tab, stores the index and calls the listener all synchronously,
		// so no settle is needed.
		bar.clickButton(1);
		assertEquals(1, bar.getClickButtonIndex());
		assertEquals(1, clicked.size());
		assertEquals(1, (int) clicked.get(0));
		TextView[] buttons = buttons(bar);
		// The unselected color is read from the blue_8cbceb resource, so the test does not depend
		// on its value.
		int blue = activity.getResources().getColor(R.color.blue_8cbceb);
		assertEquals(Color.WHITE, buttons[1].getCurrentTextColor());
		assertEquals(blue, buttons[0].getCurrentTextColor());

		// styling alone: neither the index nor the listener changes
		bar.setClickedButton(2);
		assertEquals(Color.WHITE, buttons[2].getCurrentTextColor());
		assertEquals(blue, buttons[1].getCurrentTextColor());
		assertEquals(1, bar.getClickButtonIndex());
		assertEquals(1, clicked.size());
	}

	/**
	 * Collects the bar's buttons from its first child, a LinearLayout holding one TextView per
	 * tab.
	 */
	private static TextView[] buttons(NavigateBarNoAnim bar) {
		LinearLayout container = (LinearLayout) bar.getChildAt(0);
		TextView[] buttons = new TextView[container.getChildCount()];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = (TextView) container.getChildAt(i);
		}
		return buttons;
	}

	/**
	 * Advances the main looper's clock by ms and runs the posted and delayed work that falls due,
	 * such as layout passes and animation frames.
	 */
	private static void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
