/*
 * Calls the handler's httpClient.execute with its currentRequest and stores the reply in
 * currentResponse. Any exception or OutOfMemoryError sets timedOut instead.
 */
package com.elveza.android.network.http;

/**
 * Runs one HTTP call for HttpHandler so that it can give up on it after a time limit. Results are
 * written into the handler's fields.
 */
class RequestThread extends Thread {
	final HttpHandler handler;

	RequestThread(HttpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			handler.currentResponse = handler.httpClient.execute(handler.currentRequest);
		} catch (Exception e) {
			// Any failure is reported by executeRequest as a timeout.
			handler.timedOut = true;
		} catch (OutOfMemoryError err) {
			// Running out of memory is handled like any other failure.
			handler.timedOut = true;
		}
	}
}
