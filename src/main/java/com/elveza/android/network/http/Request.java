/*
 * Contract read by HttpClient2 and HttpHandler: getType picks the response parser, and a null
 * getChildren marks a request that is sent itself, while otherwise its descendants are sent
 * instead. getRetryTimes limits retries after failed attempts.
 */
package com.elveza.android.network.http;

import java.util.Hashtable;
import java.util.List;

public interface Request {

	public abstract byte[] getBody();

	public abstract int getBodyLength();

	public abstract String getUrl();

	public abstract byte getType();

	public abstract String getKey();

	public abstract Hashtable getHeaders();

	public abstract List getChildren();
	
	public abstract int getRetryTimes();

	public abstract Request getParent();

	public abstract void setListener(ResponseListener listener);

	public abstract ResponseListener getListener();
	
	public abstract void setCreateTime(long ms);
	
	public abstract long getCreateTime();
	
	public abstract void setSendTime(long ms);

	public abstract long getSendTime();

	public abstract void setRecvTime(long ms);

	public abstract long getRecvTime();
}
