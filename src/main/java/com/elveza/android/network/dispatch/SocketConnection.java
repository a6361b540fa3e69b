/*
 * Holds one TCP socket and its streams for a host, port and type, opening it with a 15 s connect
 * timeout and a 30 s read timeout, and closing it before each reconnect. connect() reads the
 * address through getters that subclasses may override.
 */
package com.elveza.android.network.dispatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 代表一个Socket连接
 *
 */
public class SocketConnection extends RequestManager {
    protected final int connectTimeout = 15000;
    protected final int readTimeout = 30000;

    private String host;
    private int port;
    private int type;

    private Socket socket = null;

    /**
     * Used directly by RequestSender; both stay null until a connect succeeds and are set back to
     * null by closeSocket.
     */
    protected OutputStream outputStream = null;
    protected InputStream inputStream = null;

    public SocketConnection(String host, int port, int type) {
        super(type, 1);
        this.host = host;
        this.port = port;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return getHost() + ":" + getPort();
    }

    /**
     * 新建socket连接
     */
    protected void connect() {
        try {
            logger.info("connect server now...url:" + getHost() + " port:" + getPort());
            socket = new Socket();
            socket.connect(NetConfig.routeAddress(getHost(), getPort()), connectTimeout);
            socket.setKeepAlive(true);
            // A read that waits longer than readTimeout throws SocketTimeoutException, which
            // RequestSender treats as a failed request.
            socket.setSoTimeout(readTimeout);
            logger.info("connection is ok, ip:" + getHost() + ",port:" + getPort());
            if (socket.isConnected()) {
                this.outputStream = socket.getOutputStream();
                this.inputStream = socket.getInputStream();
                // startTime is set only once the socket reports connected.
                startTime = System.currentTimeMillis();
            }
        } catch (Exception exception) {
            // The original exception propagates unchanged, checked or not, so reconnect and
            // shiftServer see the real failure.
            throw sneakyThrow(exception);
        }
    }

    /**
     * 关闭socket连接
     */
    protected void closeSocket() {
        logger.info("close socket now...");
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                if (!socket.isClosed())
                    socket.close();
                // Nulling each field lets the next connect() start from a fresh Socket.
                socket = null;
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Closes first so the old streams are released before connect() replaces them; a connect
     * failure propagates to the caller.
     */
    protected void reconnect() {
        logger.info("restart connecting the server");
        closeSocket();
        connect();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable is thrown as it is;
        // declaring a RuntimeException return lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
