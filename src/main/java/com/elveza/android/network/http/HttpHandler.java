/*
 * Queues requests and runs them one at a time on a background thread that each constructor starts.
 * run polls the queue every 200 ms, takes the oldest request, executes it and gives the response
 * to the listener only if its onRequest accepts that request. Failures reach the listener through
 * onError with a null handler. send adds to the queue, stop empties it and ends the loop, and
 * onFinish, the watchdog callback, aborts the client's current attempt.
 */
package com.elveza.android.network.http;

import android.app.Activity;
import android.content.Context;

import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.util.Vector;

/**
 * 专门用于处理网络访问的类
 * 
 */
public class HttpHandler implements Callback, Runnable {
	/**
	 * log
	 */
	private AbstractLogger log = LoggerFactory.getLogger("HttpHandler"+hashCode());

	public static boolean enabled = false;

	private int state = 0;

	private final int timeout;

	private final int timeSpace;
	
	private String tag;

	/**
	 * 执行请求的线程
	 */
	private Thread worker;

	private boolean running = false;

	/**
	 * 网络访问类
	 */
	HttpClient2 httpClient = null;

	/**
	 * 网络结果回调接口
	 */
	private ResponseListener listener = null;

	/**
	 * 超时时间, 到时间后自动与服务器断开
	 */
	private TimeoutWatchdog timer = null;

	/**
	 * 等待发送的请求堆栈
	 */
	private Vector requestQueue = new Vector();

	/** 当前请求的请求报文 */
	Request currentRequest = null;

	/** 当前请求的返回报文 */
	NetworkResponse currentResponse = null;

	boolean timedOut = false;
	
	public HttpHandler(int timeout, int time_space, ResponseListener listener, int val) {
		this.timeSpace = time_space;
		this.timeout = timeout;
		// http消息回调接口
		this.listener = listener;
		running = true;
		// An Activity listener is also passed to the client as its Context.
		if (listener instanceof Activity) {
			httpClient = new HttpClient2(((Context) listener));
		} else {
			httpClient = new HttpClient2();
		}
		Thread t = new Thread(this);
		t.start();
	}
	
	public HttpClient2 getHttpClient() {
		return httpClient;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 构造方法, 传入超时时间, 传入时间间隔, 传入回调接口
	 * 
	 * 
	 * @param timeout
	 * @param time_space
	 * @param listener
	 */
	public HttpHandler(int timeout, int time_space, ResponseListener listener) {
		this.timeSpace = time_space;
		this.timeout = timeout;
		// http消息回调接口
		this.listener = listener;
		running = true;
		if (listener instanceof Activity) {
			httpClient = new HttpClient2(((Context) listener));
		} else {
			httpClient = new HttpClient2();
		}
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * 构造方法, 默认超时时间和时间间隔, 传入回调接口
	 * 
	 * @param listener
	 */
	public HttpHandler(ResponseListener listener) {
		this(60, 15, listener);
	}
	
	public HttpHandler(ResponseListener listener, int val) {
		this(60, 15, listener, val);
	}

	/**
	 * 远程网络访问调度核心
	 */
	@Override
	public void run() {
		while (running) {
			try {
				if (requestQueue.size() > 0) {
					// 有请求需要发送
					synchronized (requestQueue) {
						// The size is checked again here, under the lock, because send and stop
						// change the queue from other threads.
						if (requestQueue.size() > 0) {
							currentRequest = (Request) requestQueue.elementAt(0);
							requestQueue.removeElementAt(0);
						}
					}
					executeRequest();
					// The listener is read again after the request finishes, so once stop has
					// cleared it nothing is delivered and the response is dropped.
					if ((listener != null)
							&& (listener.onRequest(currentRequest))) {
						listener.onResponse(currentResponse);
					}
					currentResponse = null;
				} else {
					Thread.sleep(200);
				}
			} catch (Exception e) {
				// Any exception, including a timeout from executeRequest, is logged and the loop
				// keeps running; the listener hears of it only when it accepts currentRequest.
				log.fatalWithCause(e, e);
				e.printStackTrace();
				if ((listener != null) && (listener.onRequest(currentRequest))) {
					listener.onError(e, null);
				}
			}
		}
	}

	/**
	 * Requests to an SSO host run on a RequestThread that gets ten seconds; if it is still alive
	 * after that, it is let go and a timeout exception is thrown. Other requests run inline on
	 * this thread, and any exception from execute passes to run.
	 */
	private void executeRequest() throws Exception {
		timedOut = false;
		if (NetConfig.isSsoHost(currentRequest.getUrl())) {
			worker = new RequestThread(this);
			worker.start();
			try {
				worker.join(1000 * 10);
			} catch (InterruptedException e) {
				timedOut = true;
			}
		} else {
			currentResponse = httpClient.execute(currentRequest);
		}
		if (worker != null) {
			if (worker.isAlive()) {
				worker = null;
				throw new Exception("timeout=" + currentRequest.getUrl());
			}
			worker = null;
		} else {
			if (timedOut) {
				throw new Exception("timeout=" + currentRequest.getUrl());
			}
		}
	}

	/**
	 * 网络出错时回调此方法
	 * 
	 * @param e
	 *            异常
	 */
	private void notifyError(Exception e) {
		// Errors are passed on only when a listener exists and state is 2, and here this handler
		// is given as the notifier, unlike the null that run passes.
		if ((listener != null) && (state == 2)) {
			try {
				listener.onError(e, this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 超时时回调方法
	 * 
	 */
	@Override
	public void onFinish() {
		// Called when the watchdog's timeout expires: the client's connection and streams are torn
		// down first, then a timeout error is reported through notifyError.
		if (httpClient != null) {
			httpClient.onTimeout();
		}

		notifyError(new Exception("网络连接超时..."));
	}
	
	public void send(Request request) {
		send(request, false);
	}

	/**
	 * 将请求加入发送队列
	 * @param deliAfter 是否先清空等待中的请求
	 */
	public void send(Request request, boolean deliAfter) {
		// A null request is ignored, and with no listener the request is dropped after a log line;
		// deliAfter true discards only waiting requests, not the one already running.
		if (request != null) {
			if (listener == null) {
				log.info("sendRequest:httpListener is null");
			} else {
				logActivity("NetWorkInfo", listener.getClass().getSimpleName(), request.getUrl(), request.hashCode()+"", request.getClass().getSimpleName(), "send request");
				synchronized (requestQueue) {
					if (deliAfter){
						requestQueue.removeAllElements();
					}
					requestQueue.addElement(request);
				}
			}
		}
	}

	/**
	 * 断开与服务器的连接
	 */
	private void resetClient(String from) {
		logActivity("NetWorkInfo", (listener == null ? "httpListener=null"
				: listener.getClass().getSimpleName()), "", "", "", from);
		try {
			cancelTimeout();
			timer = null;
			if (httpClient != null) {
				httpClient.cleanup(from + "  httpClient.cleanup");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止掉所有手上的任务, 对应当前页面的销毁时或当前被替换时使用
	 */
	public void stop() {
		checkStopped();
		// The queue is emptied and the listener cleared before the client is cleaned up, so
		// nothing more is delivered; running false ends run after its current pass.
		synchronized (requestQueue) {
			requestQueue.removeAllElements();
		}
		listener = null;
		resetClient("Func HttpHandler.stop call clean up");
		running = false;
		httpClient = null;
	}

	/**
	 * 取消超时动作
	 */
	public void cancelTimeout() {
		// Acts only when a timeout is set and a watchdog exists; resetClient then drops the
		// watchdog.
		if (timeout > 0) {
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	private void checkStopped() {
		if (listener == null) {
			if (listener instanceof Activity) {
				log.info("httpListener is null and httphandler has call stop again....");
			}
		} else {
			String message = listener.getClass().getSimpleName() + " has call stop!!! ";
			if (listener instanceof Activity) {
				log.info(message);
			}
		}
	}

	private void logActivity(String name, String activity, String url,
			String reqID, String callType, String desc) {
		StringBuffer sb = new StringBuffer();
		sb.append("ACtivity=>>").append(activity).append(",reqId==>>")
				.append(reqID).append(",desc==>>").append(desc);
		if (listener instanceof Activity) {
			log.info(sb.toString());
		}
	}
}
