/*
 * Reads the whole reply body into a string, un-gzipping it when the connection reports gzip, and
 * copies in the request's code. Every String field ends up holding the same text and every short
 * field the same code, so readers can use any of them. The text is decoded with the TextRequest's
 * responseCharset, or UTF-8 when that is null or the request is of another type.
 */
package com.elveza.android.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * The answer to a TextRequest: its body as text and the code of the request it answers.
 * Callers read the text and the code under several names; each name holds the same value.
 */
public class NetworkResponse2 implements NetworkResponse {
	/** The body, decoded with the request's responseCharset. */
	public String content;
	public String body;
	public String text;
	public String responseText;
	public String response;
	public String data;
	public String message;
	public String a;

	/** TextRequest.code of the request this answers. */
	public short code;
	public short requestCode;
	public short errorCode;
	public short requestId;
	public short type;
	public short msgId;
	public short resultCode;
	public short bizId;
	public short responseCode;
	public short b;

	private int dataSize = 0;
	private Long timestamp = 0L;

	@Override
	public void readResponse(HttpURLConnection conn, InputStream in,
			Request request, boolean isWap) throws IOException {
		String charset = "UTF-8";
		if (request instanceof TextRequest) {
			TextRequest textRequest = (TextRequest) request;
			// The code is set before the null-stream return, so even a reply with no body still
			// carries the request code that parseResponse routes on.
			setCode(textRequest.getCode());
			if (textRequest.responseCharset != null) {
				charset = textRequest.responseCharset;
			}
		}
		// The error stream of a failed call can be null: the body stays null.
		if (in == null) {
			return;
		}
		if (conn != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int read;
		while ((read = in.read(buf, 0, buf.length)) != -1) {
			bo.write(buf, 0, read);
		}
		// dataSize counts the bytes after un-gzipping, not the bytes received over the wire.
		dataSize = bo.size();
		setContent(new String(bo.toByteArray(), charset));
	}

	private void setContent(String s) {
		content = body = text = responseText = response = data = message = a = s;
	}

	private void setCode(short c) {
		code = requestCode = errorCode = requestId = type = msgId = resultCode = bizId = responseCode = b = c;
	}

	@Override
	public int getDataSize() {
		return dataSize;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
}
