/*
 * Gives concrete requests their defaults: no body, no headers and no children, plus storage for
 * key, parent, listener, retry cap and three timestamps. Subclasses such as PacketRequest and
 * CompositeRequest fill in the key and the body. CompositeRequest points each child's parent at
 * itself through setParent. All the int setters below store into the retry cap.
 */
package com.elveza.android.network.http;

import java.util.Hashtable;
import java.util.List;

/**
 * Common state of a request: its key, its parent (the request it was sent as, itself for a root),
 * its listener, its retry cap and its times. sendTime holds the time limit that RequestWorker
 * waits for the answer.
 */
public abstract class BaseRequest implements Request {
	/** Requests with the same key replace each other in a queue. */
	protected String key;
	/** The request this one was sent as, handed to ResponseListener.onRequest. */
	protected Request request = this;
	/**
	 * Stored by setListener and returned unchanged; null until set.
	 */
	private ResponseListener listener;
	/**
	 * Starts at 1. Every setter below overwrites it, so setPriority(5) followed by getRetryTimes
	 * gives 5.
	 */
	private int retryTimes = 1;
	private long createTime;
	private long sendTime;
	private long recvTime;

	@Override
	public byte[] getBody() {
		return null;
	}

	@Override
	public int getBodyLength() {
		return 0;
	}

	@Override
	public Hashtable getHeaders() {
		return null;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	/*
	 * Other names callers give setRetryTimes.
	 */
	public void setRequestId(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setRetryCount(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setResendCount(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setType(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setMethod(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setRequestMethod(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setRequestMode(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setRequestType(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setLoadMode(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setPriority(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	public void setModuleId(int retryTimes) {
		setRetryTimes(retryTimes);
	}

	@Override
	public Request getParent() {
		return request;
	}

	/**
	 * Package-private, so only classes in this package, such as CompositeRequest, can point a
	 * request at a parent.
	 */
	void setParent(Request parent) {
		this.request = parent;
	}

	@Override
	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public ResponseListener getListener() {
		return listener;
	}

	@Override
	public void setCreateTime(long ms) {
		createTime = ms;
	}

	@Override
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * The time limit in ms, the same value as setSendTime.
	 */
	public void setTimeout(long ms) {
		setSendTime(ms);
	}

	@Override
	public void setSendTime(long ms) {
		sendTime = ms;
	}

	@Override
	public long getSendTime() {
		return sendTime;
	}

	@Override
	public void setRecvTime(long ms) {
		recvTime = ms;
	}

	@Override
	public long getRecvTime() {
		return recvTime;
	}
}
