/*
 * Thin wrapper that forwards calls to an HttpURLConnection; setConnection has to be called first,
 * since every other method uses that connection directly. Only the response code is kept locally.
 */
package com.elveza.android.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnection {
	private HttpURLConnection connection;
	private int statusCode = Integer.MIN_VALUE;

	public String getRequestProperty(String key) {
		return connection.getRequestProperty(key);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}
	
	public void setRequestMethod(String method) throws ProtocolException {
		connection.setRequestMethod(method);
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public int getResponseCode() throws IOException {
		// Integer.MIN_VALUE marks that no status has been read yet. The first call stores the code
		// and returns a second query of the connection; later calls answer from the stored value
		// without touching the connection, even after disconnect.
		if (statusCode == Integer.MIN_VALUE) {
			statusCode = connection.getResponseCode();
			return connection.getResponseCode();
		} else {
			return statusCode;
		}
	}

	public InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public HttpURLConnection getConnection() {
		return connection;
	}
}
