/*
 * Keeps one socket connection pointed at a server chosen from a ServerGroup, and moves it to
 * another server when a new list arrives or a request fails. Host, port and type come from
 * currentServer rather than the values passed to the parent constructor, so a switch needs only a
 * new currentServer and a reconnect. setPendingList parks a new list, and RequestSender's loop
 * applies it through applyPendingList, which calls changeServerList; that method decides whether
 * to stay or to call shiftServer, which picks the next server of the same type using attemptCount
 * and connects to it.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.server.ServerNode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务器连接
 *
 */
public class ServerConnection extends SocketConnection {
    private ServerNode currentServer;
    private ServerGroup serverList;
    private ServerGroup pendingList;
    private AtomicInteger attemptCount;

    public ServerConnection(String host, int port, int type) {
        super(host, port, type);

        this.looper = new RequestSender(this, type);
        currentServer = new ServerNode(host, port, type);

        this.serverList = new ServerGroup();
        // The starting list holds only the node built from the constructor arguments until
        // changeServerList replaces it.
        this.serverList.addServer(currentServer);

        this.attemptCount = new AtomicInteger(0);

        start2();
    }


    public ServerGroup getServerList() {
        return serverList;
    }

    public ServerNode getCurrentServer() {
        return currentServer;
    }

    /**
     * Requires a non-null pendingList; both callers check it first. The method swaps in the new
     * list, then compares first, the first node of this connection's type, and same, the node
     * matching the current host, port and type. The checks run in order: no first keeps the
     * server; a timed-out current server with a live first switches; suspend false switches; a
     * locked list switches unless first is the current server; an unmeasured list does the same;
     * otherwise the server stays if it equals first or if same is fast. Returns true only when
     * shiftServer does.
     */
    public boolean changeServerList(boolean suspend) {
        logger.info("change server list!!old list:" + this.serverList.describeServers() + ", new list:"
                + this.pendingList.describeServers());

        // The swap runs under the pending list's monitor, and attemptCount is then reset to 0 for
        // the new list.
        synchronized (this.pendingList) {
            this.serverList = this.pendingList;
            this.pendingList = null;
        }

        resetAttempts();
        //获取相同 serverType 的第一项
        ServerNode first = this.serverList.findServerOfType(this.getType());
        ServerNode same = null;
        if (first == null) {
            logger.info("first is null");
            return false;
        } else {
            //获取完全相同 host, port, serverType 的项
            same = this.serverList.findServerByAddress(getHost(), getPort(), getType());
            logger.info("first:" + first.toSummary());
            logger.info("previous:" + this.currentServer.toSummary());
            logger.info("current:" + (same == null ? "null" : same.toSummary()));

            if (this.currentServer.isTimeout() && !first.isTimeout()) {
                logger.info("the current server is disconnected and the first one is available, change it now");
                return shiftServer(null);
            } else {
                if (!suspend) {
                    logger.info("disconnect the server!!");
                    return shiftServer(null);
                } else {
                    if (this.serverList.isFinished()) {
                        if (first.equals(this.currentServer)) {
                            // The list's listener is notified even though the server stays, but
                            // only on this locked-list path.
                            notifyServerChanged();
                            logger.info("lock server now, the target server is the same as the current one:" + getAddress());
                            this.currentServer.copyLatencyFrom(first);

                            return false;
                        }
                        logger.info("lock and change server now");
                        return shiftServer(null);
                    }

                    if (!this.serverList.isTested()) {
                        if (first.equals(this.currentServer)) {
                            logger.info("server list is unmeasured, the target server is the same as the current one:"
                                    + getAddress());
                            this.currentServer.copyLatencyFrom(first);
                            return false;
                        }
                        logger.info("the server list received is unmeasured!!,change server now ");
                        return shiftServer(null);
                    }
                    if (same == null) {
                        logger.info("the current server is not in the latest server list:" + getHost() + ":" + getPort()
                                + " " + getType());
                    }

                    if (first.equals(this.currentServer)) {
                        logger.info("find the same address and port, no need to change server");
                        this.currentServer.copyLatencyFrom(first);

                        return false;
                    }

                    logger.info("not the same as address and port");
                }

                // A fast entry for the current address keeps the connection and copies its
                // latency; otherwise shiftServer receives same, which may be null.
                if ((same != null) && (same.isFast())) {
                    logger.info("the current server's lag is fast enough, no need to change server:" + same.getLatencyText());

                    this.currentServer.copyLatencyFrom(same);
                    return false;
                }

                logger.info("the current lag is uncerticated");
                logger.info("change server now!!");
                return shiftServer(same);
            }
        }
    }

    /**
     * Handles a newer pending list first, through changeServerList(false). Otherwise it asks the
     * list for the next node of this type and switches when no target is given, when the target is
     * unmeasured, or when the next node is measured and faster than two thirds of the target's
     * latency.
     */
    public boolean shiftServer(ServerNode target) {
        boolean ok = false;
        if (this.pendingList != null) {
            logger.info("find another change-server command, suspend current job");
            ok = changeServerList(false);
        } else {
            ServerNode next = this.serverList.nextServerOfType(this.getType(), this.attemptCount);
            if (next == null) {
                logger.info("no available server found in the list!!!");
            } else {
                logger.info("find an available server in the list, try to connect it");
                try {
                    if (target == null) {
                        logger.info("change-server condition1:the current server is not in the lasest server list or the lasest server list is unmeasured or it is locked or the device disconnectes to the server!!measured:"
                                + this.serverList.isTested() + " locked:" + this.serverList.isFinished());
                        changeServer(next);
                        notifyServerChanged();
                        ok = true;
                        logger.info("attempt to connect new server after many times, success!!");
                    } else if (target.isMeasured() == false) {
                        logger.info("change-server condition2, the server is unmeasured or it is unreachable");
                        changeServer(next);
                        notifyServerChanged();
                        ok = true;
                        logger.info("attempt to connect new server after many times, success!!");
                    } else if ((next.isMeasured()) && (next.getLatency() < 2L * target.getLatency() / 3L)) {
                        logger.info("change-server condition3, the next server's speed is less than two-thirds of the current's one");
                        changeServer(next);
                        notifyServerChanged();
                        ok = true;
                        logger.info("attempt to connect new server after many times, success!!");
                    } else {
                        logger.info("not meet the necessary condition:" + target.getLatency() + " " + next.getLatency());
                    }
                } catch (Exception e) {
                    // changeServer has already set currentServer, so a failed connect leaves it
                    // pointing at next; after 300 ms the list is asked again with the same target.
                    e.printStackTrace();
                    logger.info("fail to shift new server, the server info is:" + next);
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e1) {
                    }
                    ok = shiftServer(target);
                }
            }
        }

        return ok;
    }

    /**
     * nextServerOfType receives the failed server's index in the list as its attempt counter
     * before the shift.
     */
    public boolean reconnectAfterFailure() {
        int index = this.serverList.getServerIndex(this.getHost(), this.getPort(), this.getType());
        this.attemptCount.set(index);

        return shiftServer(null);
    }


    @Override
    public String getHost() {
        // Read from currentServer, so connect() and the logs follow the latest switch rather than
        // the constructor's host.
        return currentServer.getHost();
    }

    @Override
    public int getPort() {
        return currentServer.getPort();
    }

    @Override
    public int getType() {
        return currentServer.getServerType();
    }

    @Override
    public String getAddress() {
        return getHost() + ":" + getPort();
    }

    /**
     * Called by ConnectionManager.addListener; the list stays parked until applyPendingList or
     * shiftServer finds it non-null.
     */
    public void setPendingList(ServerGroup list) {
        this.pendingList = list;
    }

    public void applyPendingList() {
        if (this.pendingList != null)
            changeServerList(true);
    }

    /**
     * currentServer is set before reconnect because connect() reads host and port through the
     * overridden getters.
     */
    private void changeServer(ServerNode info) {
        logger.info("change server now, old server ip:" + getHost() + ", port:" + getPort() + ",new server ip:"
                + info.getHost() + ", port:" + info.getPort());
        this.currentServer = info;
        reconnect();
    }

    /**
     * Calls onEnd on the list's MeasureListener, if one is set, after a switch or after a locked
     * list names the current server.
     */
    private void notifyServerChanged() {
        MeasureListener callback = serverList.getListener();
        if (callback != null)
            callback.onEnd();
    }

    private void resetAttempts() {
        this.attemptCount.set(0);
    }
}
