/*
 * Serves one truncated HTTP reply from a loopback socket on a background thread and checks that
 * downloadBitmap returns null and that HashFileHelper has no file for that URL. The reply promises
 * 4096 bytes of image/png, sends 2048 zero bytes, then resets the connection.
 */
package com.elveza.android.fund.util.imagecache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banners' picture cache: a download that breaks off partway leaves no cache file behind. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void aPictureWhoseDownloadBreaksOffIsNotCached() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Port 0 takes any free port, and a backlog of one is enough for the single request.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread serve = new Thread(() -> {
				try (Socket c = listener.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
					// The request headers are read up to the blank line before replying.
					while (!in.readLine().isEmpty()) {
					}
					// a 4 KB picture whose connection drops after its first 2 KB
					OutputStream out = c.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 4096\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.write(new byte[2048]);
					out.flush();
					Thread.sleep(200);
					// A zero linger makes the close at the end of the try send a reset instead of
					// an orderly end of stream.
					c.setSoLinger(true, 0);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			serve.start();
			String url = "http://127.0.0.1:" + listener.getLocalPort() + "/banner.png";
			assertNull(new ImageLoader(app).downloadBitmap(url));
			serve.join();
			assertFalse(new HashFileHelper(app).getFile(url).exists());
		}
	}
}
