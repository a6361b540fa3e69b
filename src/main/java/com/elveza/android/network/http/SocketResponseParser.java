/*
 * Decodes a binary packet protocol in which each frame is '{', a two-byte little-endian type, two
 * flag bytes, a two-byte little-endian payload size, the payload, and a terminator that is '}' or
 * ':'. parseStream reads frames from a socket stream into responseData, using readFlaggedPacket in
 * mode 2 and readHeaderedPacket otherwise. It then decodes them with parseBytesFlagged or
 * parseBytesLogged. readResponse instead reads a whole HTTP body and hands it to parseBytes. Every
 * parse path inflates compressed payloads and appends them, per packet type, to cache, which
 * getCached reads back. packetBuffer carries bytes across recursive reads and is reset to null
 * once a frame is complete.
 */
package com.elveza.android.network.http;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import com.elveza.android.util.logging.AbstractLogger;
import com.elveza.android.util.logging.EmLog;

public class SocketResponseParser implements NetworkResponse {
    /**
     * Holds the raw bytes of the last frame chain that a stream read finished, including any
     * prefix bytes before the first '{'. getDataSize reports its length.
     */
    private byte[] responseData;
    /**
     * Accumulates raw bytes across the recursive read calls. It is nulled once a chain ends, so
     * the next read starts with a fresh buffer.
     */
    private ByteArrayOutputStream packetBuffer;
    private Long requestId = 0L;
    /**
     * Keys are the decimal string of the packet type; values are all payloads seen for that type,
     * concatenated in arrival order.
     */
    private Hashtable cache = new Hashtable();
    private int mode = -1;
    public String tag = "";

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Reads the stream in 1024-byte chunks until end of stream. It returns null when either
     * argument is null or any exception occurs, so partial data is dropped.
     */
    private byte[] readStream(HttpURLConnection http, InputStream input) {
        byte[] data = null;
        if (http != null && input != null) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                while (true) {
                    int len = input.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    }
                    output.write(buffer, 0, len);
                }
                data = output.toByteArray();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public int getDataSize() {
        return responseData == null ? 0 : responseData.length;
    }

    /**
     * Reads one '{'-framed packet from the stream into responseData,
     * following packets chained with ':'.
     *
     * @param uInputStr
     * @param firstRead
     * @param request
     * @param log
     */
    private void readHeaderedPacket(InputStream uInputStr, boolean firstRead,
                                    Request request, AbstractLogger log) {
        // Every byte read, including prefix bytes and the '{', is written to packetBuffer, so the
        // parse step must skip up to '{' again.
        try {
            if (this.packetBuffer == null) {
                this.packetBuffer = new ByteArrayOutputStream();
            }

            // Read over any initial bytes until we find the opening brace {
            while (firstRead) {
                int bReadValue = uInputStr.read();
                packetBuffer.write(bReadValue);
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(
                            " DATA"), log);
                    throw new IOException(" DATA");
                }

                if (bReadValue == '{') {
                    break;
                }
            }

            // Read the two-byte packet type and remember the byte values for the
            // returned packet
            int packetLen, packetLen1, packetLen2;

            // The type is little-endian: bytes 0x88 and 0x13 give (0x13 << 8) + 0x88 = 5000.
            packetLen1 = uInputStr.read();
            packetLen2 = uInputStr.read();
            packetBuffer.write(packetLen1);
            packetBuffer.write(packetLen2);

            int ch1 = packetLen1;
            int ch2 = packetLen2;
            if ((ch1 | ch2) < 0)
                throw new EOFException();

            packetLen = ((packetLen2 << 8) + (packetLen1 << 0));

            // Read the flag bytes
            int tt1, tt2;
            tt1 = uInputStr.read();
            tt2 = uInputStr.read();
            packetBuffer.write(tt1);
            packetBuffer.write(tt2);

            // Read the payload size
            int pkg_size1, pkg_size2;
            pkg_size1 = uInputStr.read();
            pkg_size2 = uInputStr.read();
            packetBuffer.write(pkg_size1);
            packetBuffer.write(pkg_size2);

            if ((ch1 | ch2) < 0)
                throw new EOFException();

            // The payload size is little-endian too: bytes 0x10 and 0x00 mean 16 payload bytes are
            // read one at a time below.
            int pkg_size = ((pkg_size1 << 0) + (pkg_size2 << 8));

            EmLog.info("CommonResponse", "socket pkg_size:" + pkg_size);

            // Read the payload into the buffer
            for (int idx = 0; idx < pkg_size; idx++) {
                int v = uInputStr.read();
                packetBuffer.write(v);
            }

            // '}' ends the chain and publishes the buffer. ':' means another frame follows
            // directly, so the recursion passes firstRead false and reads its type bytes with no
            // scan. Any other byte stores nothing and leaves responseData unchanged.
            int lastRead = uInputStr.read();
            if (lastRead == '}') {
                packetBuffer.write(lastRead);

                responseData = packetBuffer.toByteArray();
                logRequestInfo(request.hashCode() + "", "resp data size:"
                        + (responseData == null ? 0 : responseData.length), log);
                packetBuffer.close();
                packetBuffer = null;
            } else if (lastRead == ':') {
                packetBuffer.write(lastRead);
                readHeaderedPacket(uInputStr, false, request, log);
            }
        } catch (Exception e) {
            logException(request.hashCode() + "", e, log);
            e.printStackTrace();
            // Rethrows the original exception, checked or not, to parseStream's caller, although
            // this method declares none.
            throw sneakyThrow(e);
        }

    }

    /**
     * Like readHeaderedPacket, but the first flag byte decides whether more frames follow.
     * Follow-on frames are found by scanning to the next '{' or ':'.
     */
    private void readFlaggedPacket(InputStream uInputStr, boolean firstRead,
                                   Request request, AbstractLogger log) {
        try {

            if (this.packetBuffer == null) {
                this.packetBuffer = new ByteArrayOutputStream();
            }

            // Read over any initial bytes until we find the opening brace {
            while (firstRead) {
                int bReadValue = uInputStr.read();
                packetBuffer.write(bReadValue);
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(
                            " DATA"), log);
                    throw new IOException(" DATA");
                }

                if (bReadValue == '{') {
                    break;
                }
            }
            // Runs only on recursive calls. It consumes bytes after the previous '}' up to the
            // next frame's '{' or ':' delimiter.
            while (!firstRead) {
                int bReadValue = uInputStr.read();
                packetBuffer.write(bReadValue);
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(
                            " DATA"), log);
                    throw new IOException(" DATA");
                }

                if (bReadValue == '{' || bReadValue == ':') {
                    break;
                }
            }


            // Read the two-byte packet type
            int packetLen1, packetLen2;

            packetLen1 = uInputStr.read();
            packetLen2 = uInputStr.read();
            packetBuffer.write(packetLen1);
            packetBuffer.write(packetLen2);

            int ch1 = packetLen1;
            int ch2 = packetLen2;
            if ((ch1 | ch2) < 0) {
                throw new EOFException();
            }

            // Read the flag bytes
            int isZipped, tt1, tt2;
            tt1 = uInputStr.read();
            tt2 = uInputStr.read();
            packetBuffer.write(tt1);
            packetBuffer.write(tt2);

            // Bit 3 set in the flags means more packets follow
            isZipped = ((tt1 & 0x8) >>> 3) ^ 0x1;
            // Despite its name, isZipped is 1 when bit 3 of the first flag byte is clear, which
            // means this is the last frame. For example, 0x08 gives 1 ^ 1 = 0, so reading
            // continues, while 0x02 gives 0 ^ 1 = 1, so the chain stops. Type 5500 and, below, a
            // zero payload size also force a stop.
            int currentPackageType = (packetLen1 << 0) + (packetLen2 << 8);
            if (currentPackageType == 5500) {
                isZipped = 1;
            }

            // Read the payload size
            int pkg_size1, pkg_size2;
            pkg_size1 = uInputStr.read();
            pkg_size2 = uInputStr.read();
            packetBuffer.write(pkg_size1);
            packetBuffer.write(pkg_size2);

            if ((ch1 | ch2) < 0) {
                throw new EOFException();
            }

            int pkg_size = ((pkg_size1 << 0) + (pkg_size2 << 8));

            EmLog.info("CommonResponse", "socket pkg_size:" + pkg_size);

            if (pkg_size == 0) {
                isZipped = 1;
            }
            // Read the payload into the buffer
            for (int idx = 0; idx < pkg_size; idx++) {
                int v = uInputStr.read();
                packetBuffer.write(v);
            }

            // Check that we got the correct packet terminator flag, it
            // should be }

            int lastRead = uInputStr.read();
            // Only a '}' terminator is handled. Any other byte ends the read without setting
            // responseData.
            if (lastRead == '}') {
                packetBuffer.write(lastRead);
                if (isZipped != 0) {
                    responseData = packetBuffer.toByteArray();
                    logRequestInfo(request.hashCode() + "", "resp data size:"
                            + (responseData == null ? 0 : responseData.length), log);
                    packetBuffer.close();
                    packetBuffer = null;
                } else {
                    // continue read
                    readFlaggedPacket(uInputStr, false, request, log);

                }
            }
        } catch (Exception e) {
            logException(request.hashCode() + "", e, log);
            e.printStackTrace();
            throw sneakyThrow(e);
        }
    }

    private void logRequestInfo(String requestID, String msg, AbstractLogger log) {
        log.info("reqID===>>" + requestID + " " + msg);
    }

    /**
     * Ignores request and the skipHttpHeader argument and always skips bytes up to the first '{'.
     * A null body from readStream goes straight to PacketReader.
     */
    @Override
    public void readResponse(HttpURLConnection http, InputStream input,
                              Request request, boolean skipHttpHeader) {
        byte[] data = readStream(http, input);
        parseBytes(data, true);

    }

    /**
     * The mode argument, not the mode field, picks the path: 2 selects the flagged reader and
     * parser, and any other value selects the headered pair. Parsing starts with skipping on,
     * because responseData still holds the prefix bytes before '{'.
     */
    public void parseStream(InputStream uInputStr, Request request, boolean firstRead, AbstractLogger log, int mode) {
        if (mode == 2) {
            this.readFlaggedPacket(uInputStr, true, request, log);
            this.parseBytesFlagged(responseData, true, log, request);
        } else {
            this.readHeaderedPacket(uInputStr, true, request, log);
            this.parseBytesLogged(responseData, true, log, request);
        }
    }

    /**
     * Exceptions are only printed. Packets cached before a failure stay in cache, and later ones
     * in the same buffer are lost.
     */
    public void parseBytes(byte[] data, boolean skipHttpHeader) {
        PacketReader reader = new PacketReader(data);

        try {
            int bReadValue;

            while (skipHttpHeader) {
                bReadValue = reader.readByte();
                if (bReadValue == -1) {
                    throw new IOException(" DATA");
                }

                if (bReadValue == '{') {
                    break;
                }
            }

            // After the type come two flag bytes; only the first is used, and the second is read
            // just to advance past it.
            int packetType = reader.readShort();
            byte isZipped = (byte) reader.readByte();
            reader.readByte();

            // Bit 1 of the first flag byte marks a compressed payload: 0x0A gives 1 and 0x08 gives
            // 0.
            isZipped = ((isZipped & 2) != 0 ? (byte) 1 : (byte) 0);
            // Types 5000, 6005 and 5500 wrap a nested buffer. The payload, inflated if needed,
            // gets the outer terminator byte appended and is reparsed with skipping on, so it must
            // contain its own '{'. A 20-byte inner payload becomes a 21-byte array ending in that
            // terminator.
            if (packetType == 5000) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];

                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);

                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();

                parseBytes(tmpAry, true);
            } else if (packetType == 6005) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];

                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);

                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();

                this.parseBytes(tmpAry, true);
            } else if (packetType == 5500) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];
                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);
                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();
                this.parseBytes(tmpAry, true);
            } else {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }

                // 125 is '}', which ends the buffer. ':' caches this payload and parses the rest
                // as a frame that starts at its type field. '{' drops this payload and parses the
                // bytes after that brace. Any other value throws, and the catch below only prints
                // it.
                byte checkResponse = (byte) reader.readByte();
                if (checkResponse == 125) {
                    this.cacheResponse(packetType, tmp);
                } else if (checkResponse == ':') {
                    this.cacheResponse(packetType, tmp);
                    byte[] remainBytes = reader.readRemaining();
                    this.parseBytes(remainBytes, false);
                } else if (checkResponse == '{') {
                    byte[] remainBytes = reader.readRemaining();
                    this.parseBytes(remainBytes, false);
                } else {
                    throw new IOException("BAD DATA:" + checkResponse);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decoding as parseBytes, but a failure at this level is also logged with the request's
     * hash code. Nested buffers and follow-on frames go to parseBytes, so failures there are only
     * printed.
     */
    public void parseBytesLogged(byte[] data, boolean skipHttpHeader, AbstractLogger log, Request request) {
        PacketReader reader = new PacketReader(data);

        try {
            int bReadValue;

            while (skipHttpHeader) {
                bReadValue = reader.readByte();
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(" DATA"), log);
                    throw new IOException(" DATA");
                }
                if (bReadValue == '{') {
                    break;
                }
            }

            int packetType = reader.readShort();
            byte isZipped = (byte) reader.readByte();
            reader.readByte();

            isZipped = ((isZipped & 2) != 0 ? (byte) 1 : (byte) 0);
            if (packetType == 5000) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];

                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);

                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();

                parseBytes(tmpAry, true);
            } else if (packetType == 6005) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];

                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);

                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();

                this.parseBytes(tmpAry, true);
            } else if (packetType == 5500) {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }
                byte[] tmpAry = new byte[tmp.length + 1];

                System.arraycopy(tmp, 0, tmpAry, 0, tmp.length);

                tmpAry[tmpAry.length - 1] = (byte) reader.readByte();

                this.parseBytes(tmpAry, true);
            } else {
                byte[] tmp = reader.readByteArray();
                if (isZipped == 1) {
                    tmp = this.inflate(tmp);
                }

                byte checkResponse = (byte) reader.readByte();
                if (checkResponse == 125) {
                    this.cacheResponse(packetType, tmp);
                } else if (checkResponse == ':') {
                    this.cacheResponse(packetType, tmp);
                    byte[] remainBytes = reader.readRemaining();
                    this.parseBytes(remainBytes, false);
                } else if (checkResponse == '{') {
                    byte[] remainBytes = reader.readRemaining();
                    this.parseBytes(remainBytes, false);
                } else {
                    throw new IOException("BAD DATA:" + checkResponse);
                }
            }
        } catch (IOException e) {
            logException(request.hashCode() + "", e, log);
            e.printStackTrace();
        }
    }

    /**
     * Decoding for mode 2. After a '}', a follow-on frame is parsed again in flagged mode only
     * when the flags say more frames follow; ':' and '{' terminators fall back to parseBytes.
     */
    public void parseBytesFlagged(byte[] data, boolean skipHttpHeader,
                                  AbstractLogger log, Request request) {
        PacketReader reader = new PacketReader(data);

        try {
            int bReadValue;

            while (skipHttpHeader) {
                bReadValue = reader.readByte();
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(" DATA"), log);
                    throw new IOException(" DATA");
                }
                if (bReadValue == '{') {
                    break;
                }
            }
            // Runs on recursive calls, whose input starts right after the previous '}'. It
            // consumes the next frame's '{' or ':' delimiter so that reading resumes at the type
            // field.
            while (!skipHttpHeader) {
                bReadValue = reader.readByte();
                if (bReadValue == -1) {
                    logException(request.hashCode() + "", new IOException(" DATA"), log);
                    throw new IOException(" DATA");
                }
                if (bReadValue == '{' || bReadValue == ':') {
                    break;
                }
            }
            int packetType = reader.readShort();
            byte flags = (byte) reader.readByte();
            // 0 when bit 3 is set, i.e. more packets follow
            byte isJuHjt = (byte) ((flags & 8) >>> 3);
            // isJuHjt ends up 0 when bit 3 is set and 1 when it is clear, for example flags 0x08
            // gives 0.
            isJuHjt = (byte) (isJuHjt ^ 1);
            reader.readByte();
            byte isZipped = ((flags & 2) != 0 ? (byte) 1 : (byte) 0);
            // A type-5500 frame stops decoding at once: nothing is cached and any frames after it
            // are not parsed.
            if (packetType == 5500) {
                return;
            }
            byte[] tmp = reader.readByteArray();
            if (isZipped == 1) {
                tmp = this.inflate(tmp);
            }
            byte[] remainBytes = null;
            byte checkResponse = (byte) reader.readByte();
            if (checkResponse == 125) {
                this.cacheResponse(packetType, tmp);
                // With '}' and bit 3 set, the remaining bytes are parsed in flagged mode. With bit
                // 3 clear, the chain ends here.
                if (isJuHjt == 0) {
                    remainBytes = reader.readRemaining();
                    this.parseBytesFlagged(remainBytes, false, log, request);
                }
            } else if (checkResponse == ':') {
                this.cacheResponse(packetType, tmp);
                remainBytes = reader.readRemaining();
                this.parseBytes(remainBytes, false);
            } else if (checkResponse == '{') {
                remainBytes = reader.readRemaining();
                this.parseBytes(remainBytes, false);
            } else {
                throw new IOException("BAD DATA:" + checkResponse);
            }
        } catch (IOException e) {
            logException(request.hashCode() + "", e, log);
            e.printStackTrace();
        }


    }

    private void logException(String requestID, Exception e, AbstractLogger log) {
        log.info("reqID===>>"
                + requestID + " , has exception");

    }

    /**
     * Expects a 4-byte header: bytes 0-1 are the inflated length and bytes 2-3 the compressed
     * length, both little-endian, followed by zlib data from offset 4. Header bytes 0x00 0x02 give
     * a 512-byte output array. Output beyond that size is not collected. A null or empty input is
     * returned as is, and a DataFormatException yields null.
     */
    private byte[] inflate(byte[] s) {
        byte[] d = null;
        if (s == null || s.length == 0) {
            return s;
        } else {
            int originLen = 0;
            int compressedLen = 0;
            originLen = (s[0] & 0xFF | (s[1] & 0xFF) << 8);
            compressedLen = ((s[2] & 0xFF) | ((s[3] & 0xFF) << 8));
            Inflater inflater = new Inflater();
            inflater.setInput(s, 4, compressedLen);
            byte[] output = new byte[originLen];
            try {
                inflater.inflate(output);
                d = output;
            } catch (DataFormatException e) {
                e.printStackTrace();
            }

            inflater.end();
        }
        return d;
    }

    /**
     * Appends to any payload already cached for the same type: type 1001 holding {1,2} followed by
     * {3} becomes {1,2,3}. A null or empty result, including the null concat returns when both
     * parts are empty, adds no entry.
     */
    public void cacheResponse(int packetType, byte[] data) {

        String packetTypeString = Integer.toString(packetType);
        if (cache.containsKey(packetTypeString)) {
            data = concat((byte[]) cache.get(packetTypeString), data);
        }
        if (data == null || data.length == 0) {
            return;
        }

        cache.put(Integer.toString(packetType), data);
    }


    /**
     * Null or empty parts count as length 0. It returns null when both are empty, otherwise a new
     * array holding a's bytes then b's.
     */
    private byte[] concat(byte[] a, byte[] b) {
        int al = (a == null ? 0 : a.length);
        int bl = (b == null ? 0 : b.length);
        int ttl = al + bl;
        if (ttl < 1) {
            return null;
        }
        byte[] out = new byte[ttl];

        if (al > 0) {
            System.arraycopy(a, 0, out, 0, al);
        }

        if (bl > 0) {
            System.arraycopy(b, 0, out, al, bl);
        }

        return out;
    }

    /**
     * Returns null when no non-empty payload has been cached for the type.
     */
    public byte[] getCached(int packetType) {
        return (byte[]) cache.get(Integer.toString(packetType));
    }

    @Override
    public void setTimestamp(Long requestId) {
        this.requestId = requestId;

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable lets a checked exception be thrown without a
        // throws clause. The RuntimeException return type lets callers write throw sneakyThrow(e),
        // although the method never returns normally.
        throw (T) thrown;
    }

}
