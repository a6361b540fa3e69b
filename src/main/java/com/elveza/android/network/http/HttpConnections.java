/*
 * Opens HTTP and HTTPS connections and inspects the active network for WAP proxy settings.
 * createConnection parses the URL and calls openConnection, which first rewrites the address
 * through NetConfig.route. It then enables input and output, sets timeouts and wraps the
 * connection in an HttpConnection. The helpers share no fields; the only shared state is the
 * process-wide JVM system properties http.keepAlive and http.agent, which createConnection sets on
 * every call.
 */
package com.elveza.android.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;

import com.elveza.android.network.dispatch.NetConfig;

public class HttpConnections {

    /**
     * The read timeout is twice the connect timeout, so a timeout of 10000 gives a 10 s connect
     * limit and a 20 s read limit.
     */
    public static HttpConnection createConnection(String url, int type,
                                                  int timeout) {
        HttpURLConnection http = null;
        URL httpURL = null;
        try {
            httpURL = new URL(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These system properties are process-wide, so every later HttpURLConnection in the
        // process sees them, not only this one.
        System.setProperty("http.keepAlive", "false");

        http = openConnection(httpURL);

        http.setDoInput(true);
        http.setDoOutput(true);
        http.setConnectTimeout(timeout);
        http.setReadTimeout(timeout * 2);

        // http.agent is set only after the connection object exists, so it is a JVM-wide value
        // that later connections pick up.
        System.setProperty("http.agent", NetConfig.platform);
        HttpConnection httpConn = new HttpConnection();
        httpConn.setConnection(http);
        return httpConn;
    }

    /**
     * On wifi the type name itself is tested, and "wifi" never contains "wap", so the result is
     * false. Otherwise the extra-info string decides: "cmwap" gives true and "cmnet" gives false.
     * Any exception, for example a null extra-info string, is caught and reported as false.
     */
    public static boolean isWapNetwork(Context context) {
        boolean isWap = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                String netType = info.getTypeName().toLowerCase();
                if (!netType.equals("wifi")) {
                    netType = info.getExtraInfo().toLowerCase();
                }
                if (netType == null) {
                    isWap = false;
                } else if (netType.toLowerCase().contains("wap")) {
                    isWap = true;
                } else {
                    isWap = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isWap = false;
        }
        return isWap;
    }

    /**
     * 打开HttpUrlConnection连接
     */
    public static HttpURLConnection openConnection(URL url) {
        // Returns null if the routed string is not a valid URL or openConnection throws; the
        // IOException is only printed.
        HttpURLConnection conn = null;
        try {
            // The setting fund.server points the hosts the code names at the stand-in server.
            url = new URL(NetConfig.route(url.toString()));
            // Both branches produce the same kind of result. The HTTPS cast only asserts that the
            // platform returned an HttpsURLConnection for an https URL.
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return conn;
    }

    /**
     * Returns a proxy only when NetConfig.token equals cmwap or uniwap, ignoring case, and returns
     * null for every other network. It falls back to a fixed host when the platform reports no
     * default proxy host, and to port 80 when the default port is zero or negative.
     */
    public static HttpHost getProxyHost() {
        String currentNetWork = NetConfig.token;
        HttpHost host = null;
        if (currentNetWork != null
                && (currentNetWork.equalsIgnoreCase("cmwap") || currentNetWork
                .equalsIgnoreCase("uniwap"))) {
            String hostString = Proxy.getDefaultHost() == null ? "10.0.0.172"
                    : Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort() > 0 ? Proxy.getDefaultPort() : 80;
            host = new HttpHost(hostString, port, "http");
        }
        return host;
    }
}
