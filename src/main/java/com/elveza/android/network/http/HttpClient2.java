/*
 * Runs one request tree over HttpURLConnection. execute flattens a request into its leaf requests
 * and creates a response parser from the root request's type. It then sends each leaf through
 * getResponse2, which opens a connection, applies headers, writes any body, picks the success or
 * error stream and hands it to the parser. Every attempt ends in cleanup, so a parser must finish
 * reading inside readResponse; HttpHandler calls onTimeout to tear down an attempt in progress.
 */
package com.elveza.android.network.http;

import android.content.Context;

import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.util.DeviceInfo;
import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.EmLog;
import com.elveza.android.util.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * HttpClient2,对HttpClient的简化 HttpClient2只进行较简单的网络访问，不参与其它过程
 * 
 */
public class HttpClient2{
	/**
	 * log
	 */
	private AbstractLogger log = LoggerFactory.getLogger("HttpClient"+hashCode());

	/** wrapper around the HttpURLConnection. */
	private HttpConnection connection = null;

	/** The input stream. */
	private InputStream inputStream = null;

	/** The output stream. */
	private OutputStream outputStream = null;

	/** The time out to be used for socket timeout. */
	private int timeout = 20000;

	private Context context = null;

	/**
	 * HttpClient2
	 */
	public HttpClient2() {
	}

	public HttpClient2(Context context) {
		this.context = context;
	}

	private int statusCode;
	
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Sends the request and reads the response, return false if a retry is
	 * needed
	 * 
	 * @return false if the read failed and the request should be retried
	 */
	private boolean getResponse2(Request request,NetworkResponse response) throws IOException {
		// Returning false asks execute to retry: NullPointerException and most IOExceptions lead
		// to false, while ConnectException and UnknownHostException are rethrown, so an
		// unreachable or unresolvable host ends execute with no retry.
		try {
			logRequest("" + request.hashCode(),"start get resp in HttpClient,url is==>>"+request.getUrl()+",type is ==>>>"+request.getClass().getSimpleName());

			String userAgent = NetConfig.platform;
			logRequest("" + request.hashCode(),"user-agent:"+userAgent);
			
			// make the connection
			logRequest("" + request.hashCode(),"make Connection start");
			openConnection(request.getUrl());
			logRequest("" + request.hashCode(),"make Connection end");
			// set the properties in the connection, if needed
			logRequest("" + request.hashCode(),"make setProperty start");
			// Headers are applied before writeBody because writeBody adds its default Content-Type
			// and Content-Length only when no Content-Type is set yet, and HttpURLConnection
			// refuses new request properties once its output stream is open.
			applyHeaders(request);
			logRequest("" + request.hashCode(),"make setProperty end");
			logRequest("" + request.hashCode(),"make setContent start");
			// write the content, if any
			writeBody(request);
			logRequest("" + request.hashCode(),"make setContent end");
			// get the response code
			logRequest("" + request.hashCode(),"make getResponseCode start");
			int responseCode = connection.getResponseCode();
			logRequest("" + request.hashCode(),"make getResponseCode start");
			logRequest("" + request.hashCode(),"make makeInputStream start");
			prepareStream(responseCode);
			logRequest("" + request.hashCode(),"make makeInputStream start");
			String netType = NetConfig.token;
			boolean isWap = false;
			// isWap is true only when NetConfig.token equals cmwap or uniwap, ignoring case; a
			// null token counts as not WAP.
			if (netType != null) {
				if (netType.equalsIgnoreCase("cmwap") || netType.equalsIgnoreCase("uniwap")) {
					isWap = true;
				}
			}
			logRequest("" + request.hashCode(),"make setHttpData start");
			
			response.readResponse(connection.getConnection(),inputStream, request,isWap);
			logRequest("" + request.hashCode(),"make setHttpData start");
			return true;
		} catch (NullPointerException e) {
			EmLog.error("httpClient_request", "getResponse():retry null");
			e.printStackTrace();
			logException("" + request.hashCode(), e);
			return false;
		} catch (IOException e) {
			if (e instanceof ConnectException
					|| e instanceof UnknownHostException) {
				EmLog.error("httpClient_request", "getResponse():go exception2 "
						+ e.getMessage());
				throw e;
			}
			EmLog.error("httpClient_request", "getResponse():retry IOException");
			e.printStackTrace();
			logException("" + request.hashCode(), e);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			EmLog.error("httpClient_request", "getResponse():go exception "
					+ e.getMessage());
			logException(request.hashCode() + "", e);
			throw e;
		} finally {
			// Runs after every attempt, successful or not, so each retry opens a new connection.
			cleanup("Func SocketClient.getResponse(bottom) call clean up");
		}
	}

	List requests;
	/**
	 * Leaves are gathered depth-first, and each is sent with the same response object unless a
	 * retry replaces it. count is shared by all leaves: a leaf with retryTimes 2 that keeps
	 * failing is tried three times (count 0, 1, 2), and later leaves then get no retry unless
	 * their own retryTimes is larger. The last attempt's response is returned even if it failed;
	 * null comes back for a null request or an unmapped type.
	 */
	public NetworkResponse execute(Request request) throws IOException {
		NetworkResponse response = null;
		if(request != null){
			 requests = new LinkedList();
			 collectRequests(requests,request);
			 response = createResponse(request);
			if (response != null) {
				int count = 0;
				for (int i = 0, size = requests.size(); i < size; i++) {
					int retryTimes = ((Request)requests.get(i)).getRetryTimes();
					logRequest(((Request)requests.get(i)).hashCode()+"", "retryCount=>>"+i+", retryTimes=>>"+retryTimes);
					if (getResponse2((Request)requests.get(i),response) == false && count < retryTimes){
						count++;
						response = createResponse(request);
						// The retry rewrites the root request's URL from the failing leaf's URL,
						// then i-- sends the same leaf again.
						applyCache(request,((Request)requests.get(i)).getUrl());
						// retry the same request
						i--;
					}
				}
			}
		}
		return response;
	}
	
	/**
	 * Resolves a new server address through ConnectionManager with a per-kind type (4 media, 1
	 * cache, 2 file) and keeps the old URL when none comes back. A TextRequest has no children, so
	 * it is its own leaf and gets its own URL back.
	 */
	private void applyCache(Request request,String url){
		if(request instanceof MediaRequest){
			String serverUrl = ConnectionManager.getInstance().resolveAddress(url, 4);
			if(serverUrl != null)
				((MediaRequest) request).setUrl(serverUrl);
		}else if(request instanceof CacheRequest){
			String serverUrl = ConnectionManager.getInstance().resolveAddress(url, 1);
			if(serverUrl != null)
				((CacheRequest) request).setUrl(serverUrl);
		}else if(request instanceof FileRequest){
			String serverUrl = ConnectionManager.getInstance().resolveAddress(url, 2);
			if(serverUrl != null)
				((FileRequest) request).setUrl(serverUrl);
		}else if(request instanceof TextRequest){
			((TextRequest) request).setUrl(url);
		}else if(request instanceof CompositeRequest){
			
		}
	}
	
	/**
	 * 适用于在切换activity时,销毁此HttpClient2的实例,同时可以适用在超时操作,在HttpHandler中使用。
	 */
	public void onTimeout(){
		cleanup("Func HttpClient.onTimeout call clean up");
	}

	/**
	 * Maps request type to parser: 3 NetworkResponse2, 0 SocketResponseParser with mode 1, 2 or 3
	 * for cache, file or media requests, 1 PacketResponse, 2 ResponseParser, 4 BitmapResponse; any
	 * other type gives null, and execute then sends nothing.
	 */
	private static NetworkResponse createResponse(Request request) {
		NetworkResponse response = null;
		final byte type = request.getType();
		if (type == 3){
			response = new NetworkResponse2();
		}
		else if (type == 0) {
			response = new SocketResponseParser();
			if(request instanceof CacheRequest){
				((SocketResponseParser)response).setMode(1);
			}else if(request instanceof FileRequest){
				((SocketResponseParser)response).setMode(2);
			}else if(request instanceof MediaRequest){
				((SocketResponseParser)response).setMode(3);
			}
		}else if (type == 1){
			response = new PacketResponse();
		}else if (type == 2) {
			response = new ResponseParser();
		}else if (type == 4) {
			response = new BitmapResponse();
		}
		return response;
	}

	/**
	 * A request whose getChildren is null is a leaf and is added itself; otherwise only its
	 * descendants are added, so an empty child list adds nothing.
	 */
	private static void collectRequests(List list, Request request) {
		List children = request.getChildren();
		if (children == null) {
			list.add(request);
		}else{
			for (int i = 0, size = children.size(); i < size; i++) {
				collectRequests(list, (Request) children.get(i));
			}
		}
	}
	
	/**
	 * Open connection.
	 * 
	 * @param url
	 *            the request url, the primary host when null
	 */
	private void openConnection(String url) {
		// get a connection.
		String host = url;
		if(host==null){
			host = NetConfig.primaryHost;
		}
		String fullUrl = host;
		if(!host.startsWith("http")){
			fullUrl = "http://"+host;
		}
		EmLog.verbose("HttpClient", "Request Url:"+url);
		connection = HttpConnections.createConnection(
				fullUrl,
				3,
				timeout);
	}

	/**
	 * 读取httpStream
	 * 
	 * @param statusCode
	 * 
	 * @throws IOException
	 */
	private void prepareStream(int statusCode) throws IOException {
		this.statusCode = statusCode;
		// Only status 200 reads the normal stream; every other status, including other 2xx codes,
		// reads the error stream, which HttpURLConnection may return as null.
		if (statusCode == 200) {
			inputStream = connection.getInputStream();
		} else {
			inputStream = connection.getErrorStream();
		}
	}

	/**
	 * 打开发布流
	 * 
	 * @throws IOException
	 */
	private void openOutput() throws IOException {
		outputStream = connection.getOutputStream();
	}

	/**
	 * apply all the request headers
	 * 
	 */
	private void applyHeaders(Request request) {
		Hashtable headers = request.getHeaders();
		if (headers != null) {
			for (Enumeration e = headers.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = (String) (headers.get(key));
				connection.setRequestProperty(key, value);
			}
		}
	}

	/**
	 * write out the body content
	 * 
	 */
	public void writeBody(Request request) {
		try {
			byte[] body = request.getBody();
			// A body switches the method to POST. Content-Length comes from getBodyLength and is
			// set only together with the default Content-Type, so a caller that supplies its own
			// Content-Type also supplies any Content-Length it needs.
			if (body != null) {
				// 未指定Content-Type 则设置默认值
				if (connection.getRequestProperty("Content-Type") == null) {
					int contentLength = request.getBodyLength();
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-Length", Integer
							.toString(contentLength));
				}
				connection.setRequestMethod("POST");
				openOutput();
				outputStream.write(body);
			} else if (Double.valueOf(DeviceInfo.getSdkInt()) >= 14.0)
			{
				connection.getConnection().setDoOutput(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * cleanup used for cases of wrong doing
	 * 
	 * @param from
	 *            , for debugging information
	 */
	public void cleanup(String from) {
		logRequest("HttpClient",from);
		// Each field is set to null after it is closed, so a repeat call, as when onTimeout and
		// the finally block of getResponse2 both run, closes nothing twice.
		try {
			// close everything
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			 EmLog.info("HTTP_CONN", "HttpClient Cleanup");
		} catch (Exception e) {
			// do nothing
		}
	}
	
	private void logRequest(String requestID,String info){
		StringBuffer sb = new StringBuffer();
		sb.append("reqID===>>").append(requestID).append(" ").append(info);
		log.info(sb.toString());
	}
	
	private void logException(String requestID,Exception e){
		StringBuffer sb = new StringBuffer();
		sb.append("reqID===>>").append(requestID).append(" , has exception");
		log.info(sb.toString());
		log.fatalWithCause(e,e);
	}
}
