/*
 * Registers two routes for host fund.test on the StubServer and points fund.server at it. The echo
 * route returns the method, a fixed word and the fc and page parameters; the other route sleeps
 * 1.5 seconds. send registers a Listener with ConnectionManager, dispatches the request, and
 * blocks up to 20 seconds on the listener's latch, which either callback releases. The tests then
 * check the response or the error the listener recorded.
 */
package com.elveza.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * A TextRequest sent as the app sends it, through ConnectionManager's dispatcher and its worker
 * thread, to the stand-in server, and the answer or the failure handed to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDispatchTest {

	private StubServer server;

	/** Records what the dispatcher hands back. */
	static class Listener implements ResponseListener {
		/**
		 * A count of one, so whichever callback runs first releases the waiting test.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * volatile because a callback writes these fields on another thread while the test reads
		 * them after the latch.
		 */
		volatile NetworkResponse response;
		volatile Exception error;

		@Override
		public void onResponse(NetworkResponse response) {
			this.response = response;
			done.countDown();
		}

		@Override
		public void onError(Exception e, HttpHandler handler) {
			error = e;
			done.countDown();
		}

		@Override
		public boolean onRequest(Request request) {
			return true;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		System.setProperty("fund.server", server.base());
		// fc comes from the query string and page from the posted body, so a single answer shows
		// that both reached the server.
		server.register("fund.test", "/echo", req -> StubServer.Response.text(
				req.method + " 基金 " + req.param("fc") + " " + req.param("page")));
		server.register("fund.test", "/slow", req -> {
			Thread.sleep(1500);
			return StubServer.Response.text("late");
		});
	}

	@After
	public void tearDown() {
		System.clearProperty("fund.server");
		server.stop();
	}

	private Listener send(TextRequest request) throws Exception {
		Listener listener = new Listener();
		// The app registers its listener with this call before it dispatches.
		ConnectionManager.getInstance().registerCallback(listener);
		ConnectionManager.getInstance().dispatchRequest(request, false, listener);
		assertTrue("no answer", listener.done.await(20, TimeUnit.SECONDS));
		return listener;
	}

	@Test
	public void textRequestIsPostedAndItsAnswerDecoded() throws Exception {
		TextRequest request = new TextRequest("http://fund.test/echo?fc=000001");
		// With postData set, the request goes out as POST, as the echoed method confirms.
		request.postData = "page=2";
		request.requestId = 10008;
		Listener listener = send(request);

		assertNull(listener.error);
		NetworkResponse2 response = (NetworkResponse2) listener.response;
		assertEquals("POST 基金 000001 2", response.content);
		// For a text request, content and body hold the same decoded text.
		assertEquals(response.content, response.body);
		// requestId 10008 comes back as both code and requestCode.
		assertEquals(10008, response.code);
		assertEquals(10008, response.requestCode);
		assertTrue(server.log.contains("POST fund.test/echo"));
	}

	@Test
	public void aRequestPastItsTimeLimitEndsInAnError() throws Exception {
		TextRequest request = new TextRequest("http://fund.test/slow");
		// A 300 ms limit against a route that sleeps 1500 ms, so the limit runs out first.
		request.setTimeout(300L);
		long start = System.currentTimeMillis();
		Listener listener = send(request);

		assertNull(listener.response);
		assertEquals("timeout=http://fund.test/slow", listener.error.getMessage());
		// Under 1500 ms shows the error came from the time limit rather than from waiting for the
		// late answer.
		assertTrue(System.currentTimeMillis() - start < 1500);
		// Lets the abandoned call finish before the server stops.
		Thread.sleep(1500);
	}
}
