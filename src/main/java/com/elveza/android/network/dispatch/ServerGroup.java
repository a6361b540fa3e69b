/*
 * Keeps an ordered list of ServerNode entries for one network and carrier context, and measures,
 * sorts and searches them. measureAll walks the list and times each server with either a ping
 * subprocess or a TCP connect. It stores the result as the node's latency and reports progress to
 * the listener. resetStatus sets each node's priority from its carrier and zeroes its latency, and
 * sortServers then orders the list by priority and then latency through ServerNode's compareTo.
 * The lookup methods scan in list order, so which node they return depends on whether sorting has
 * run. copy gives a group that shares the same node objects in a new, filtered list.
 */
package com.elveza.android.network.dispatch;

import android.annotation.SuppressLint;

import com.elveza.android.network.server.ServerNode;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.EmLog;
import com.elveza.android.util.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("WrongCall")
public class ServerGroup implements Cloneable {

    private boolean tested = false;
    private long testTime;
    private int networkType;
    private int carrierType;
    private boolean finished = false;
    private int retryCount = 0;
    private int pingMode = 0;
    private int errorCount = 0;
    private static AbstractLogger LOG = LoggerFactory
            .getLogger("EmNet:sgroup");

    private MeasureListener listener;

    // 服务器列表, sortServers()按优先级和延迟排序
    private List servers = new ArrayList();


    @Override
    public Object clone() {
        // Delegates to copy, so a clone drops unknown-carrier and measure-carrier servers.
        return copy();
    }

    public void setListener(MeasureListener listener) {
        this.listener = listener;
    }

    public MeasureListener getListener() {
        return listener;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(int carrierType) {
        this.carrierType = carrierType;
    }

    public boolean isTested() {
        return tested;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    // 根据运营商重置服务器优先级 见ServerNode.getPriority()
    public void resetStatus() {
        // After this loop every latency is 0, so a following sort compares on priority alone;
        // compareLatency returns 0 for two unmeasured nodes and Collections.sort is stable, so
        // nodes of equal priority keep their order.
        for (ServerNode server : (List<ServerNode>) this.servers) {
            switch (server.getCarrier()) {
                case ServerNode.TEL_CARRIER:
                case ServerNode.NET_CARRIER:
                case ServerNode.CTRC_CARRIER:
                case ServerNode.UNICOM_CARRIER:
                case ServerNode.EDU_CARRIER:
                    // 运营商的服务器优先级为1
                    server.setPriority(1);
                    break;

                default:
                    // Unknown and measure carriers, and any other code, get 9 and therefore sort
                    // after the carrier servers at priority 1.
                    server.setPriority(9);
            }
            server.setLatency(0);
        }
    }

    // 服务器列表
    public void addServer(ServerNode server) {
        servers.add(server);
    }

    public void clearServers() {
        servers = new ArrayList();
    }

    // 按优先级和延迟排列
    public void sortServers() {
        // Uses ServerNode.compareTo: lower priority first, then latency. For example, a priority-1
        // node at 900 ms still sorts before a priority-9 node at 20 ms.
        Collections.sort(servers);
    }


    /**
     * 测试服务器延迟
     *
     * @param onlyMyCarrier 是否跳过测试运营商的服务器
     * @param mode          测试模式(2=ping, 其他=tcp连接)
     */
    public void measureAll(boolean onlyMyCarrier, int mode) {
        // A first pass counts the servers with the same skip rule as the measuring loop, so the
        // final progress count equals the total. For example, 5 servers of which 2 use
        // MEASURE_CARRIER, with onlyMyCarrier true, give a total of 3.
        int currTotal = 0;

        if (!onlyMyCarrier) {
            currTotal = servers.size();
        } else {
            for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
                ServerNode server = (ServerNode) iterator.next();

                if (onlyMyCarrier && server.getCarrier() == ServerNode.MEASURE_CARRIER) {
                    continue;
                }

                currTotal++;
            }
        }

        int currProgress = 0;

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();

            if (onlyMyCarrier && server.getCarrier() == ServerNode.MEASURE_CARRIER) {
                continue;
            }

            // Marks the node during the blocking measurement and is cleared only after its latency
            // is stored.
            server.measuring = true;

            // Progress is sent before and after each server. With a total of 2 the listener sees
            // (0,2), (1,2), (1,2), (2,2).
            if (listener != null) {
                listener.onProgress(currProgress, currTotal);
            }

            LOG.info("measure server start(mode " + mode + "):" + server);

            long ms = 0;

            //根据mode参数确定使用哪种方式
            if (mode == 2) {
                // ping
                ms = pingServer(server);
            } else {
                // 连接测试
                ms = connectServer(server);
            }

            LOG.info("measure server end:" + server);
            // Both measuring paths return 5001 on failure, which ServerNode.isTimeout reads as a
            // timeout because it is above 5000.
            server.setLatency(ms);
            currProgress++;
            server.measuring = false;

            if (listener != null) {
                listener.onProgress(currProgress, currTotal);
            }
        }
    }


    private long pingServer(ServerNode server) {
        // Only the host string of the routed address is pinged; the port plays no part in ping.
        return pingHost(NetConfig.routeAddress(server.getHost(), server.getPort()).getHostString());
    }

    private long pingHost(String url) {
        // One more than the 5000 ms threshold in ServerNode.isTimeout, so an unanswered ping is
        // stored as a timeout.
        long endTime = 5000 + 1;
        long time = 0;
        BufferedReader bufferedReader = null;
        String inputLine;
        String res = "\n";
        // Sends a single echo request (-c 1) with a 5-second deadline (-w 5). Passing an argument
        // array runs ping directly, with no shell.
        String[] command = {"ping", "-w", "5", "-c", "1", url};
        try {
            Process process = Runtime.getRuntime().exec(command);
            bufferedReader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Reads all output until the stream ends, which happens when ping exits or closes its
            // output.
            while ((inputLine = bufferedReader.readLine()) != null) {
                res += inputLine + "\n";
            }
            bufferedReader.close();
            // The summary line looks like "rtt min/avg/max/mdev = 12.3/15.6/20.1/2.0 ms".
            // Splitting on the label leaves " = 12.3/15.6/20.1/2.0 ms", and part [1] after
            // splitting on "/" is the average, 15.6. The cast truncates it to 15; an average below
            // 1 ms becomes 0, which ServerNode treats as not measured.
            if (res.contains("min/avg/max/mdev")) {
                // 取平均延迟
                String[] result = res.split("min/avg/max/mdev");
                String target = result[1].split("/")[1];
                time = (long) Float.parseFloat(target);
            } else {
                // Output without a summary line, for example when no reply came back, counts as a
                // timeout.
                time = endTime;
            }
        } catch (Exception e) {
            // Any failure to start the process, read its output or parse the number also counts as
            // a timeout.
            time = endTime;
            e.printStackTrace();
            EmLog.error("measure", "error" + url);
        }


        return time;
    }

    /**
     * 返回连接时间
     */
    private long connectServer(ServerNode server) {
        return measureConnectTime(server.getHost(), server.getPort());
    }

    private long measureConnectTime(String host, int port) {
        long time = 0;
        // 超时时间
        final long timeoutTime = 5000 + 1;
        Socket connection = null;

        try {
            connection = new Socket();
            // Elapsed wall-clock time around the connect call is the latency. The 5000 ms connect
            // timeout keeps each measurement bounded, and a timeout or refusal stores 5001.
            long start = System.currentTimeMillis();
            connection.connect(NetConfig.routeAddress(host, port), 5000);
            long cost = System.currentTimeMillis() - start;
            time = cost;
        } catch (Exception e) {
            EmLog.error("measure", "error" + host + " " + port);
            time = timeoutTime;
        } finally {
            // The socket is closed whether the connect succeeded or failed, so no descriptor stays
            // open per measurement.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }


    // 复制, 只保留已知运营商且非测试的服务器
    public ServerGroup copy() {
        ServerGroup serverGroup = null;
        try {
            // super.clone copies the fields, so at first the clone would share the servers list.
            // clearServers then gives it a new list before the filtered nodes are added. The node
            // objects stay shared, so latency measured through the copy is visible in the
            // original.
            serverGroup = (ServerGroup) super.clone();
            serverGroup.clearServers();

            for (ServerNode server : (List<ServerNode>) this.servers) {
                if (server.getCarrier() != ServerNode.UNKNOWN_CARRIER && server.getCarrier() != ServerNode.MEASURE_CARRIER) {
                    serverGroup.addServer(server);
                }
            }

            serverGroup.setListener(listener);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return serverGroup;
    }


    @Override
    public String toString() {
        String header =
                "[是否被测速过:" + isTested()
                        + "][本机网络制式:"
                        + ServerNode.networkTypeName(networkType)
                        + "][本机运营商:"
                        + ServerNode.carrierName(carrierType) + "]";
        String content = "\n";

        // Besides building the string, logs the header and each server at error level.
        LOG.error(header + content);

        content = header + content;

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();
            content += server + "\n";
            LOG.error(server);
        }

        LOG.error("-------------------------------------------------------------------------------------------------");
        return content;
    }

    /**
     * Uses the same header as toString but prints each server as a compact host:port type latency
     * line, with no logging.
     */
    public String describeServers() {
        String header = "[是否被测速过:" + isTested()
                + "][本机网络制式:"
                + ServerNode.networkTypeName(networkType)
                + "][本机运营商:"
                + ServerNode.carrierName(carrierType) + "]";
        String content = header + "\n";

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();
            content += server.toSummary() + "\n";
        }

        return content;
    }

    /**
     * index works as a cursor shared between calls. With types [1,6,1] and a search for type 1
     * from 0, the first call returns element 0 and sets index to 1. The second returns element 2
     * and sets index to 3. The third finds nothing, returns null and resets index to 0, so the
     * next call starts over.
     */
    public ServerNode nextServerOfType(int type, AtomicInteger index) {
        ServerNode server = null;
        int tmpInt = index.get();

        for (int i = tmpInt; i < servers.size(); i++) {
            server = (ServerNode) servers.get(i);

            if (server.getServerType() == type) {
                // Stores the position after the match, so the next call starts past it.
                i++;
                index.set(i);
                break;
            }

            // Clears the candidate so a non-matching last element is not returned.
            server = null;
        }

        if (null == server) {
            // An exhausted scan, or a starting index at or beyond the list size, rewinds the
            // cursor.
            index.set(0);
        }

        return server;
    }

    /**
     * Returns the first match in the current list order, so after sortServers it returns the
     * best-ranked server of that type.
     */
    public ServerNode findServerOfType(int type) {
        ServerNode found = null;

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();

            if (server.getServerType() == type) {
                found = server;
                break;
            }
        }

        return found;
    }

    // 查找 serverNode 的 index,postion,quantity
    public int getServerIndex(String url, int port, int type) {
        int index = 0;
        int position = 0;
        int quantity = 0;

        for (int i = 0; i < servers.size(); i++) {
            ServerNode server = (ServerNode) servers.get(i);

            if (server.getServerType() == type) {
                LOG.info("[getServerIndex]info:" + server);
                quantity++;

                if (server.getHost().equals(url) && server.getPort() == port) {
                    index = i;
                    position = quantity;
                }
            }
        }

        LOG.info("[getServerIndex]address:" + url + ", port:" + port
                + ", serverType:" + ServerNode.serverTypeKey(type) + ", "
                + "index:" + index
                + ", postion:" + position
                + ", quantity:" + quantity);

        // Integer division makes quantity 3 give 1, so only the first server qualifies. When no
        // server matches, position stays 0 and the result is 1 whenever at least two servers have
        // that type.
        if (quantity > 1 && position <= (quantity / 2)) {
            index++;
        } else {
            index = 0;
        }

        return index;
    }

    /**
     * Host, port and type must all match; the first match in list order is returned.
     */
    public ServerNode findServerByAddress(String url, int port, int type) {
        ServerNode found = null;

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();

            if (server.getHost().equals(url) && server.getPort() == port
                    && server.getServerType() == type) {
                found = server;
                break;
            }
        }

        return found;
    }

    // 获得指定地址之后的下一个同类型服务器
    public ServerNode findDuplicateServer(String url, int port, int type) {
        ServerNode found = null;
        boolean match = false;

        // After the first address match, the next server of the same type in list order is
        // returned. If the match is the last of its type, the result is null.
        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();

            // 如果match ,则找到再下一个Type相同的服务器
            if (match && server.getServerType() == type) {
                found = server;
                break;
            }

            // 是否找到了一个相同
            if (server.getHost().equals(url) && server.getPort() == port
                    && server.getServerType() == type) {
                match = true;
            }
        }

        return found;
    }

    /**
     * Returns only passport-type servers. A group whose carrier is CTRC_CARRIER gets its CTRC
     * passport servers, and any other group gets the passport servers of every other carrier.
     */
    public List getServers() {
        return getCarrierType() == ServerNode.CTRC_CARRIER ? getPassportServers()
                : getOtherServers();
    }

    public List getPassportServers() {
        List ret = new ArrayList();
        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();
            if (server.getServerType() == ServerNode.PASSPORT_TYPE && server.getCarrier() == ServerNode.CTRC_CARRIER) {
                ret.add(server);
            }
        }
        return ret;
    }

    public List getOtherServers() {

        List ret = new ArrayList();

        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();
            // Takes the complement of getPassportServers, so between them the two lists cover
            // every passport server exactly once.
            if (server.getServerType() == ServerNode.PASSPORT_TYPE && server.getCarrier() != ServerNode.CTRC_CARRIER) {
                ret.add(server);
            }
        }
        return ret;
    }

    /**
     * A new list in current list order, so changing it does not change the group.
     */
    public List getServersOfType(int type) {
        List ret = new ArrayList();
        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            ServerNode server = (ServerNode) iterator.next();
            if (server.getServerType() == type) {
                ret.add(server);
            }
        }
        return ret;
    }
}
