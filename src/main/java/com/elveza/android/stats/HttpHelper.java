/*
 * Sends one GET or POST form request through the Apache HttpClient and returns the reply body as a
 * string. request builds the address or body from RequestParams with buildQueryString or
 * buildPostBody, passes the address through NetConfig.route, and runs it on a client from
 * createClient. A non-200 reply is still read, then raised as StatsException carrying the status
 * code. readResponse unzips gzip bodies and otherwise hands the stream to readStream.
 */
package com.elveza.android.stats;

import com.elveza.android.network.dispatch.NetConfig;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http请求相关工具方法.
 */
public class HttpHelper  {

	/**
	 * 执行请求并获取结果.
	 * 
	 * @param context
	 *            调用方的上下文
	 * @param serviceUrl
	 *            服务器地址
	 * @param method
	 *            请求方法POST/GET
	 * @param parameters
	 *            请求参数
	 * @return 服务器返回的结果
	 */
	public static String request(Context context, String serviceUrl,
			String method, RequestParams parameters) throws StatsException {		
		
		HttpUriRequest req = null;
		HttpResponse resp = null;
		ByteArrayOutputStream baos = null;

		try {
			HttpClient httpClient = createClient(context);
			if (method.equals("GET")) {
				// Parameters follow an "&", so serviceUrl must already carry a "?" and a first
				// parameter: base?a=1 with b=2 becomes base?a=1&b=2. Values are appended as
				// stored, with no encoding.
				String url = serviceUrl + "&" + buildQueryString(parameters);				
				req = new HttpGet(NetConfig.route(url));				
			} else if (method.equals("POST")) {
				HttpPost post = new HttpPost(NetConfig.route(serviceUrl));
				baos = new ByteArrayOutputStream(50 * 1024);
				
				post.setHeader("Content-Type","application/x-www-form-urlencoded");
				// The body bytes are sent as given, so keys and values must arrive already
				// form-encoded; LogUploadTask URL-encodes its one value.
				baos.write(buildPostBody(parameters).getBytes("UTF-8"));
				
				byte[] data = baos.toByteArray();
				baos.close();

				ByteArrayEntity entity = new ByteArrayEntity(data);				
				post.setEntity(entity);
				req = post;
			}
			resp = httpClient.execute(req);
			StatusLine sl = resp.getStatusLine();
			int code = sl.getStatusCode();
			if (code != 200) { // 不成功
				// Reading the body drains the entity before the exception is thrown; its text is
				// discarded.
				readResponse(resp);
				// The message is the status line, e.g. "HTTP/1.1 500 Internal Server Error", and
				// errorCode becomes 500.
				throw new StatsException(String.format(sl.toString()), code);
			}
			return readResponse(resp);
		} catch (IOException e) {
			// Only IOExceptions arrive here; a StatsException from readResponse passes through
			// unwrapped.
			throw new StatsException(e);

		}

	}

	/**
	 * 构造 GET 请求的参数,拼接成字符串返回.
	 * 
	 * @param params 请求参数
	 * @return 返回GET请求的参数字符串not null.
	 */
	public static String buildQueryString( RequestParams params) {
		StringBuilder buf = new StringBuilder();
		if (params != null) {
			String key = null;
			
			// initPara puts "&" only between pairs: a=1 and b=2 give "a=1&b=2". Null or empty
			// params give "", and a null value is written as "null".
			boolean initPara=true;
			for (int i = 0; i < params.size(); i++) {
				if(initPara){
					initPara=false;
				}else{
					buf.append("&");
				}
				key = params.getKeyAt(i);
				buf.append( key ).append("=").append(
						params.getValueAt(i));
			}			
		}
		return buf.toString();
	}

	/**
	 * 构造 POST 请求的正文.
	 * 
	 * @param parameters
	 *            请求的参数
	 * @return 返回POST请求的参数字符串not null.
	 */
	public static String buildPostBody( RequestParams parameters) {
		StringBuilder buf = new StringBuilder();
		if (!isEmpty(parameters)) {
			String key = null;
			int count = 0;
			// Gives the same output as buildQueryString, but each value is looked up by key; keys
			// in RequestParams are unique, so the lookup returns the value at position i.
			for (int i = 0; i < parameters.size(); i++) {
				key = parameters.getKeyAt(i);
				if ( count> 0) {
					buf.append("&");
				}				
				buf.append(key).append("=").append(
						parameters.getValue(key));				
				++count;
			}			
		}
		return buf.toString();
	}

	/**
	 * 判断请求参数是否为空.
	 * 
	 * @param parameters
	 *            请求参数
	 * @return 空返回true,其他返回false
	 */
	public static boolean isEmpty( RequestParams parameters) {
		return parameters == null || parameters.size() == 0;
	}

	/**
	 * 生成HttpClient对象.
	 * 
	 * @return 返回httpclient对象
	 */
	public static HttpClient createClient(Context context) {
		BasicHttpParams params = new BasicHttpParams();

		// Timeouts are in milliseconds: up to 50 s to connect and up to 200 s for each socket
		// read.
		HttpConnectionParams.setConnectionTimeout(params, 50000);
		HttpConnectionParams.setSoTimeout(params, 200000);

		return new DefaultHttpClient(params);
	}

	/**
	 * If Content-Encoding contains "gzip" in any letter case, the body is unzipped and decoded
	 * with the platform default charset, keeping line breaks; otherwise readStream decodes it.
	 */
	private static String readResponse( HttpResponse response) throws StatsException {
		HttpEntity entity = null;
		InputStream is = null;
		ByteArrayOutputStream content = null;
		
		try {
			entity = response.getEntity();
			is = entity.getContent();
			content = new ByteArrayOutputStream();
			
			Header header = response.getFirstHeader("Content-Encoding");
			
			// gzip压缩的返回内容先解压
			if (header != null && header.getValue().toLowerCase( Locale.getDefault()).indexOf(
							"gzip") > -1) {
						InputStream zis = new GZIPInputStream(is);

						byte[] buf = new byte[512];
						int len;
						while ((len = zis.read(buf)) != -1) {
							content.write(buf, 0, len);
						}

						return new String(content.toByteArray());
			}
			
			return readStream(is);
		} catch (IllegalStateException ise) {
			throw new StatsException(ise);
		} catch (IOException ioe) {
			throw new StatsException(ioe);		
		}
		
	}

	/**
	 * Decodes with the platform default charset through a 1000-char buffer and joins lines without
	 * separators, so "a\nb" returns "ab". The stream is closed after the last line.
	 */
	private static String readStream( InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		String line = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				1000);
		line = reader.readLine();
		while (line != null) {
			sb.append(line);
			line = reader.readLine();
		}
		is.close();
		return sb.toString();
	}
}
