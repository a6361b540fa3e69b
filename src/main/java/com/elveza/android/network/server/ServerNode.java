/*
 * Adds weight, a carrier-based priority and a measured latency to a server entry, and orders nodes
 * by priority and then latency for sorting. Latency also encodes state: 0 or below means not
 * measured, 1 to 5000 is a measured time in ms, and above 5000 is a timeout. The timeout range
 * matches the 5001 that ServerGroup stores when a measurement fails.
 */
package com.elveza.android.network.server;

public class ServerNode extends ServerDetail implements Comparable {

    private int weight;// 服务器权重

    // 优先级,根据运营商重置: 已知运营商为1,其他为9
    private int priority;

    private long latency;// 延迟测试的时间
    // 是否正在测速
    public boolean measuring = false;

    public ServerNode(String host, int port, int serverType) {
        super(host, port, serverType);
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public long getLatency() {
        return latency;
    }

    public String getLatencyText() {
        // For example, 120 gives "120", 5001 gives "超时", and 0 or a negative value gives "未测速".
        return isMeasured() ? latency + "" : (latency > 5000 ? "超时" : "未测速");
    }

    // 优先级 根据运营商设置 见ServerGroup.resetStatus()
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("[服务器延迟:").append(getLatencyText());
        builder.append("][服务器权重:").append(weight);
        builder.append("][优先级:").append(priority).append("]");
        return super.toString() + builder.toString();
    }

    public String toSummary() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getHost()).append(":").append(getPort());
        builder.append(" ");
        builder.append(getServerType());
        builder.append(" ");
        builder.append(getLatency());
        return builder.toString();
    }

    public boolean isTimeout() {
        // The threshold matches the 5000 ms limits used in ServerGroup, whose failure value of
        // 5001 lies just above it.
        return latency > 5000;
    }

    // 是否已测出有效延迟
    public boolean isMeasured() {
        return latency > 0 && !isTimeout();
    }

    // 是否快速
    public boolean isFast() {
        // Measured and under 200 ms; an unmeasured or timed-out node is never fast.
        return isMeasured() && latency < 200;
    }

    @Override
    public int compareTo(Object other) {
        return compareServers((ServerNode) other);
    }

    /**
     * Priority decides first, and latency only breaks ties. For example, priority 1 at 300 ms
     * sorts before priority 9 at 10 ms.
     */
    public int compareServers(ServerNode o) {
        int ret = comparePriority(o);

        if (ret == 0) {
            ret = compareLatency(o);
        }

        return ret;
    }

    /**
     * A node with latency 0 or less compares as smaller than any node with a positive latency,
     * and equal to another such node. A timed-out node (5001)
     * compares as larger than every measured one.
     */
    private int compareLatency(ServerNode o) {
        // Traced: 100 vs 50 starts at -1, and 100 > 50 gives 1; 50 vs 100 keeps -1; 80 vs 80 gives
        // 0; 80 vs 0 starts at 0, and 80 > 0 gives 1.
        int ret = o.getLatency() > 0 ? -1 : 0;

        if (latency > 0) {
            if (latency > o.getLatency()) {
                ret = 1;
            } else if (latency >= o.getLatency()) {
                ret = 0;
            }
        }
        return ret;
    }

    // 服务器优先级compare
    private int comparePriority(ServerNode o) {
        // Ascending, so priority 1 sorts before 9. Subtraction suits the small values that
        // resetStatus assigns.
        return priority - o.getPriority();
    }

    public void copyLatencyFrom(ServerNode o) {
        // A null source is ignored and the latency stays as it was.
        if (o != null) {
            this.latency = o.getLatency();
        }
    }

}
