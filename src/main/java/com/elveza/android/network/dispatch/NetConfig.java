/*
 * Holds process-wide, mutable static settings: feature flags, host strings, fixed server tables,
 * and helpers. The helpers test for single-sign-on hosts and redirect URLs or socket addresses
 * when the fund.server system property is set. Other classes read these values directly; for
 * example, RequestWorker calls isSsoHost to pick a request timeout.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.server.ServerNode;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetConfig {
    public static boolean debug = false;
    public static boolean enableLog = true;
    public static boolean enableCache = true;
    public static boolean enableRetry = true;
    public static boolean forceHttp = false;

    public static String token = "";
    public static final String[] hosts = {
            "203.0.113.1:2860",
            "203.0.113.2:2860",
            "203.0.113.3:1861"
    };

    /**
     * primaryHost and specialHost copy entries 1 and 2 of hosts at class load, so reordering hosts
     * changes them.
     */
    public static String primaryHost = hosts[1];
    public static String backupHost = "203.0.113.4:80";
    public static String fallbackHost = "203.0.113.5:2860";
    public static String specialHost = hosts[2];
    public static String tradeApiUrl = "https://tradeapi.example/";

    public static String msgHost = "msg.example";
    public static String ipAddress = "203.0.113.6";
    public static int msgPort = 1862;

    public static String platform = "Android";
    public static final String[] ssoHosts = {"sso.example"};

    public static Map<ServerNode, String> serverMap = new HashMap<ServerNode, String>();
    public static final ServerNode[] primaryServers = new ServerNode[1];
    public static final ServerNode[] backupServers = new ServerNode[4];
    static {
        // These are filled once at class load; the arrays are final, but their entries and the map
        // can still be changed at run time.
        serverMap.put(new ServerNode("203.0.113.7", 80, 3), "3");
        serverMap.put(new ServerNode("203.0.113.4", 80, 3), "5");
        primaryServers[0] = new ServerNode("203.0.113.8", 80, 6);
        backupServers[0] =new ServerNode("203.0.113.9", 80, 6);
        backupServers[1] =new ServerNode("203.0.113.10", 80, 6);
        backupServers[2] =new ServerNode("203.0.113.11", 80, 6);
        backupServers[3] =new ServerNode("203.0.113.12", 80, 6);
    }

    public static boolean isSsoHost(String url) {

        if (url == null) {
            return false;
        }
        for (int i = 0; i < ssoHosts.length; i++) {
            // This is a plain substring test, so a listed host appearing anywhere in the URL,
            // including its path or query, counts as a match.
            if (url.contains(ssoHosts[i]))
                return true;
        }

        return false;
    }

    /**
     * The setting that points the hosts the code names at one server: the system property
     * fund.server (for example http://127.0.0.1:8765). When it is set, scheme://host[:port]/path
     * becomes fund.server/host[:port]/path, so that server still sees which host was meant; when it
     * is not, the URL is returned as it is.
     */
    public static String route(String url) {
        String server = System.getProperty("fund.server");
        // A URL that already starts with the server is treated as routed, so calling route twice
        // does not add the prefix twice.
        if (server == null || server.length() == 0 || url == null || url.startsWith(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        return server + "/" + url.substring(scheme + 3);
    }

    /**
     * The socket address for host:port, through route: the stand-in's when fund.server is set.
     */
    public static InetSocketAddress routeAddress(String host, int port) {
        try {
            URL routed = new URL(route("http://" + host + ":" + port + "/"));
            // The port comes from the routed URL, so when fund.server is set the address is that
            // server's. A server value without a port gives -1 from getPort and falls back to 80.
            return new InetSocketAddress(routed.getHost(), routed.getPort() < 0 ? 80 : routed.getPort());
        } catch (MalformedURLException e) {
            // If the routed string does not parse as a URL, the given host and port are used
            // unrouted.
            return new InetSocketAddress(host, port);
        }
    }
}
