/*
 * Timer task that removes requests left in the dispatcher's queue more than 30 seconds after their
 * receive time. Each removed request is reported to its listener through onError with a null
 * handler.
 */
package com.elveza.android.network.dispatch;

import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;

import java.util.TimerTask;

class TimeoutChecker extends TimerTask {
    TimeoutChecker(RequestDispatcher requestDispatcher) {
        dispatcher = requestDispatcher;
    }

    final RequestDispatcher dispatcher;

    @Override
    public void run() {
        synchronized (dispatcher.queue) {
            long time = System.currentTimeMillis();
            for (int i = 0; i < dispatcher.queue.size(); i++) {
                Request request = (Request) dispatcher.queue.get(i);
                // With checks every 5 seconds, a request queued at time t is removed at the first
                // check after t+30000, so up to about 35 seconds later.
                if (time - request.getRecvTime() > 30000L) {
                    ResponseListener listener = request.getListener();
                    if (listener != null)
                        listener.onError(new Exception("timeout in list"), null);
                    dispatcher.queue.remove(i);
                    dispatcher.logger.info("timeout in list, the period is 30000, request is " + request.getUrl());
                    i--;
                } else {
                    dispatcher.logger.info("no timeout in list, the period is 30000, request is " + request.getUrl());
                }
            }
        }
    }
}
