/*
 * Turns an HTTP response into a ResponseData stored in result. An ErrorFlag header of true selects
 * a text read. Otherwise the body is read as a binary frame with a fixed-size header, and the
 * Set-Cookies header is kept.
 */
package com.elveza.android.network.http;

import com.elveza.android.util.logging.EmLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class ResponseParser implements NetworkResponse {
	public ResponseData result;
	private Long timeout = Long.valueOf(0L);

	@Override
	public void readResponse(HttpURLConnection connection, InputStream is, Request request,
			boolean isSaveImage) throws IOException {
		String flag = connection.getHeaderField("ErrorFlag");
		boolean success = true;
		// The flag is trimmed and compared case-insensitively, so " TRUE " also selects the text
		// path; a missing header counts as success.
		if ((flag != null) && (flag.trim().toLowerCase().equals("true"))) {
			success = false;
		}
		ResponseData rspData = new ResponseData();
		if (success) {
			EmLog.verbose("Trade", "ok");

			String cStr = connection.getHeaderField("Set-Cookies");
			rspData.cookies = cStr;
			readBinary(is, rspData);
		}
		else {
			EmLog.verbose("Trade", "ok");
			readText(is, rspData);
		}
		this.result = rspData;
	}

	private static ResponseHeader readHeader(InputStream is) throws IOException {
		byte[] b = new byte[14];
		// The first 14 bytes form the header; only the byte at index 1 is kept, as the status.
		for (int i = 0; i < 14; i++) {
			b[i] = (byte) is.read();
		}

		ResponseHeader header = new ResponseHeader();
		header.status = (b[1]);
		return header;
	}

	private static void readBinary(InputStream is, ResponseData rspData)
			throws IOException {
		ResponseHeader header = readHeader(is);

		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		int bi;
		while ((bi = is.read()) > -1) {
			bs.write(bi);
		}
		bs.close();
		byte[] array = bs.toByteArray();

		// the last byte of the body is dropped
		byte[] b_data = new byte[Math.max(array.length - 1, 0)];
		// For example, 10 bytes after the header give a 9-byte body, and an empty remainder gives
		// an empty body instead of a negative size.
		System.arraycopy(array, 0, b_data, 0, b_data.length);

		rspData.statusCode = (header.status);
		rspData.body = (b_data);
	}

	private static void readText(InputStream is, ResponseData rspData)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(is);

		int ii;
		while ((ii = reader.read()) > -1) {
			char ch = (char) ii;
			sb.append(ch);
		}
		// Text responses have no header, so statusCode is set to -1, and the characters are
		// re-encoded with the platform default charset.
		rspData.statusCode = -1;
		rspData.body = sb.toString().getBytes();
	}

	@Override
	public void setTimestamp(Long timeout) {
		this.timeout = timeout;
	}

	@Override
	public int getDataSize() {
		// This always returns -1, so RequestWorker's receive-length log shows -1 for this type.
		return -1;
	}
}
