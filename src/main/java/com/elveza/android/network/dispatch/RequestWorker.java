/*
 * Drains the dispatcher's queue on a worker thread, sending each request through HttpClient2 on an
 * HttpThread within a per-request time limit. While a request is being sent it sits in this
 * worker's slot so duplicates are refused. The slot is cleared whatever the outcome. A response
 * reaches the listener only if the listener is still registered here and accepts the request's
 * parent through onRequest; failures go to onError.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.BitmapResponse;
import com.elveza.android.network.http.HttpClient2;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.ImageRequest;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.util.logging.LoggerFactory;

public class RequestWorker extends MessageLooper {
    /**
     * client, response, timedOut and currentRequest are shared with HttpThread, which writes
     * response and timedOut while this thread waits in join.
     */
    HttpClient2 client;
    NetworkResponse response;
    boolean timedOut;
    private int index;
    private Thread httpThread;
    private RequestDispatcher dispatcher;
    Request currentRequest;

    public RequestWorker(RequestDispatcher dispatcher, int serverKey, int index) {
        super(serverKey);

        timedOut = false;

        this.dispatcher = dispatcher;
        this.client = new HttpClient2();
        this.index = index;

        // The logger is fetched again because the super constructor called buildName while index
        // was still 0, which would name every worker's logger #0.
        logger = LoggerFactory.getLogger(buildName());
    }

    @Override
    protected String buildName() {
        return super.buildName() + " #" + index;
    }

    @Override
    public void run() {
        // The thread ends once the queue is empty; RequestDispatcher.addRequest starts a new one
        // for the next accepted request.
        while (this.dispatcher.size() > 0) {
            this.currentRequest = this.dispatcher.pollRequest();
            if (this.currentRequest == null) {
                this.logger.info("the request has been removed");
            } else {
                this.dispatcher.setSlot(this.currentRequest, index);
                this.logger.info("get and remove the first message from list,afterwards the message list size is " + this.dispatcher.size());
                ResponseListener listener = this.currentRequest.getListener();
                try {
                    this.logger.info("send length:" + this.currentRequest.getBodyLength());
                    sendRequest();
                    this.logger.info("receive length:" + this.response.getDataSize());
                    // Image requests expect the client to have produced a BitmapResponse, which
                    // saves the bitmap and takes the request's title as its file name.
                    if ((this.currentRequest instanceof ImageRequest)) {
                        this.logger.info("find image request!!");
                        ImageRequest mr = (ImageRequest) this.currentRequest;
                        BitmapResponse response = (BitmapResponse) this.response;

                        response.saveBitmap(mr);
                        response.setFileName(mr.getTitle());
                    }
                    // A listener removed since the request was queued gets nothing. If onRequest
                    // returns false, the response is treated as stale and dropped.
                    if (!hasListener(listener)) {
                        this.logger.info("callback is null or it does not belong to the reponse, ignore this reponse");
                    } else if (listener.onRequest(this.currentRequest.getParent())) {
                        listener.onResponse(this.response);
                    } else {
                        this.logger.info("this response is out of date");
                    }
                } catch (Exception ex) {
                    this.logger.fatalWithCause(buildName(), ex);
                    if (hasListener(listener)) {
                        if (listener.onRequest(this.currentRequest.getParent())) {
                            // Login URLs outside the single-sign-on host, and one stock-list URL,
                            // have their exception replaced by one whose message is special_login
                            // or special_free_stock.
                            if ((this.currentRequest.getUrl().contains("/auth/login")) && (!this.currentRequest.getUrl().contains("sso.example/auth/login"))) {
                                this.logger.info("special_login:" + this.currentRequest.getUrl());
                                ex = new Exception("special_login");
                            }
                            else if (this.currentRequest.getUrl().contains("mystockapi.example/mystocks_mobile.php")) {
                                this.logger.info("special_free_stock:" + this.currentRequest.getUrl());
                                ex = new Exception("special_free_stock");
                            }
                            HttpHandler handler = new HttpHandler(null);
                            handler.setTag(this.currentRequest.getUrl());
                            listener.onError(ex, handler);
                        }
                    }
                } finally {
                    // This runs on success and failure alike, so the slot is freed and a later
                    // identical request is accepted.
                    this.currentRequest = null;
                    this.dispatcher.clearSlot(this.index);
                }
            }
        }
    }

    private void sendRequest() throws Exception {
        this.timedOut = false;
        // Single-sign-on URLs always get 10 seconds, replacing any set value. Other requests keep
        // a positive value and get 30 seconds only when it is zero or negative; for example, 5000
        // stays 5000.
        if (NetConfig.isSsoHost(this.currentRequest.getUrl())) {
            this.logger.info("sub-thread for request " + this.currentRequest.getUrl() + " is now beginning!!");
            this.currentRequest.setSendTime(10000L);
        } else {
            this.logger.info("this request " + this.currentRequest.getUrl() + " is not in the list");
            if (this.currentRequest.getSendTime() <= 0L) {
                this.currentRequest.setSendTime(30000L);
            }
        }

        this.httpThread = new HttpThread(this);
        this.httpThread.start();
        try {
            this.logger.info("this http request's timeout is " + this.currentRequest.getSendTime() + "ms");
            this.httpThread.join(this.currentRequest.getSendTime());
        } catch (InterruptedException ex) {
            this.logger.info("join exception!!!");
            this.timedOut = true;
        }
        // timedOut here means HttpThread caught an error or the join was interrupted, not that the
        // limit expired.
        if (this.timedOut) {
            this.logger.error("there is no time out, but an exception occurs in an http request monitored in the special list!!");
            throw new Exception("request failed");
        }
        if (this.httpThread != null) {
            // A thread still running after the join means the limit passed; the exception carries
            // the URL so run passes it to onError.
            if (this.httpThread.isAlive()) {
                this.logger.error("http time out!!!url is " + this.currentRequest.getUrl());
                this.httpThread = null;
                throw new Exception("timeout=" + this.currentRequest.getUrl());
            }
            this.httpThread = null;
            this.logger.info("there is no time out!! url is " + this.currentRequest.getUrl());
        }
    }
}
