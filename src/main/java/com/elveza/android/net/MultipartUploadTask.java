/*
 * Posts text fields and an optional bitmap as multipart/form-data to a routed URL, then reports to
 * a handler with an empty message, 0 for success or 1 for failure, and dismisses the progress
 * dialog. The body holds the fields first, then the image as a PNG part named pic, then the
 * closing boundary. The response is parsed as JSON: when it has errcode, errcode decides the
 * result, and otherwise the HTTP status does. Any exception, including a body that is not JSON,
 * gives 1.
 */
package com.elveza.android.net;

import com.elveza.android.network.dispatch.NetConfig;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;

import com.elveza.android.util.logging.EmLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class MultipartUploadTask implements Runnable {

	/**
	 * The same boundary is written in the Content-Type header and before each part, so part
	 * content containing this text would split the body wrongly.
	 */
	private static final String BOUNDARY = "---------------------------123821742118716";
	private static final String TWO_HYPHENS = "--";
	private static final String LINE_END = "\r\n";

	final String url;
	final Map params;
	final Bitmap bitmap;
	final Handler handler;
	final ProgressDialog dialog;

	MultipartUploadTask(String url, Map params, Bitmap bitmap, Handler handler, ProgressDialog dialog) {
		this.url = url;
		this.params = params;
		this.bitmap = bitmap;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
                int code = 0;
		try {
			URL uri = new URL(NetConfig.route(url));
			connection = (HttpURLConnection) uri.openConnection();
			// Allows 5 seconds to connect and 30 seconds to read; either timeout throws and leads
			// to message 1.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			outputStream = new DataOutputStream(connection.getOutputStream());
			// Each entry with a non-null value becomes one part: CRLF, --boundary, CRLF, a
			// disposition header, a blank line, then the value. A key or value that is not a
			// String throws ClassCastException, which is reported as failure.
			if (params != null) {
				// write text part
				StringBuffer sb = new StringBuffer();
				// iterate text fields
				Iterator it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					String inputName = (String) entry.getKey();
					String inputValue = (String) entry.getValue();
					if (inputValue == null)
						continue;
					sb.append(LINE_END).append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"" + inputName + "\"" + LINE_END + LINE_END);
					sb.append(inputValue);
				}
				// getBytes uses the platform default charset for the field names and values.
				outputStream.write(sb.toString().getBytes());
			}
			// write image part
			if (bitmap != null) {
				// write image upload header
				StringBuffer sb = new StringBuffer();
				// The image part header names the field and the file "pic" and declares image/png.
				sb.append(LINE_END).append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"" + "pic" + "\"; filename=\"" + "pic" + "\"" + LINE_END);
				sb.append("Content-Type:" + "image/png" + LINE_END + LINE_END);
				outputStream.write(sb.toString().getBytes());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The whole PNG is encoded into memory before it is written. PNG is lossless, so
				// the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				outputStream.write(baos.toByteArray());
			}
			// complete the request
			outputStream.write((LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes());
			outputStream.flush();
			code = connection.getResponseCode();
			StringBuffer sb = new StringBuffer();
			// Reads the error stream for any status other than 200, so failure bodies are also
			// parsed as JSON below.
			BufferedReader reader = new BufferedReader(new InputStreamReader(code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			String response = sb.toString();
			reader.close();
			EmLog.debug(response);
                        // A body that is not JSON throws JSONException here and gives message 1,
                        // even after a 200 status.
                        JSONObject json = new JSONObject(response);
			// 腾讯
			if (json.has("errcode")) {
                                EmLog.debug("tencent");
				// An errcode of 0 maps to message 0 and any other errcode to 1. The early return
				// still runs the finally block.
				handler.sendEmptyMessage(json.getInt("errcode") == 0 ? 0 : 1);
				return;
			}

		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			return;
		} finally {
			// Runs on every path, including both early returns, so the dialog is always dismissed
			// and the connection closed before the handler result matters.
			dialog.dismiss();
			EmLog.debug("disconnect");
			if (connection != null)
				connection.disconnect();

		}
                EmLog.debug("sina");
		// Reached only when the response was JSON without errcode; then the HTTP status alone
		// decides the result.
		handler.sendEmptyMessage(code == HttpURLConnection.HTTP_OK ? 0 : 1);
	}

}
