/*
 * Runs the send loop for one ServerConnection: it connects once, then repeatedly applies any
 * pending server list, takes the next queued request, flattens it into leaf requests and writes
 * each one, followed by a blocking read of its response on the same socket. Responses and errors
 * go to the listener of the polled request, but only while that listener is still registered and
 * accepts the parent request. A failed write or read triggers a server shift, and if the shift
 * succeeds the leaf is queued again.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.CacheRequest;
import com.elveza.android.network.http.FileRequest;
import com.elveza.android.network.http.MediaRequest;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.SocketResponseParser;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 用来处理服务器连接
 *
 */
public class RequestSender extends MessageLooper {
    private ServerConnection connection;

    public RequestSender(ServerConnection connection, int disconnectRetryWaitTime) {
        super(disconnectRetryWaitTime);
        this.connection = connection;
    }

    @Override
    public void run() {
        // A failed first connect is only logged; the streams stay null, so the first write throws
        // and the request goes through the reconnect path in the catch below.
        try {
            logger.info("initialize starting socket!!!");
            this.connection.connect();
            logger.info("initialize starting socket successfully");
        } catch (Exception e) {
            logger.info("initialize starting socket failed");
        }

        while (true) {
            // Checked before each poll, so a newly delivered server list is handled between
            // requests rather than during a write and read.
            this.connection.applyPendingList();
            if (this.connection.size() > 0) {
                //取出第一个请求
                Request first = this.connection.pollRequest();

                if (first != null) {
                    // Slot 0 holds the request in flight; both the success path and the failure
                    // path clear it with clearSlot(0).
                    this.connection.setSlot(first, 0);

                    logger.info("get and remove the first message from list,afterwards the message list size is "
                            + this.connection.size());

                    List<Request> leaves = new LinkedList<Request>();
                    // Example: a root with children [A, B], where B has children [C, D], becomes
                    // [A, C, D]; a root without children is its own single leaf.
                    collectRequests(leaves, first);

                    // Taken once from the polled root and used for every leaf, so all leaves
                    // report to the listener the root had.
                    ResponseListener callback = first.getListener();

                    int i = 0;
                    while (i < leaves.size()) {
                        try {
                            first = leaves.get(i);
                            byte[] body = first.getBody();
                            logger.info("write bytes," + body);
                            // Stamped only on the first attempt, so a requeued leaf keeps its
                            // original time and the timestamp set after the read covers the whole
                            // wait, retries included.
                            if (first.getCreateTime() == 0L) {
                                first.setCreateTime(System.currentTimeMillis());
                            }

                            try {
                                logger.info("socket write start," + describeRequest(first));
                                this.connection.outputStream.write(body);
                            } catch (IOException e) {
                                throw e;
                            }
                            logger.info("socket write end," + describeRequest(first) + " length:" + body.length);

                            //接收响应
                            NetworkResponse response = new SocketResponseParser();
                            // Parser mode follows the leaf's class: cache 1, file 2, media 3,
                            // while other classes keep the parser's default mode; only file
                            // requests pass requestType 2, all others pass 1.
                            int requestType = 1;
                            if ((first instanceof CacheRequest)) {
                                ((SocketResponseParser) response).setMode(1);
                            } else if ((first instanceof FileRequest)) {
                                ((SocketResponseParser) response).setMode(2);
                                requestType = 2;
                            } else if ((first instanceof MediaRequest)) {
                                ((SocketResponseParser) response).setMode(3);
                            }
                            logger.info("socket read start, " + describeRequest(first));

                            ((SocketResponseParser) response).parseStream(this.connection.inputStream, first, false, logger, requestType);

                            logger.info("socket read end," + describeRequest(first) + " lenght:" + response.getDataSize());
                            response.setTimestamp(Long.valueOf(System.currentTimeMillis() - first.getCreateTime()));

                            // A response is delivered only if hasListener passes and onRequest
                            // accepts the leaf's parent; otherwise it is dropped as out of date.
                            if (hasListener(callback)) {
                                if (callback.onRequest(first.getParent()))
                                    callback.onResponse(response);
                                else
                                    logger.info("this response is out of date");
                            } else {
                                logger.info("callback is null or it does not belong to the reponse, ignore this reponse");
                            }

                            this.connection.clearSlot(0);
                        } catch (Exception ex) {
                            logger.infoWithCause("no response from server, try to restart now..." + ex.getClass().getName(), ex);
                            if (" DATA".equals(ex.getMessage())) {
                                logger.info("get -1 when reads from server,  this connection lasts "
                                        + this.connection.getElapsedSeconds() + "s from when it connected server successfully to now");
                            }

                            this.connection.clearSlot(0);

                            // reconnectAfterFailure returns true when shiftServer switched
                            // servers; the leaf is then requeued with onlyAppendWhenExists true if
                            // its listener is still registered. If no switch happened, the
                            // listener gets onError instead, and any exception from onError is
                            // ignored.
                            if (this.connection.reconnectAfterFailure()) {
                                if (hasListener(callback)) {
                                    logger.info("callback is not changed, put the message back to the list");
                                    this.connection.addRequest(first, true);
                                } else {
                                    logger.info("abandon the message because the callback is changed!!");
                                }
                            } else if (hasListener(callback)) {
                                if (callback.onRequest(first.getParent())) {
                                    try {

                                        callback.onError(new Exception("似乎与网络断开连接..."), null);

                                    } catch (Exception e) {
                                    }
                                } else {
                                    logger.info("this execption response is out of date");
                                }
                            } else {
                                logger.info("execption callback is null or it does not belong to the reponse, ignore this reponse");
                            }
                        }

                        // The loop moves on to the next leaf even after a failure, so one failed
                        // leaf does not stop its siblings.
                        i++;
                        first = null;
                    }
                    callback = null;
                }
                // Skips the sleep so the queue is drained without pause; the 10 ms sleep runs only
                // when the queue is empty.
                continue;
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e1) {
            }
        }
    }

    /**
     * Depth-first in child order; only nodes whose getChildren() returns null are added, so a node
     * with an empty child list adds nothing.
     */
    protected void collectRequests(List<Request> list, Request root) {
        List<Request> children = root.getChildren();
        if (children == null) {
            list.add(root);
        } else {
            int length = children.size();
            for (int i = 0; i < length; i++) {
                collectRequests(list, children.get(i));
            }
        }
    }

    /**
     * The ids are hashCode values, which Java does not guarantee to be unique, so they only help
     * match log lines.
     */
    protected String describeRequest(Request r) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.connection.getAddress() + ",");
        sb.append("reqID===>>" + r.hashCode() + ",");
        if (r.getParent() != null)
            sb.append("parentReqId====>>" + r.getParent().hashCode() + ".");
        else {
            sb.append("req parent is null.");
        }
        return sb.toString();
    }

}
