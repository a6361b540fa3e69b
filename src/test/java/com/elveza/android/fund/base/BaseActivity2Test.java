/*
 * Drives a minimal BaseActivity2 subclass under Robolectric to check the plumbing every screen
 * shares. A reply goes to parseResponse, and a body that fails to parse shows the network alert
 * and calls onRequestFailed. The same screen also shows, updates and dismisses progress dialogs
 * and the floating progress bar. The base class posts its UI work to the main looper, so each call
 * is followed by idle() before anything is asserted.
 */
package com.elveza.android.fund.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** How every screen reports replies, errors and progress through BaseActivity2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivity2Test {

	/**
	 * Records what the base class hands over: parseResponse keeps the Data field of the JSON body,
	 * and onRequestFailed counts failed replies.
	 */
	public static class Screen extends BaseActivity2 {
		String parsed;
		int failures;

		@Override
		public void parseResponse(NetworkResponse response) throws JSONException {
			// The tests rely on this throwing JSONException for a non-JSON body such as the HTML
			// reply, which is what leads to the alert and the failure count.
			parsed = new JSONObject(((NetworkResponse2) response).body).getString("Data");
		}

		@Override
		protected void onRequestFailed() {
			failures++;
		}
	}

	private Screen screen;

	@Before
	public void setUp() {
		// setup() takes the activity through its lifecycle up to visible, so dialogs and the
		// progress bar can actually be shown.
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void aReplyIsParsedAndABadOneShowsOneAlertAtATime() {
		screen.onResponse(reply("{\"Data\":\"12.5\"}"));
		idle();
		assertEquals("12.5", screen.parsed);
		assertNull(screen.alertDialog);

		// An HTML body fails to parse, so the generic network alert appears and failures goes from
		// 0 to 1.
		screen.onResponse(reply("<html>busy</html>"));
		idle();
		AlertDialog first = screen.alertDialog;
		assertTrue(first.isShowing());
		assertEquals("网络不给力，请稍后重试", shadowOf(first).getMessage().toString());
		assertEquals(1, screen.failures);

		// A second failure still counts (failures becomes 2), but alertDialog keeps the first
		// alert instead of stacking another.
		screen.onResponse(reply("<html>busy</html>"));
		idle();
		assertEquals(2, screen.failures);
		assertSame("a second alert is dropped while one is open", first, screen.alertDialog);

		// Pressing the positive button closes the alert and clears alertDialog, which lets the
		// next error open a fresh one; showError(null) then shows the empty-data message.
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(screen.alertDialog);
		screen.showError(null);
		idle();
		assertEquals("数据为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void progressDialogIsShownUpdatedAndDismissedOnTheMainThread() {
		screen.postProgressDialog("加载中");
		idle();
		assertTrue(screen.progressDialog.isShowing());
		screen.postProgressMessage("正在提交");
		idle();
		assertSame(screen.progressDialog, ShadowDialog.getLatestDialog());
		assertEquals("正在提交", shadowOf(screen.progressDialog).getMessage().toString());

		// Kept before dismissing, because postDismissProgress sets the progressDialog field to
		// null.
		android.app.ProgressDialog shown = screen.progressDialog;
		screen.postDismissProgress();
		idle();
		assertFalse(shown.isShowing());
		assertNull(screen.progressDialog);
	}

	@Test
	public void floatingProgressBarHidesOnlyForAPriorityAtLeastItsOwn() {
		screen.showProgressBar(3);
		idle();
		assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
		// Shown at priority 3, so a hide at priority 2 returns false and leaves the bar visible;
		// only a priority of 3 or more hides it.
		assertFalse(screen.hideProgressBar(2));
		idle();
		assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
		assertTrue(screen.hideProgressBar(3));
		idle();
		assertEquals(View.INVISIBLE, screen.progressBar.getVisibility());
	}

	private static NetworkResponse2 reply(String body) {
		NetworkResponse2 response = new NetworkResponse2();
		response.body = body;
		return response;
	}

	/**
	 * Runs the tasks queued on the main looper; without it, the posted UI changes would not yet
	 * have happened when the assertions run.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
