/*
 * Parses a server list fetched from the local StubServer, which the fund.server property routes
 * requests to, into a ServerGroup and checks its four type-11 servers. One test pings them all and
 * expects no timeouts. The other sets latencies by hand, sorts, and checks the resulting order of
 * hosts.
 */
package com.elveza.android.fund.util.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elveza.android.network.dispatch.ServerGroup;
import com.elveza.android.network.server.ServerNode;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The speed test's choice: of the served list, carrier servers by measured latency, then the rest. */
@RunWith(RobolectricTestRunner.class)
public class ServerChoiceTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		// Set only once the server is running, because its base address is read from it.
		System.setProperty("fund.server", server.base());
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared after the stop so that no later test is sent to the stopped server.
		System.clearProperty("fund.server");
	}

	@Test
	public void theSpeedTestReachesEachServedServer() {
		ServerListParser parser = new ServerListParser("http://serverlist.example/sj/android/", "jjserverlist4.ini");
		ServerGroup group = parser.parseToResult(parser.fetchServerList());
		group.resetStatus();
		// by ping, as the app measures after the network connects
		group.measureAll(false, 2);
		List<ServerNode> servers = group.getServersOfType(11);
		assertEquals(4, servers.size());
		for (ServerNode s : servers) {
			// The message names the host and its latency text, so a failure shows which server
			// timed out.
			assertFalse(s.getHost() + " " + s.getLatencyText(), s.isTimeout());
		}
	}

	@Test
	public void theFastestMeasuredCarrierServerComesFirstAndTimeoutsAndTestServersLast() {
		ServerListParser parser = new ServerListParser("http://serverlist.example/sj/android/", "jjserverlist4.ini");
		ServerGroup group = parser.parseToResult(parser.fetchServerList());
		group.resetStatus();
		List<ServerNode> servers = group.getServersOfType(11);
		assertEquals(4, servers.size());
		// Assigned by position in the list as served, so the expected order depends both on that
		// order and on these values.
		long[] measured = { 5001, 120, 45, 10 };
		for (int i = 0; i < servers.size(); i++) {
			servers.get(i).setLatency(measured[i]);
		}
		group.sortServers();
		// Fetched again because sortServers reorders the group, and the list fetched earlier need
		// not reflect that.
		servers = group.getServersOfType(11);

		assertEquals("tradeapicm.fund.example", servers.get(0).getHost());
		assertEquals("tradeapict.fund.example", servers.get(1).getHost());
		assertEquals("tradeapicn.fund.example", servers.get(2).getHost());
		assertEquals("tradeapitest.fund.example", servers.get(3).getHost());
	}
}
