/*
 * Downloads and parses the server list, an INI-like text of bracketed sections followed by
 * "type=host:port[:weight]" lines. `fetchServerList` joins `baseUrl` and `fileName`, sends the
 * request through `NetConfig.route` and any proxy, and returns the body, or null on any failure.
 * `parseToResult` turns such text into a `ServerGroup`, tagging each `ServerNode` with the carrier
 * and charge state of the section it appears in.
 */
package com.elveza.android.fund.util.server;

import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.dispatch.ServerGroup;
import com.elveza.android.network.http.HttpConnections;
import com.elveza.android.network.server.ServerNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ServerListParser {
    private String baseUrl;
    private String fileName;

    public ServerListParser(String baseUrl, String fileName) {
        this.baseUrl = baseUrl;
        this.fileName = fileName;
    }

    public ServerGroup parseToResult(String content) {
        return parseToResult(content, false);
    }

    public String fetchServerList() {
        // A null reader from a failed request passes straight through, so callers see null for
        // both network and read errors.
        BufferedReader reader = openServerListReader();
        return readAllLines(reader);
    }

    private BufferedReader openServerListReader() {
        String url = baseUrl + fileName;
        HttpGet get = new HttpGet(NetConfig.route(url));
        HttpClient httpClient;
        BasicHttpParams params = new BasicHttpParams();
        // Connect and read each time out after 5 seconds, so a blocked call ends within about ten
        // seconds overall.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        BufferedReader reader = null;
        try {
            httpClient = new DefaultHttpClient(params);

            HttpHost proxy = HttpConnections.getProxyHost();
            // A proxy is used only when `HttpConnections` reports one; otherwise the client
            // connects directly.
            if (proxy != null) {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpResponse response = httpClient.execute(get);

            InputStream in = response.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reader;
    }

    private String readAllLines(BufferedReader reader) {
        if (reader == null) return null;

        StringBuffer serverListStr = new StringBuffer();
        String readLine;
        try {
            while ((readLine = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing "\n". `ServerMeasurer` stores
                // and compares exactly this form.
                serverListStr.append(readLine).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return serverListStr.toString();
    }

    /**
     * Returns null for null content or when any line fails to parse, so one bad entry discards the
     * whole list rather than part of it.
     */
    public ServerGroup parseToResult(String content, boolean deviceScreenOn) {
        if (content == null) {
            return null;
        }

        try {
            ServerGroup serverGroup = new ServerGroup();

            String[] lines = content.split("\\n");

            int carrierType = 0;
            int chargeState = 0;
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
				// A section header sets `carrierType` and `chargeState` for all following server
				// lines until the next header. Lines that are neither headers nor contain "=" are
				// ignored.
				if (line.matches("\\[(.+)\\]")) { //section
					String typeStr = line.replaceFirst("\\[(.+)\\]", "$1");
                    // A header that is neither "test" nor contains an underscore leaves the
                    // previous section's values in force.
                    if (typeStr.equals("test")) {
                        carrierType = 9;
                        chargeState = 0;
                    } else if (typeStr.matches(".+_.+")) {
                        int separater = typeStr.indexOf('_');
                        String carrierTypeStr = typeStr.substring(0, separater);
						String chargeStateStr = typeStr.substring(separater + 1);
						// For example, "[wt_f]" gives carrier 2 and charge state 2. An unknown
						// prefix gives carrier 0.
						carrierType = carrierTypeStr.equals("wt") ? 2 : 
							carrierTypeStr.equals("dx") ? 3 :
							carrierTypeStr.equals("yd") ? 1 : 0;
                        if (chargeStateStr.equals("f")) chargeState = 2;
                        else if (chargeStateStr.equals("p")) chargeState = 1;
                        else chargeState = 0;
                    }
                } else if (line.matches(".*=.*")) { //server address
					// Server lines under a "_p" section are skipped entirely, so those servers
					// never enter the group.
					if (chargeState == 1) continue;
                    int separater = line.indexOf('=');
                    String typeStr = line.substring(0, separater);
                    String addressStr = line.substring(separater + 1);
                    // Unrecognized type names get type 0. For example, "jjlvs1=h:80" makes a node
                    // of type 11 on port 80.
                    int type = typeStr.equals("lvs1") ? 2 : 
						typeStr.equals("lvs2") ? 1 : 
                        typeStr.equals("lvs3") ? 3 : 
						typeStr.equals("lvs4") ? 4 : 
						typeStr.equals("jjlvs1") ? 11 : 0;
                    String[] tmps = addressStr.split(",");
                    for (int j = 0; j < tmps.length; j++) {
                        // The part after the first colon must exist and be an integer. A bare host
                        // or a non-numeric port throws, which the outer catch turns into a null
                        // result.
                        String[] attr = tmps[j].split(":");
                        String host = attr[0];
						Logger2.warn(">>>>>>attr[1]>>", attr[1]);
						int port = Integer.valueOf(attr[1]);
                        int weight=0;
                        // An optional third field is the weight. It is also recorded in
                        // `NetConfig.serverMap` under a node of type 3 built from the same host
                        // and port. Without it the weight stays 0.
                        if (attr.length >= 3) {
                            weight = Integer.valueOf(attr[2]);
                            NetConfig.serverMap.put(new ServerNode(host, port, 3), attr[2]);
                        }
                        ServerNode node = new ServerNode(host, port, type);
                        node.setCarrier(carrierType);
                        node.setChargeState(chargeState);
						node.setWeight(weight);
						// A random latency is preset only when the caller passes `deviceScreenOn`
						// as true and the section named a known carrier.
						if (deviceScreenOn && node.getCarrier() != 0) {
							node.setLatency(randomDelay());
						}
                        serverGroup.addServer(node);
                    }
                }
            }

            return serverGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	private long randomDelay() {
		// Returns 200 to 299 inclusive, since `nextInt(100)` yields 0 to 99.
		return new Random().nextInt(100) + 200;
	}
}
