/*
 * A host name and port pair whose equality and hash use both fields, so two instances with the
 * same values are equal and can serve as map keys or set entries.
 */
package com.elveza.android.network.server;

public class HostPort {
    private String host;
    private int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Parses "host:port"; for example "hostA:8080" gives host "hostA" and port 8080. Parts after a
     * second colon are ignored, input with no colon throws ArrayIndexOutOfBoundsException, and a
     * non-numeric port throws NumberFormatException.
     */
    public HostPort(String hostInfo) {
        String[] terms = hostInfo.split(":");
        this.host = terms[0];
        this.port = Integer.parseInt(terms[1]);
    }

    /**
     * 获取地址
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取端口
     */
    public int getPort() {
        return port;
    }

    public String getHostPort() {
        return host + ":" + port;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + port;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HostPort other = (HostPort) obj;
        // A null host equals only another null host.
        if (host == null) {
            if (other.host != null)
                return false;
        } else if (!host.equals(other.host))
            return false;
        if (port != other.port)
            return false;
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[服务器地址:").append(host)
                .append(" ").append("端口:")
                .append(port)
                .append("]");

        return builder.toString();
    }


}
