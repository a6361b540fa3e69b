/*
 * Parses a binary packet reply. readResponse reads the whole body, and parseResponse reads an
 * outer header; on success it hands an inflated payload, or the rest of the same bytes, to
 * parseBody, which reads an inner header and one data block. Blocks are kept in cache under their
 * package id and appended to when the same id arrives again; getBlock reads them back, and
 * getResultCode gives the code from the last inner header.
 */
package com.elveza.android.network.http;

import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 行情返回解析
 * 
 * 
 */
public class PacketResponse implements NetworkResponse {
	/**
	 * log
	 */
	private static AbstractLogger log = LoggerFactory.getLogger("NewInfoResponse");
	
	private Hashtable cache = new Hashtable();
	private int resultCode = 0;
	private Long timestamp = 0l;
	private int contentSize = 0;
	/**
	 * Upper bound on a block's size in parseBody: the inflated payload length, or the whole
	 * response length when the payload is not compressed.
	 */
	private int packetLength = 0;

	/**
	 * Reads to end of stream in 1024-byte chunks. Returns null when conn or in is null.
	 * contentSize records the byte count that getDataSize reports.
	 */
	private byte[] readStream(HttpURLConnection conn, InputStream in)
			throws java.io.IOException {
		byte[] buf = null;
		if (conn != null && in != null) {
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int read = -1;
				while((read = in.read(b, 0, b.length)) != -1) {
					bo.write(b, 0, read);
				}
				buf = bo.toByteArray();
				contentSize = buf.length;
				bo.close();
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

		}

		return buf;
	}

	@Override
	public void readResponse(HttpURLConnection conn, InputStream in,
			Request request, boolean isWap) throws IOException {
		byte[] response = readStream(conn, in);

		parseResponse(response);
	}

	/**
	 * @param response
	 *            返回的原始数据
	 */
	public void parseResponse(byte[] response) {
		PacketReader reader = new PacketReader(response);

		log.info("responseSize:" + response.length);

		int nPkgSize = reader.readInt();
		log.info("nPkgSize:" + nPkgSize);
		int nMsgId = reader.readShort();
		log.info("nMsgId:" + nMsgId);
		int nOwnerId = reader.readInt();
		log.info("nOwnerId:" + nOwnerId);
		int bResult = reader.readByte();
		log.info("bResult:" + bResult);

		// A result byte of 0 marks failure: an empty array is stored under the key 9999 and no
		// block is parsed, so resultCode keeps its earlier value, 0 on a fresh instance.
		if (bResult == 0) {
			cache.put("9999", new byte[0]);
			int nErrorId = reader.readShort();
			log.info("nErrorId:" + nErrorId);
		} else {
			int nRequestId = reader.readByte();
			int bCompressed = reader.readByte();
			int mtmpOwnerId = reader.readInt();

			// Only a flag of exactly 1 means compressed; any other value parses the block from the
			// bytes that follow in the same reader.
			if (bCompressed == 1) {
				int nUncompressedSize = reader.readInt();
				int nCompressedSize = reader.readInt();
				// Sizes are rejected before any payload bytes are read when they are negative or
				// when the compressed size exceeds the whole response.
				if (nUncompressedSize < 0 || nCompressedSize < 0
						|| nCompressedSize > response.length) {
					throw new IllegalArgumentException("invalid packet size");
				}
				byte[] data = reader.readBytes(nCompressedSize);
				data = inflate(data, nCompressedSize, nUncompressedSize);

				PacketReader reader2 = new PacketReader(data);
				packetLength = data == null ? 0 : data.length;
				parseBody(reader2);
			} else {
				packetLength = response.length;
				parseBody(reader);
			}
		}
	}

	private byte[] parseBody(PacketReader reader) {
		int nPkgSize = reader.readInt();
		int nUnCompressedSize = reader.readInt();
		int nMsgId = reader.readShort();
		int bCompressed = reader.readShort();
		int nCompressedSize = reader.readInt();
		int nPkgId = reader.readInt();

		int bResult = reader.readByte();
		int nErrorId = reader.readShort();
		resultCode = reader.readInt();

		// A block that claims more bytes than the payload it came from is rejected, and the
		// exception passes out of readResponse.
		if (nCompressedSize < 0 || nCompressedSize > packetLength) {
			throw new IllegalArgumentException("invalid packet size");
		}
		byte[] data = reader.readBytes(nCompressedSize);
		storeBlock(nPkgId, data);
		return data;
	}

	/**
	 * 获得返回码
	 * 
	 * @return
	 */
	public int getResultCode() {
		return resultCode;
	}

	private byte[] inflate(byte[] data, int compressedSize,
			int uncompressedSize) {
		// Output stops at uncompressedSize, in steps of at most 1024 bytes: for 2500 the steps are
		// 1024, 1024 and 452. It also stops when the stream finishes or the inflater makes no
		// progress for lack of input or a dictionary, so the result may be shorter than announced;
		// a corrupt stream gives null.
		Inflater decompresser = new Inflater();
		decompresser.setInput(data, 0, Math.min(compressedSize, data.length));
		byte[] result;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int total = 0;
			while (total < uncompressedSize && !decompresser.finished()) {
				int n = decompresser.inflate(buf, 0,
						Math.min(buf.length, uncompressedSize - total));
				if (n == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					break;
				}
				bo.write(buf, 0, n);
				total += n;
			}
			result = bo.toByteArray();
		} catch (DataFormatException e) {
			e.printStackTrace();
			result = null;
		}
		decompresser.end();
		return result;
	}

	/**
	 * @param nPkgId
	 * @param data
	 */
	private void storeBlock(int nPkgId, byte[] data) {
		String key = Integer.toString(nPkgId);
		// A repeated id gets the new bytes appended after the stored ones; an empty or null
		// combined result is not stored, so getBlock returns null for that id.
		if (cache.containsKey(key)) {
			data = concat((byte[]) cache.get(key), data);
		}
		if (data != null && data.length != 0) {
			cache.put(key, data);
		}
	}

	/**
	 * @param source1
	 * @param source2
	 * @return
	 */
	private byte[] concat(byte[] source1, byte[] source2) {
		// Null counts as empty, and two empty inputs give null rather than a zero-length array.
		int len1 = source1 == null ? 0 : source1.length;
		int len2 = source2 == null ? 0 : source2.length;
		int len = len1 + len2;
		byte[] result;
		if (len < 1) {
			result = null;
		} else {
			result = new byte[len];
			if (len1 > 0) {
				System.arraycopy(source1, 0, result, 0, len1);
			}
			if (len2 > 0) {
				System.arraycopy(source2, 0, result, len1, len2);
			}
		}
		return result;
	}

	/**
	 * 获取某块的数据
	 */
	public byte[] getBlock(int nPkgId) {
		byte[] result = (byte[]) cache.get(nPkgId + "");
		return result;
	}

	@Override
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int getDataSize() {
		return contentSize;
	}
}
