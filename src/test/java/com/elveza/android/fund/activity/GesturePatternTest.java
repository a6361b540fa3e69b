/*
 * Robolectric tests for the gesture lock: FundGesturePatternActivity sets a pattern and
 * FundGesturePatternComfirmActivity unlocks with it. LockPatternUtils turns a drawn pattern into a
 * string of cell indices in drawing order, where an index is row times three plus column. draw
 * simulates one finger stroke over the lock view, and every test runs under a fresh user id so
 * that saved patterns and fail counts never carry over.
 */
package com.elveza.android.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.lockpattern.Cell;
import com.elveza.android.fund.util.lockpattern.LockPatternUtils;
import com.elveza.android.smb.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Gesture lock: set it from the account settings, unlock with it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GesturePatternTest {

	/** A user of its own for each test: the saved pattern and fail count are kept per user. */
	@Before
	public void setUp() {
		// nanoTime gives each test a user id no earlier test has used.
		UserSession.getInstance().getUser().setUserId("u" + System.nanoTime());
	}

	/** Drags a finger across the cells (0..8, row by row) of the lock view, then lifts it. */
	static void draw(View lock, int... cells) {
		// Idling first lets layout give the view its size. With a width of 0, every point would
		// land at the origin.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		float w = lock.getWidth() / 3f;
		float h = lock.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// A point is placed at the centre of its cell. Cell 5 is column 2, row 1, so x = 2.5w
			// and y = 1.5h.
			float x = (cells[i] % 3 + 0.5f) * w;
			float y = (cells[i] / 3 + 0.5f) * h;
			// The first cell is a DOWN and the rest are MOVEs, all stamped with the same time and
			// meta state 0.
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				// The finger lifts on the last cell, which ends the stroke and triggers the view's
				// check.
				lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// This runs whatever the stroke posted to the main looper, such as updating the tips text.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void settingFromAccountSettingsSavesTheTwiceDrawnPatternAndReturns() {
		FundGesturePatternActivity a = Robolectric.buildActivity(FundGesturePatternActivity.class,
				new Intent().putExtra("from", "setting")).setup().get();
		View lock = a.findViewById(R.id.lpv_lock);
		TextView tips = (TextView) a.findViewById(R.id.tips);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// draw splits the view into thirds both ways, so it needs a laid-out square view.
		assertTrue(lock.getWidth() > 0 && lock.getWidth() == lock.getHeight());

		draw(lock, 0, 1, 2, 5);
		assertEquals("再次绘制解锁图案", tips.getText().toString());
		draw(lock, 0, 1, 2, 5);
		assertEquals("设置成功", tips.getText().toString());
		// The saved string is the cell indices in drawing order.
		assertEquals("0125", a.getLockPattern());

		// After a second of simulated time the activity finishes itself with result code 7978.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(a.isFinishing());
		assertEquals(7978, shadowOf(a).getResultCode());
	}

	@Test
	public void aShortOrDifferentSecondDrawingIsNotSaved() {
		FundGesturePatternActivity a = Robolectric.buildActivity(FundGesturePatternActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		View lock = a.findViewById(R.id.lpv_lock);
		TextView tips = (TextView) a.findViewById(R.id.tips);

		draw(lock, 0, 1, 2);
		assertEquals("手势密码至少需要连接4个点", tips.getText().toString());
		// A stroke of three cells is rejected before anything is kept as the first drawing.
		assertEquals("", a.source);

		// Corner to corner passes over the middle cell, which is taken too.
		draw(lock, 0, 8, 5);
		// The crossed centre cell 4 sits between 0 and 8 in the code.
		assertEquals("0485", a.source);
		// These are the same cells in reverse order. They count as a different pattern.
		draw(lock, 5, 8, 4, 0);
		assertEquals("与上次绘制不一致,请重新绘制", tips.getText().toString());
		// -1 shows that the mismatched drawing left no saved pattern to check against.
		assertEquals(-1, a.checkPattern(Arrays.asList(Cell.of(0, 0))));
		assertEquals(View.VISIBLE, a.findViewById(R.id.wrong_tips).getVisibility());
	}

	@Test
	public void patternsEncodeCellByCellInDrawingOrderAndMatchOnlyTheSame() {
		// Cell.of takes row then column, so Cell.of(1, 2) encodes as 1 * 3 + 2 = 5. Reversing the
		// order reverses the string, and null encodes as "".
		assertEquals("0485", LockPatternUtils.encode(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2))));
		assertEquals("5840", LockPatternUtils.encode(Arrays.asList(Cell.of(1, 2), Cell.of(2, 2), Cell.of(1, 1), Cell.of(0, 0))));
		assertEquals("", LockPatternUtils.encode(null));

		FundGesturePatternActivity a = Robolectric.buildActivity(FundGesturePatternActivity.class).setup().get();
		a.saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2)));
		// 1 means a match and 0 a miss. The same four cells drawn in reverse order miss.
		assertEquals(1, a.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2))));
		assertEquals(0, a.checkPattern(Arrays.asList(Cell.of(1, 2), Cell.of(2, 2), Cell.of(1, 1), Cell.of(0, 0))));
		a.resetPattern();
		// After resetPattern, -1 means there is no saved pattern.
		assertEquals(-1, a.checkPattern(Arrays.asList(Cell.of(0, 0))));
	}

	@Test
	public void unlockingOpensTheTradeScreenAndFiveMissesSendTheUserToLogin() {
		FundGesturePatternActivity setup = Robolectric.buildActivity(FundGesturePatternActivity.class).setup().get();
		// The saved cells are 0, 1, 2 and 5 (top row, then the right middle).
		setup.saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));

		Intent toTrade = new Intent().putExtra("to", "trademain").putExtra("isFirst", "true");
		FundGesturePatternComfirmActivity a = Robolectric.buildActivity(FundGesturePatternComfirmActivity.class, toTrade)
				.setup().get();
		View lock = a.findViewById(R.id.lpv_lock);
		TextView tips = (TextView) a.findViewById(R.id.tips);
		draw(lock, 3, 4, 5, 8);
		// One miss leaves four of the five allowed tries.
		assertEquals("密码输入错误，还可输入4次", tips.getText().toString());
		// A second of simulated time lets the wrong-pattern state clear before the next stroke.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		draw(lock, 0, 1, 2, 5);
		assertEquals(FundTradeMainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// A successful unlock resets the fail count to 5.
		assertEquals(5, a.getFailFrequency());

		FundGesturePatternComfirmActivity b = Robolectric.buildActivity(FundGesturePatternComfirmActivity.class, toTrade)
				.setup().get();
		View lockB = b.findViewById(R.id.lpv_lock);
		for (int i = 0; i < 5; i++) {
			// Each wrong stroke is followed by a second of idle time, so every one of the five
			// misses is handled on its own.
			draw(lockB, 6, 7, 8, 5);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		Intent login = shadowOf(b).getNextStartedActivity();
		// Other started activities are skipped until the login intent is found. If none was
		// started, login ends as null and the next line fails.
		while (login != null && !FundLoginActivity.class.getName().equals(login.getComponent().getClassName())) {
			login = shadowOf(b).getNextStartedActivity();
		}
		assertEquals(967, login.getIntExtra("forget_geture_or_change_account", 0));
		// Five misses also clear the saved pattern.
		assertEquals("", b.getLockPattern());
	}

	@Test
	public void skippingFromLoginReturnsToLoginWithNoPatternSaved() {
		FundGesturePatternActivity a = Robolectric.buildActivity(FundGesturePatternActivity.class,
				new Intent().putExtra("from", "login")).setup().get();
		((com.elveza.android.fund.ui.titlebar.GTitleBar) a.findViewById(R.id.TitleBar)).getRightButton().performClick();
		ShadowLooper.idleMainLooper();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(7978, shadowOf(a).getResultCode());
		// The result intent names the login activity, so the caller knows where to return.
		assertEquals(FundLoginActivity.class.getName(), shadowOf(a).getResultIntent().getComponent().getClassName());
		assertEquals("", a.getLockPattern());
	}
}
