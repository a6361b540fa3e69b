/*
 * Thread that polls every 100 ms. While watching and not paused, it calls callback.onFinish once
 * more than timeout milliseconds have passed since lastActive, then stops watching. cancel, or an
 * interrupt during sleep, ends the loop.
 */
package com.elveza.android.network.http;

/**
 * 网络超时监视类, 用于监视网络延迟
 * 
 */
public class TimeoutWatchdog extends Thread {
	private Callback callback;

	private long lastActive;

	private boolean running;

	private boolean watching;

	private long timeout;

	private boolean paused = false;

	@Override
	public void run() {
		running = true;
		while (running) {
			if (watching == true) {
				long interval = System.currentTimeMillis() - lastActive;
				if (!paused && interval > timeout) {
					callback.onFinish();
					stopWatching();
				} else {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						running = false;
					}
				}
			} else {
				try {
					sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
					running = false;
				}
			}
		}
	}

	public void stopWatching() {
		watching = false;
	}

	public void cancel() {
		running = false;
		watching = false;
		synchronized (TimeoutWatchdog.this) {
			notifyAll();
		}
	}
}
