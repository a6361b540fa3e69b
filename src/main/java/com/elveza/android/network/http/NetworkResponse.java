package com.elveza.android.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 网络返回报文, HttpClient2 按 Request.getType() 选出实现类
 * @see HttpClient2
 */
public interface NetworkResponse {
	/**
	 * 读取并解析返回报文
	 */
	void readResponse(HttpURLConnection conn, InputStream in, Request request,
			boolean isWap) throws IOException;

	/**
	 * 收到的数据大小
	 */
	int getDataSize();

	/**
	 * 请求从发出到收到的用时(ms)
	 */
	void setTimestamp(Long timestamp);
}
