/*
 * Routes outgoing requests by their class to one of three server connections or two request
 * dispatcher pools, and answers which server to use for a given numeric type. One lazily rebuilt
 * instance owns everything: its constructor first picks a random address for each connection, then
 * builds the connections in the order of connectionTypes, so connections[0], [1] and [2] carry
 * types 1, 2 and 4. Listeners are registered, removed and cleared across all five queues together.
 * Server-list state is read from connections[0], whose list also decides whether servers count as
 * locked, while addListener pushes a new list to every connection.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.BinaryRequest;
import com.elveza.android.network.http.CacheRequest;
import com.elveza.android.network.http.CompositeRequest;
import com.elveza.android.network.http.FileRequest;
import com.elveza.android.network.http.ImageRequest;
import com.elveza.android.network.http.MediaRequest;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.network.server.HostPort;
import com.elveza.android.network.server.ServerNode;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectionManager {
    private static AbstractLogger logger;

    /**
     * Type of each connection by index: the constructor pairs index 0 with fallbackHost and type
     * 1, index 1 with primaryHost and type 2, and index 2 with specialHost and type 4;
     * getServerByType relies on the same mapping.
     */
    public final static int[] connectionTypes = new int[]{1, 2, 4};

    private static ConnectionManager instance = new ConnectionManager();
    private final String tag = "EmNetManager";

    /**
     * Builds a new manager only if the static field has become null; the synchronized helper
     * checks again, so two callers racing here still create a single manager.
     */
    public static ConnectionManager getInstance() {
        if (instance == null)
            recreateInstance();

        return instance;
    }

    private static synchronized void recreateInstance() {
        if (instance == null) {
            // logger is static and was set by the constructor run from the static initializer of
            // instance.
            logger.info("emnetManager gc");
            instance = new ConnectionManager();
        }
    }

    private final int typeCount = 1;

    private ServerConnection[] connections;

    private RequestDispatcher tertiaryPool;

    private RequestDispatcher secondaryPool;

    private Boolean available;

    private ConnectionManager() {
        try {

            // Set before anything else because pickRandomServers logs through this static field.
            logger = LoggerFactory.getLogger(tag);

            connections = new ServerConnection[connectionTypes.length];

            // Logs the NetConfig hosts as they were before pickRandomServers replaces them.
            logger.info("default url:" + NetConfig.fallbackHost + " " + NetConfig.primaryHost + " " + NetConfig.specialHost);

            // Must run before the HostPort array below, which reads the hosts this call writes
            // into NetConfig.
            pickRandomServers();

            HostPort[] defaultHostPorts = new HostPort[]{new HostPort(NetConfig.fallbackHost),
                    new HostPort(NetConfig.primaryHost), new HostPort(NetConfig.specialHost)};
            for (int i = 0; i < connections.length; ++i) {
                connections[i] = new ServerConnection(defaultHostPorts[i].getHost(), defaultHostPorts[i].getPort(),
                        connectionTypes[i]);
            }
            // Text and binary requests are queued on secondaryPool and image requests on
            // tertiaryPool; see dispatchRequest.
            secondaryPool = new RequestDispatcher(8, 1);
            tertiaryPool = new RequestDispatcher(8, 1);
            available = false;
        } catch (Exception e) {
            logger.errorWithCause(e, e);
        }
    }

    /**
     * Chooses one entry uniformly from each fixed list and stores it in the NetConfig field the
     * constructor turns into a connection. Example: with four entries, Math.random() returning 0.6
     * gives index (int) 2.4 = 2. The history list holds four addresses each listed twice, so each
     * of them still has a chance of 2 in 8.
     */
    private static final void pickRandomServers() {
        String[] linuxServers = {"203.0.113.1:2860", "203.0.113.2:2860", "203.0.113.3:2860",
                "203.0.113.4:2860"};
        String[] windowServers = {"203.0.113.1:1862", "203.0.113.2:1862", "203.0.113.3:1862",
                "203.0.113.4:1862"};

        String[] histroryServers = {"203.0.113.4:1861", "203.0.113.5:1861", "203.0.113.6:1861",
                "203.0.113.7:1861", "203.0.113.4:1861", "203.0.113.5:1861", "203.0.113.6:1861",
                "203.0.113.7:1861",};

        int index = (int) (Math.random() * linuxServers.length);
        NetConfig.fallbackHost = linuxServers[index];

        index = (int) (Math.random() * windowServers.length);
        NetConfig.primaryHost = windowServers[index];

        index = (int) (Math.random() * histroryServers.length);
        NetConfig.specialHost = histroryServers[index];

        logger.info("initialize random server, linux:" + NetConfig.fallbackHost + ", windows:" + NetConfig.primaryHost
                + ",history:" + NetConfig.specialHost);
    }

    /**
     * Index 2 is the connection built from specialHost with type 4.
     */
    public void sendOnHistoryConnection(Request req, boolean onlyAppendWhenExists) {
        connections[2].addRequest(req, onlyAppendWhenExists);
    }

    /**
     * Index 0 is the connection built from fallbackHost with type 1.
     */
    public void sendOnLinuxConnection(Request req, boolean onlyAppendWhenExists) {
        connections[0].addRequest(req, onlyAppendWhenExists);
    }

    /**
     * Index 1 is the connection built from primaryHost with type 2.
     */
    public void sendOnWindowsConnection(Request req, boolean onlyAppendWhenExists) {
        connections[1].addRequest(req, onlyAppendWhenExists);
    }

    public void sendOnSecondaryConnection(Request req, boolean onlyAppendWhenExists) {
        secondaryPool.addRequest(req, onlyAppendWhenExists);
    }

    public void sendOnTertiaryConnection(Request req, boolean onlyAppendWhenExists) {
        tertiaryPool.addRequest(req, onlyAppendWhenExists);
    }

    @Deprecated
    public void onUpdate(ResponseListener callback) {

        registerCallback(callback);
    }

    /**
     * Adds the listener to the three connections and both pools, so it hears responses from every
     * route dispatchRequest can pick.
     */
    public void registerCallback(ResponseListener callback) {
        for (int i = 0; i < connections.length; i++) {
            connections[i].addListener(callback);
        }
        secondaryPool.addListener(callback);
        tertiaryPool.addListener(callback);
    }

    public void unregisterCallback(ResponseListener callback) {
        for (int i = 0; i < connections.length; i++) {
            connections[i].removeListener(callback);
        }
        secondaryPool.removeListener(callback);
        tertiaryPool.removeListener(callback);
    }

    /**
     * Drops queued requests tied to this listener from all five queues, without unregistering the
     * listener itself.
     */
    public void clearRequests(ResponseListener callback) {
        for (int i = 0; i < connections.length; i++) {
            connections[i].clearByListener(callback);
        }
        secondaryPool.clearByListener(callback);
        tertiaryPool.clearByListener(callback);
    }

    /*
     * Other names callers give clearRequests, as a screen pauses.
     */
    public void cancel(ResponseListener callback) {
        clearRequests(callback);
    }

    public void cancelRequests(ResponseListener callback) {
        clearRequests(callback);
    }

    public void unregister(ResponseListener callback) {
        clearRequests(callback);
    }

    public void pauseRequests(ResponseListener callback) {
        clearRequests(callback);
    }

    /**
     * Returns the server for a numeric type: 1, 2 and 4 give the current server of connections[0],
     * [1] and [2]; 3 and 6 prefer the locked server; 5 builds a new node from NetConfig.ipAddress
     * and msgPort; any other value returns null.
     */
    public ServerNode getServerByType(int type) {
        ServerNode ret = null;
        ServerNode locked = null;
        switch (type) {
            case 1:
                ret = connections[0].getCurrentServer();
                break;
            case 2:
                ret = connections[1].getCurrentServer();
                break;
            // While no type-3 server is locked, chooses among type-3 servers by weight, falling
            // back to NetConfig.serverMap.
            case 3:
                locked = getLockedServer();
                if (locked == null)
                    ret = chooseServerFallback();
                else
                    ret = locked;
                break;
            case 4:
                ret = connections[2].getCurrentServer();
                break;
            case 5:
                ret = new ServerNode(NetConfig.ipAddress, NetConfig.msgPort, 5);
                break;
            // Unlike type 3, the fallback here draws without weights from getServers() of
            // connections[0]'s list, and yields null if that list is empty.
            case 6:
                locked = getLockedServer();
                if (locked == null)
                    ret = pickServerFromList();
                else
                    ret = locked;
                break;
        }
        return ret;
    }

    /**
     * Returns the first type-3 server of connections[0]'s list, but only when that list reports
     * isFinished(); otherwise, or when the list has no type-3 entry, returns null so callers
     * choose one themselves.
     */
    public ServerNode getLockedServer() {
        ServerNode server = null;

        if (isServerLocked()) {

            server = connections[0].getServerList().findServerOfType(3);
            if (server != null) {
                logger.info("server info is locked, " + server);
            } else {
                logger.info("servers are locked, but the server info is unlocked, get it at random");
            }
        } else {
            logger.info("server info is unlocked");
        }
        return server;
    }

    /**
     * Builds a lottery list in which each type-3 server appears as many times as its weight, then
     * picks one index uniformly. Example: A with weight 2 and B with weight 1 give [A, A, B], so A
     * is chosen two times in three; a weight of 0 or less adds no entries.
     */
    private ServerNode chooseServerFallback() {
        ServerNode ret = null;

        List<ServerNode> specifiedServers = new ArrayList<ServerNode>();

        ServerGroup serverList = connections[0].getServerList();

        if (serverList != null) {
            List<ServerNode> serversOfType = serverList.getServersOfType(3);
            if (serversOfType != null) {
                for (ServerNode sl : serversOfType) {
                    for (int i = 0; i < sl.getWeight(); ++i) {
                        specifiedServers.add(sl);
                    }
                }

                if (specifiedServers.size() > 0) {
                    logger.info("get server from server list");
                    ret = specifiedServers.get((int) (Math.random() * specifiedServers.size()));
                }
            }
        }

        // Reached when the list gave no type-3 servers or their weights added nothing. Each
        // serverMap value is a decimal weight string, and parseInt throws on anything else. The
        // final get needs at least one entry, so some server must have a positive weight.
        if (ret == null) {
            logger.info("get server from local");
            for (Map.Entry<ServerNode, String> entry : NetConfig.serverMap.entrySet()) {
                ServerNode servernode = (ServerNode) entry.getKey();
                int weight = Integer.parseInt((String) entry.getValue());
                for (int i = 0; i < weight; ++i) {
                    specifiedServers.add(servernode);
                }
            }
            ret = specifiedServers.get((int) (Math.random() * specifiedServers.size()));
        }

        return ret;
    }

    private ServerNode pickServerFromList() {
        ServerNode ret = null;

        ServerGroup serverList = connections[0].getServerList();

        if (serverList != null) {
            List<ServerNode> servers = serverList.getServers();

            if (servers.size() > 0) {
                ret = servers.get((int) (Math.random() * servers.size()));
            }
        }

        return ret;
    }

    /**
     * Looks up the server matching "host:port" and the given type in connections[0]'s list and
     * returns its address as "host:port". Example: "h:80" splits into "h" and 80. Any failure,
     * such as no colon, a non-numeric port or a null lookup result, is swallowed and yields null.
     */
    public String resolveAddress(String sequence, int type) {
        ServerNode info = null;
        String host = null;

        ServerGroup serverList = connections[0].getServerList();
        try {
            info = serverList.findDuplicateServer(sequence.split(":")[0], Integer.valueOf(sequence.split(":")[1]), type);

            host = info.getHost() + ":" + info.getPort();
        } catch (Exception e) {

        }
        return host;
    }

    /**
     * 加入消息处理队列
     */
    public void dispatchRequest(Request rootRequest, boolean onlyAppendWhenExists, ResponseListener callback) {
        // Returns at once when both NetConfig.enableLog and NetConfig.enableRetry are false.
        // Otherwise the request's class picks the route: text and binary requests go to
        // secondaryPool, image requests to tertiaryPool, and a composite request is split into its
        // children, each sent to the connection for its class. The listener is set on each request
        // before it is queued. A root of any other class is neither given the listener nor queued.
        if (!NetConfig.enableLog && !NetConfig.enableRetry) {
            logger.info("no network found!!!");
            return;
        }
        List<Request> leaves;
        if ((rootRequest instanceof TextRequest) ){
            rootRequest.setListener(callback);
            sendOnSecondaryConnection(rootRequest, onlyAppendWhenExists);
        } else if (rootRequest instanceof BinaryRequest ){

            rootRequest.setListener(callback);
            sendOnSecondaryConnection(rootRequest, onlyAppendWhenExists);
        }else if (rootRequest instanceof CompositeRequest) {
            leaves = rootRequest.getChildren();

            // A composite with no children is routed as its own single leaf, so it is queued only
            // if it is also a cache, file or media request.
            if (leaves == null) {
                leaves = new ArrayList<Request>();
                leaves.add(rootRequest);
            }
            for (int i = 0; i < leaves.size(); ++i) {
                Request request = leaves.get(i);
                request.setListener(callback);
                // Cache, file and media requests go to connections[0], [1] and [2] respectively;
                // children of any other class get the listener but are not queued.
                if (request instanceof CacheRequest) {
                    sendOnLinuxConnection(request, onlyAppendWhenExists);
                } else if (request instanceof FileRequest) {
                    sendOnWindowsConnection(request, onlyAppendWhenExists);
                } else if (request instanceof MediaRequest) {
                    sendOnHistoryConnection(request, onlyAppendWhenExists);
                }
            }
        } else if (rootRequest instanceof ImageRequest) {
            rootRequest.setListener(callback);
            sendOnTertiaryConnection(rootRequest, onlyAppendWhenExists);
        }
    }

    /**
     * Hands a measured server list to every socket connection, which switches to it between
     * requests.
     */
    public void addListener(ServerGroup serverList) {
        // copy() is called once per connection and its result parked as that connection's pending
        // list; changeServerList later decides whether the connection actually moves to another
        // server.
        for (int i = 0; i < connections.length; i++) {
            connections[i].setPendingList(serverList.copy());
        }
    }

    /**
     * Lock state for every connection is read from connections[0]'s list only.
     */
    public boolean isServerLocked() {
        return connections[0].getServerList().isFinished();
    }

}
