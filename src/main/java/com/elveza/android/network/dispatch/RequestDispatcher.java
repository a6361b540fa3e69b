/*
 * Runs queued requests on a fixed pool of RequestWorker objects, one queue slot each, and starts a
 * worker thread on demand whenever a request is accepted. A Timer runs TimeoutChecker every five
 * seconds to drop requests that waited too long in the queue.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;

import java.util.Timer;
import java.util.TimerTask;

public class RequestDispatcher extends RequestManager {
    private Timer timer;
    private TimerTask timeoutTask;
    private Thread[] threads;
    private RequestWorker[] workers;
    private int threadCount;

    public RequestDispatcher(int serverKey, int threadCount) {
        super(serverKey, threadCount);

        this.threadCount = threadCount;
        this.threads = new Thread[threadCount];
        this.workers = new RequestWorker[threadCount];
        for (int i = 0; i < threadCount; i++) {
            this.workers[i] = new RequestWorker(this, serverKey, i);
        }

        this.timeoutTask = new TimeoutChecker(this);

        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(this.timeoutTask, 5000L, 5000L);
    }

    @Override
    public boolean addRequest(Request request, boolean isResend) {
        boolean reqAdded = super.addRequest(request, isResend);

        // Starts at most one thread per accepted request, reusing a worker whose previous thread
        // has ended. When every thread is alive, the running workers pick the request up as they
        // loop.
        for (int i = 0; (i < this.threadCount) && (reqAdded); i++) {
            if ((this.threads[i] == null) || (!this.threads[i].isAlive())) {
                this.threads[i] = new Thread(this.workers[i]);
                this.threads[i].start();
                break;
            }
        }
        return reqAdded;
    }

    @Override
    public void addListener(ResponseListener listener) {
        // Each worker checks hasListener on its own list before delivering, so the listener must
        // be registered on all of them.
        for (int i = 0; i < this.threadCount; i++)
            this.workers[i].addListener(listener);
    }

    @Override
    public void removeListener(ResponseListener listener) {
        for (int i = 0; i < this.threadCount; i++)
            this.workers[i].removeListener(listener);
    }
}
