/*
 * Shared helpers for the Robolectric tests. They start the StubServer and publish its base address
 * under the fund.server property. They also poll until the app's threads and the main looper reach
 * a condition, such as a finished dialog showing.
 */
package com.elveza.android.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** The stand-in server for the news, fund bar, sharing and passport tests, and waiting for the app's threads and dialogs. */
public final class CommunityTestSupport {

	private CommunityTestSupport() {
	}

	public static StubServer startServer() throws Exception {
		// the device clock starts at Robolectric's fixed time; the server checks post tokens against real time
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		StubServer s = StubServer.start(0);
		// Set only once the server is up, so the address is the one it listens on; stopServer
		// clears it before stopping.
		System.setProperty("fund.server", s.base());
		return s;
	}

	public static void stopServer(StubServer s) {
		System.clearProperty("fund.server");
		s.stop();
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// The deadline is in wall-clock time. Each round moves the looper's clock 100 ms and runs
		// what is due, then checks the condition, and the 20 ms real sleep lets the app's own
		// threads move on.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The message of the dialog shown last, once one with a message shows (a loading dialog is no answer yet). */
	public static String dialogMessage() throws Exception {
		// A ProgressDialog is an AlertDialog too, so it is ruled out, or a loading dialog would
		// count as the answer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).length() > 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return String.valueOf(shadowOf(d).getMessage());
	}
}
