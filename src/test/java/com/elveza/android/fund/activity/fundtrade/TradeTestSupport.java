/*
 * Shared setup for the fundtrade tests. start brings up a StubServer and puts its base address in
 * the fund.server property, and stop undoes both. loggedIn writes a full customer profile into the
 * UserSession singleton and saves that user in preferences under user_key. Tests call start, then
 * loggedIn, before building any activity, and call stop in teardown. trade and requests let a test
 * read the server's side of what a screen did.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;

import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.account.UserSession;

import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.StubServer;
import stubs.server.TradeRoutes;

/** The stand-in trade server and a logged-in session. */
final class TradeTestSupport {

	/** The account of trade_accounts.tsv that the tests trade with. */
	static final String ACCOUNT = "310000000001";
	/**
	 * The trade password that ACCOUNT holds on the server when a test starts. TradePasswordTest
	 * checks it is still this value after a refused change.
	 */
	static final String PASSWORD = "Trade1234";
	/**
	 * Stored as both customer number and uid by loggedIn. It is also the key under which the
	 * server's sms map holds a sent code.
	 */
	static final String CUSTOMER = "88000001";

	/**
	 * Only static helpers, so no instance is ever made.
	 */
	private TradeTestSupport() {
	}

	static StubServer start() throws Exception {
		StubServer server = StubServer.start(0);
		// The property is cleared again in stop, so it never outlives the test that set it.
		System.setProperty("fund.server", server.base());
		// the SMS pages' 60-second resend countdowns run on AsyncTask's executor: each test gets its
		// own, so that they don't hold up the tasks of the tests after it
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		return server;
	}

	static void stop(StubServer server) {
		System.clearProperty("fund.server");
		server.stop();
	}

	/** The session a trade login leaves: the customer and the user saved as user_key. */
	static void loggedIn() {
		Context c = RuntimeEnvironment.getApplication();
		UserSession.getInstance().getUser().setCustomerNo(c, CUSTOMER);
		UserSession.getInstance().getUser().setUid(c, CUSTOMER);
		UserSession.getInstance().getUser().setAccount(c, ACCOUNT);
		UserSession.getInstance().getUser().setCustomerName(c, "张三");
		UserSession.getInstance().getUser().setCertificateNo(c, "110101199001011234");
		UserSession.getInstance().getUser().setMobilePhone(c, "13800000001");
		// Marks the session as logged in and past the first run, as a completed login would.
		UserSession.getInstance().setHasLogined(true);
		UserSession.getInstance().setFirstTime(false);
		// Saving the same user under user_key means code that reads the saved user finds the same
		// profile as the singleton.
		SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(c), "user_key", UserSession.getInstance().getUser());
	}

	static TradeRoutes.Trade trade(StubServer server) {
		return TradeRoutes.trade(server);
	}

	/** How many requests the server took on a path. */
	static int requests(StubServer server, String path) {
		int n = 0;
		// Holds server.log's lock while iterating. An entry counts only if it ends with the path,
		// so an entry with a query string after the path isn't counted.
		synchronized (server.log) {
			for (String l : server.log) {
				n += l.endsWith(path) ? 1 : 0;
			}
		}
		return n;
	}
}
