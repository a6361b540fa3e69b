package com.elveza.android.network.http;

/**
 * 接收返回报文的listener
 * @see ResponseParser
 */
public interface ResponseListener {
	/**
	 * 收到要求处理的响应
	 * 
	 * @param response
	 *            返回报文
	 */
	void onResponse(NetworkResponse response);

	/**
	 * 网络访问中出现了错误, 在这里进行处理,如回显
	 * 
	 * @param e
	 *            异常
	 * @param httpNotifier
	 *            通知器, 用于区分是哪个受通知的类, 可根据不同的对象做不同的操作
	 */
	void onError(Exception e, HttpHandler httpNotifier);

	/**
	 * 收到请求，返回是否需要此请求的response
	 * 
	 * @param request
	 *            业务请求
	 * @return 当为true时，会将收到的response请求交给你处理
	 */
	boolean onRequest(Request request);
}
