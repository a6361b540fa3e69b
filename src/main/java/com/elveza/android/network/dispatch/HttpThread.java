/*
 * Runs a worker's blocking HTTP call on a separate thread so RequestWorker can bound it with a
 * timed join. Results go back through the worker's fields: response on success, timedOut on
 * failure.
 */
package com.elveza.android.network.dispatch;

class HttpThread extends Thread {
    final RequestWorker worker;

    HttpThread(RequestWorker requestWorker) {
        worker = requestWorker;
    }

    @Override
    public void run() {
        try {
            long startTime = System.currentTimeMillis();
            worker.logger.info("sub thread start!!!");
            worker.response = (worker.client.execute(worker.currentRequest));
            worker.logger.info("time cost:" + (System.currentTimeMillis() - startTime));
        } catch (Exception ex) {
            worker.logger.info("http exception!!!");
            // sendRequest reads this flag after the join and throws.
            worker.timedOut = true;
        } catch (OutOfMemoryError err) {
            worker.logger.info("OutOfMemoryError");
            worker.timedOut = true;
        }
    }
}
