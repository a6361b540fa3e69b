/*
 * Runs a one-thread socket server on a free loopback port and sends TextRequests to it through
 * HttpClient2. The first connection gets a chunked answer cut off after 3 of the 16 bytes it
 * promised; every later connection gets a complete GBK body. The calls counter records how many
 * connections reached the server, which shows whether the cut-off answer was sent again. For the
 * refused case, a port is opened and closed so that nothing listens on it.
 */
package com.elveza.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.elveza.android.network.http.HttpClient2;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HttpClient2's retry rule: a call cut off mid-answer is sent again while the request's retries
 * last; a refused connection is not retried but thrown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientRetryTest {

	private ServerSocket socket;
	private final AtomicInteger calls = new AtomicInteger();

	/** Breaks the first answer off mid-body, answers the later ones in full, in GBK. */
	@Before
	public void setUp() throws Exception {
		// Cleared so that no fund.server setting left behind by another test applies to these
		// requests.
		System.clearProperty("fund.server");
		// Port 0 lets the system pick a free port; the socket binds to loopback only.
		socket = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket s = socket.accept()) {
					InputStream in = s.getInputStream();
					byte[] buf = new byte[4096];
					// A single read takes in the short request; its content is not checked.
					in.read(buf);
					OutputStream out = s.getOutputStream();
					// incrementAndGet counts from 1, so only the first connection gets the broken
					// answer.
					if (calls.incrementAndGet() == 1) {
						// Chunk size 10 is hex for 16 bytes, but only abc follows before the
						// socket closes, so the body ends early.
						out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\nabc")
								.getBytes(StandardCharsets.US_ASCII));
					} else {
						// Content-Length counts the GBK bytes rather than the characters, so the
						// text comes back right only when the client decodes it with the request's
						// charset.
						byte[] body = "净值".getBytes("GBK");
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
						out.write(body);
					}
					out.flush();
				} catch (Exception e) {
					// closed
				}
			}
		});
		// A daemon thread cannot keep the JVM alive; closing the socket in tearDown makes accept
		// throw, and the loop then ends.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void tearDown() throws Exception {
		socket.close();
	}

	private TextRequest request() {
		// The URL has no scheme; the tests show that HttpClient2 still reaches the local server
		// with it.
		TextRequest request = new TextRequest("127.0.0.1:" + socket.getLocalPort() + "/fund");
		request.responseCharset = "GBK";
		// The code set here has to come back on the response, as the first test checks.
		request.code = 7;
		return request;
	}

	@Test
	public void aBrokenAnswerIsRetriedOnce() throws Exception {
		NetworkResponse2 response = (NetworkResponse2) new HttpClient2().execute(request());
		// Two connections: the broken one and a single retry that succeeded.
		assertEquals(2, calls.get());
		assertEquals("净值", response.content);
		assertEquals(7, response.code);
	}

	@Test
	public void withoutRetriesTheBrokenAnswerStaysEmpty() throws Exception {
		TextRequest request = request();
		// With retries at zero, the cut-off answer is not sent again, and the response comes back
		// with null content instead of an exception.
		request.setRetryTimes(0);
		NetworkResponse2 response = (NetworkResponse2) new HttpClient2().execute(request);
		assertEquals(1, calls.get());
		assertNull(response.content);
	}

	@Test
	public void aRefusedConnectionIsThrownAtOnce() throws Exception {
		// Binding a socket and closing it leaves a port with nothing listening, so the connect is
		// refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		try {
			new HttpClient2().execute(new TextRequest("http://127.0.0.1:" + port + "/"));
			fail();
		} catch (ConnectException expected) {
		}
	}
}
