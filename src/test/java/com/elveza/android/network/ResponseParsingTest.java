/*
 * Feeds fixed inputs straight to the decoders and parsers, with no network. ResponseDecoder strips
 * the XML string wrapper, unescapes entities and passes other text through unchanged. A
 * CompositeRequest built from a PacketWriter yields a CacheRequest child whose body
 * SocketResponseParser turns back into the written bytes, kept under 2000. ResponseParser reads a
 * trade answer from a stream, takes its status from the header bytes, and switches to an error
 * result when the ErrorFlag header is set.
 */
package com.elveza.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.CacheRequest;
import com.elveza.android.network.http.CompositeRequest;
import com.elveza.android.network.http.PacketWriter;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseParser;
import com.elveza.android.network.http.SocketResponseParser;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The answer formats the parsers rest on: data pages wrapped in XML, the packet frame of socket
 * requests, and the trade answer with its header and error flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {

	@Test
	public void dataPagesAreUnwrappedFromTheirXmlElement() {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<string xmlns=\"http://tempuri.org/\">{\"datas\":[[\"000001\",\"A&amp;B\"]],\"record\":\"1\"}</string>";
		assertEquals("{\"datas\":[[\"000001\",\"A&B\"]],\"record\":\"1\"}", ResponseDecoder.decode(xml));
		// Text without the wrapper comes back as it was, and an empty self-closed element gives an
		// empty string.
		assertEquals("{\"record\":\"0\"}", ResponseDecoder.decode("{\"record\":\"0\"}"));
		assertEquals("", ResponseDecoder.decode("<string/>"));
	}

	@Test
	public void aPacketRequestIsFramedAsTheSocketParserReadsIt() {
		// The parser later keeps the bytes under this same number, as getCached(2000) shows.
		PacketWriter writer = new PacketWriter(2000);
		writer.writeString("000001");
		CompositeRequest request = new CompositeRequest(writer, 0);
		Request child = (Request) request.getChildren().get(0);
		assertTrue(child instanceof CacheRequest);
		assertSame(request, child.getParent());

		SocketResponseParser parser = new SocketResponseParser();
		// The child's body is what would be sent over the socket; parsing it back must give
		// exactly the bytes the writer holds.
		parser.parseBytes(child.getBody(), true);
		assertArrayEquals(writer.toByteArray(), parser.getCached(2000));
	}

	private static HttpURLConnection withErrorFlag(final String flag) throws Exception {
		// A connection that never connects and answers only the ErrorFlag header, with every other
		// header null, so readResponse can run without a network.
		return new HttpURLConnection(new URL("http://trade.test/")) {
			@Override
			public String getHeaderField(String name) {
				return "ErrorFlag".equals(name) ? flag : null;
			}

			@Override
			public void disconnect() {
			}

			@Override
			public boolean usingProxy() {
				return false;
			}

			@Override
			public void connect() {
			}
		};
	}

	@Test
	public void aTradeAnswerKeepsItsStatusAndDropsTheLastByte() throws Exception {
		// 14 header bytes and 4 body bytes: the 5 at index 1 comes back as the status, and the
		// final 0 is the byte the parser drops, which leaves abc.
		byte[] answer = new byte[14 + 4];
		answer[1] = 5;
		answer[14] = 'a';
		answer[15] = 'b';
		answer[16] = 'c';
		answer[17] = 0;
		ResponseParser parser = new ResponseParser();
		parser.readResponse(withErrorFlag(null), new ByteArrayInputStream(answer), null, false);
		assertEquals(5, parser.result.statusCode);
		assertEquals("abc", new String(parser.result.body));

		// An ErrorFlag of TRUE, even with spaces around it, gives status -1, and the whole stream
		// becomes the body with no header skipped and no last byte dropped.
		parser.readResponse(withErrorFlag(" TRUE "), new ByteArrayInputStream("密码错误".getBytes()), null, false);
		assertEquals(-1, parser.result.statusCode);
		assertEquals("密码错误", new String(parser.result.body));
	}
}
