/*
 * Feeds synthetic touch events straight to SlipButton.onTouch and records every checked value the
 * change listener receives. A tap flips the state. A drag that ends in a cancel leaves the state
 * chosen by the side the thumb is on. The listener fires only on an actual change, so three
 * gestures yield two notifications.
 */
package com.elveza.android.fund.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gesture-lock switch: a tap flips it, a cancelled drag follows the thumb's side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlipButtonTest {

	@Test
	public void tapFlipsAndCancelFollowsTheSideTheThumbIsOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlipButton button = new SlipButton(activity);
		final List<Boolean> changes = new ArrayList<Boolean>();
		button.setOnChangeListener(new CheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				changes.add(checked);
			}
		});

		// DOWN then UP at the same x is a tap: unchecked flips to checked and the listener
		// receives true.
		touch(button, MotionEvent.ACTION_DOWN, 1);
		touch(button, MotionEvent.ACTION_UP, 1);
		assertTrue(button.getCheckState());

		// dragged to the left end and cancelled: unchecked again
		touch(button, MotionEvent.ACTION_DOWN, 1);
		// Moving to x 0 drags the thumb to the left end before the cancel.
		touch(button, MotionEvent.ACTION_MOVE, 0);
		touch(button, MotionEvent.ACTION_CANCEL, 0);
		assertFalse(button.getCheckState());
		// a cancel on the side it already is on changes nothing
		touch(button, MotionEvent.ACTION_DOWN, 1);
		touch(button, MotionEvent.ACTION_CANCEL, 1);
		assertEquals(2, changes.size());
		assertTrue(changes.get(0));
		assertFalse(changes.get(1));
	}

	/**
	 * Builds one event at the current uptime with equal down and event times, y fixed at 1 and no
	 * meta state, so only the action and x vary.
	 */
	private static void touch(SlipButton button, int action, float x) {
		long t = SystemClock.uptimeMillis();
		button.onTouch(button, MotionEvent.obtain(t, t, action, x, 1, 0));
	}
}
