/*
 * Sends plain HTTP or HTTPS requests and keeps one process-wide cookie string between them.
 * sendRequest routes the URL through NetConfig, installs a TLS context and hostname verifier for
 * https, and sends a GET when param is null or a POST with param as the UTF-8 body. It returns the
 * whole response body. A 200 response replaces the stored cookie with the Set-Cookie pairs from
 * its headers, and later calls send that cookie back. uploadImageAsync shows a progress dialog and
 * runs a MultipartUploadTask on a new thread.
 */
package com.elveza.android.net;

import com.elveza.android.network.dispatch.NetConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpsUtil {

	private static AbstractLogger logger = LoggerFactory.getLogger(HttpsUtil.class.getSimpleName());
	/**
	 * Holds name=value pairs, each followed by ';', such as "a=1;b=2;". It stays null until the
	 * first 200 response, and it becomes empty if a 200 response sets no cookie. It is shared by
	 * every caller.
	 */
	private static String cookie;
        
        /**
         * Status of the latest sendRequest. If a call fails before a status arrives, the value
         * from the previous call remains.
         */
        public static int responseCode;

	/**
	 * Left null, so SSLContext.init falls back to the platform's default trust managers.
	 */
	static TrustManager[] trustManagers = null;
	/**
	 * Captured once at class load from the current default, so initTrustAll sets the default back
	 * to this same verifier.
	 */
	static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Builds a new TLS context on each call and installs it as the default socket factory for
	 * every later HttpsURLConnection in the process. On an exception it logs the error and the
	 * previous defaults stay.
	 */
	public static void initTrustAll() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		} catch (Exception e) {
			logger.errorWithCause(e, e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the response body, read from the error stream when the status is not 200. On an
	 * exception it returns whatever text was gathered before the failure, which is null if nothing
	 * was read.
	 */
	public static String sendRequest(String requestUrl, String param) {
		HttpURLConnection httpsConn;
		DataOutputStream ds;
		BufferedReader in;
		String rR = null;
		try {
			URL url = new URL(NetConfig.route(requestUrl));
			// The protocol is lowercased before comparing, so "HTTPS" also takes this branch.
			if (url.getProtocol().toLowerCase().equals("https")) {
				initTrustAll();
				httpsConn = (javax.net.ssl.HttpsURLConnection) url.openConnection();
				((javax.net.ssl.HttpsURLConnection) httpsConn).setHostnameVerifier(hostnameVerifier);
			} else {
				httpsConn = (HttpURLConnection) url.openConnection();
			}
			// Either 15-second timeout throws, and the catch below ends the call.
			httpsConn.setConnectTimeout(15000);
			httpsConn.setReadTimeout(15000);
			if (param == null) {
				// get方式利用Header传递cookie
				httpsConn.setRequestMethod("GET");
				httpsConn.setDoInput(true);
				// Here any non-null cookie is sent, even an empty one.
				if (cookie != null)
					httpsConn.setRequestProperty("Cookie", cookie);
			} else {
				// post方式将参数放入Body中
				httpsConn.setRequestMethod("POST");
				httpsConn.setDoInput(true);
				httpsConn.setDoOutput(true);
				// Unlike the GET branch, a blank cookie is not sent.
				if (cookie != null && cookie.trim().length() > 0)
					httpsConn.setRequestProperty("Cookie", cookie);
				// Getting the output stream starts the request, so the method and headers must
				// already be set above.
				ds = new DataOutputStream(httpsConn.getOutputStream());
				ds.write(param.getBytes("UTF-8"));
				ds.flush();
				ds.close();
			}
                        
                        // Sends the request if it has not gone yet and blocks until the status
                        // line is read.
                        responseCode = httpsConn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // 保存cookie
                            saveCookies(httpsConn);
                            
                            in = new BufferedReader(new InputStreamReader(httpsConn.getInputStream()));
                            // Each line is appended to the text so far with no separator, so a
                            // body of "a\nb" comes back as "ab". An empty body leaves rR null.
                            String inputLine = in.readLine();
                            while (inputLine != null) {
                                    if (rR != null)
                                            inputLine = rR + inputLine;
                                    rR = inputLine;
                                    inputLine = in.readLine();
                            }
                            in.close();
                            httpsConn.disconnect();
                        } else {
                            in = new BufferedReader(new InputStreamReader(httpsConn.getErrorStream()));
                            String inputLine = in.readLine();
                            while (inputLine != null) {
                                    if (rR != null)
                                            inputLine = rR + inputLine;
                                    rR = inputLine;
                                    inputLine = in.readLine();
                            }
                            in.close();
                            httpsConn.disconnect();
                            
                        }

                        
		} catch (Exception e) {
			logger.errorWithCause(e, e);
			e.printStackTrace();
		}
		return rR;
	}

	/**
	 * Returns at once. The task later sends handler an empty message, 0 for success or 1 for
	 * failure, and dismisses the dialog itself.
	 */
	public static void uploadImageAsync(Context context, final Handler handler, final String urlStr, final Map params, final Bitmap bitmap) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(true);
		progress.setMessage("请稍侯......");
		progress.show();
		new Thread(new MultipartUploadTask(urlStr, params, bitmap, handler, progress)).start();
	}

	/**
	 * Rebuilds cookie from scratch. Header index 0 is the status line, whose key is null, so the
	 * scan starts at 1 and stops at the first null key. For example, "sid=abc; Path=/" and "u=7"
	 * give "sid=abc;u=7;".
	 */
	private static void saveCookies(HttpURLConnection httpsConn) {
		cookie = "";
		for (int i = 1; ; i++) {
			String header = httpsConn.getHeaderFieldKey(i);
			if (header == null)
				break;
			if (header.equalsIgnoreCase("set-cookie")) {
				String value = httpsConn.getHeaderField(i);
				// keep only the name=value part; a cookie may come without attributes
				int end = value.indexOf(";");
				if (end >= 0)
					value = value.substring(0, end);
				cookie += value + ";";
			}
		}
	}

}
