/*
 * Keeps a queue of pending requests plus one slot per worker for the request each is sending, and
 * filters duplicates as requests arrive. addRequest rejects a request already in flight or queued
 * for the same listener, merges one with the same key, and otherwise adds it. Workers then take
 * requests with pollRequest and mark slots with setSlot and clearSlot. The queue object is the
 * lock shared with TimeoutChecker.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.server.ServerNode;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

public abstract class RequestManager {
    private static final String tag = "EmNet";
    private String name;
    private Thread thread;
    protected RequestQueue queue;
    protected AbstractLogger logger;
    protected MessageLooper looper;
    protected long startTime;

    public RequestManager(int serverKey, int slotCount) {
        name = "";
        name = ServerNode.serverTypeKey(serverKey);

        queue = new RequestQueue(slotCount);

        logger = LoggerFactory.getLogger(buildTag());
    }

    public long getElapsedSeconds() {
        // The result is in whole seconds, truncated; for example, 2999 ms elapsed gives 2.
        return (System.currentTimeMillis() - startTime) / 1000;
    }

    public void start2() {
        // looper must be assigned before this is called; it runs on its own new thread.
        thread = new Thread(looper);
        thread.start();
    }

    protected String buildTag() {
        return tag + ":" + name;
    }

    public boolean addRequest(Request request, boolean isResend) {
        if (request == null) {
            logger.info("who has sent an empty request??");
            return false;
        }
        Request[] slots = queue.getSlots();
        // In-flight check: a request equal to one in a slot and with the same listener instance is
        // dropped. The slots array is read without taking the queue lock.
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                Request msg = slots[i];
                if (msg == null) {
                    logger.info("there is no sending request!!");
                }
                else if ((msg.equals(request)) && (msg.getListener() == request.getListener())) {
                    logger.info("this request #" + i + " is same as the one of the requests which has not come back!! ignore it. " + i + ":" + request.getUrl());
                    return false;
                }
                else {
                    logger.info("this request is not the same as the one of the requests which has not come back!! compare it from the message list. " + i + ":self:" + request.getUrl() + " target:" + msg.getUrl());
                }
            }
        }
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                Request msg = (Request) queue.get(i);
                // Only queued requests whose non-null listener is the same instance as the new one
                // are compared, so requests without a listener are never merged.
                if ((msg.getListener() != null) && (msg.getListener() == request.getListener())) {
                    if (msg.equals(request)) {
                        logger.info("find same message in the list, so ignore this request");
                        return false;
                    }
                    if (msg.getKey() == null) {
                        logger.fatalWithCause("request types must not be null", new NullPointerException());
                    }
                    else if (msg.getKey().equals(request.getKey())) {
                        // Same key but not equal: a resend leaves the queued request in place and
                        // copies over its create time, while a new request replaces the queued one
                        // at its position. Either way nothing is added and false is returned.
                        if (isResend) {
                            msg.setCreateTime(request.getCreateTime());
                            logger.info("this is a \"resent\" message, but there is a similar message in the list, so ignore it.");
                        }
                        else {
                            queue.set(i, request);
                            logger.info("find similar message, so replace the old one.");
                        }
                        return false;
                    }
                }
                else {
                    logger.info("it's not the same listener");
                    if ((msg.getListener() != null) && (request.getListener() != null)) {
                        logger.info(msg.getListener().getClass().getSimpleName() + " " + request.getListener().getClass().getSimpleName());
                    }
                }
            }
            // Resends go to the head so a worker polls them next; new requests go to the tail.
            if (isResend)
                queue.insert(0, request);
            else {
                queue.enqueue(request);
            }
        }
        logger.info("add new message to list, the message list size is " + queue.size());
        return true;
    }

    public Request pollRequest() {
        synchronized (queue) {
            Request request = null;
            if (queue.size() > 0) {
                // Workers check size before polling, but another worker may empty the queue in
                // between, so callers must handle null.
                request = (Request) queue.remove(0);
            }
            return request;
        }
    }

    public void clearByListener(ResponseListener listener) {
        synchronized (queue) {
            // Matching is by identity; a null argument removes nothing because null listeners are
            // skipped.
            for (int i = 0; i < size(); i++) {
                Request request = (Request) queue.get(i);
                ResponseListener httpListener = request.getListener();
                if ((httpListener != null) && (httpListener == listener)) {
                    logger.info("clear message " + request + ", with httplistener " + request.getListener().getClass().getSimpleName());
                    // The i-- keeps the loop from skipping the element that moves into the removed
                    // position.
                    queue.remove(i--);
                }
            }
        }
    }

    public int size() {
        return queue.size();
    }

    public void addListener(ResponseListener listener) {
        looper.addListener(listener);
    }

    public void removeListener(ResponseListener listener) {
        looper.removeListener(listener);
    }

    public void clearSlot(int i) {
        queue.clearSlot(i);
    }

    public void setSlot(Request request, int i) {
        queue.setSlot(request, i);
    }
}
