package com.elveza.android.network.http;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads little-endian values in the layout PacketWriter produces. Fields must be read in the same
 * order they were written.
 */
public class PacketReader {
    private boolean flag = false;
    private int length;
    private int offset = 0;

    private ByteArrayInputStream input;
    private DataInputStream data;

    /**
     * Constructs a new PacketReader with the specified byte[] response.
     *
     * @param bytes - the byte[] response to stream into a PacketReader.
     */
    public PacketReader(byte[] bytes) {
        input = new ByteArrayInputStream(bytes);
        data = new DataInputStream(input);
    }

    /**
     * Reads a length prefix from the stream.
     *
     * @return the length read.
     */
    public int readLength() {
        // The prefix is read as a signed short. A value of 32768 or more comes back negative, and
        // the array allocation in readString and readByteArray then throws
        // NegativeArraySizeException.
        length = readShort();
        return length;
    }

    /**
     * Reads a <code>byte</code> from the stream.
     *
     * @return the byte read from the stream.
     */
    public int readByte() {
        try {
            // Returns a signed value from -128 to 127. At end of stream it throws a
            // RuntimeException.
            return data.readByte();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * Read a signed little-endian short from the stream.
     *
     * @return The int read from the stream.
     */
    public int readShort() {
        int ch1 = 0;
        int ch2 = 0;
        int val = 0;
        try {
            ch1 = data.read();
            ch2 = data.read();
            // If either byte is missing, the EOFException is caught below and 0 is returned.
            if ((ch1 | ch2) < 0)
                throw new EOFException();

            // The cast sign-extends: bytes 34 12 give 4660, and bytes FF FF give -1.
            val = (short)((ch1 << 0) + (ch2 << 8));
        } catch (IOException e) {
        }
        return val;
    }

    /**
     * Read a little-endian <code>int</code> from the stream.
     *
     * @return The int read from the stream.
     */
    public int readInt() {
        int ch1 = 0;
        int ch2 = 0;
        int ch3 = 0;
        int ch4 = 0;
        int val = 0;
        try {
            ch1 = data.read();
            ch2 = data.read();
            ch3 = data.read();
            ch4 = data.read();
            if ((ch1 | ch2 | ch3 | ch4) < 0)
                throw new EOFException();

            // Bytes 04 03 02 01 give 0x01020304. No cast is needed because all four bytes fill the
            // int.
            val = (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
        } catch (IOException e) {
        }
        return val;
    }

    /**
     * Reads a UTF string in the following format:
     * 2: The string length.
     * <length>: The string.
     *
     * @return the string read from the stream or null if reading failed
     */

    public String readString() {
        String str = null;
        try {
            byte[] bstr = new byte[this.readLength()];
            // This may read fewer bytes than the prefix asks for. Any bytes not filled stay zero.
            data.read(bstr);
            str = new String(bstr, "UTF-8");
        } catch (IOException e) {
        }
        return str;
    }

    /**
     * Reads a length-prefixed byte[]
     *
     * @return the byte[] data read from the stream
     */
    public byte[] readByteArray() {
        byte[] bstr = new byte[this.readLength()];
        // If the stream ends partway through the array, readByte throws.
        for (int i = 0; i < bstr.length; i++)
            bstr[i] = (byte) this.readByte();
        return bstr;
    }

    /**
     * Read limited length of byte array specified by size.
     *
     * @param size the number of bytes to read from the stream
     * @return the byte array
     */
    public byte[] readBytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++)
            bytes[i] = (byte) readByte();

        return bytes;
    }

    /**
     * Read fixed length of string specified by byteSize with specific charsetName.
     *
     * @param byteSize the length of bytes read from the stream
     * @param charsetName The name of a supported {@link java.nio.charset.Charset </code>charset<code>}
     * @return a string or null if error happened
     */
    public String readFixedString(int byteSize, String charsetName) {
        // the extra byte is for the null char
        byte[] bytes = new byte[byteSize + 1];
        // Exactly byteSize bytes are always consumed. Bytes after the first zero are read and
        // discarded, so the next field starts at the right position.
        boolean nullFlag = false;
        int end = byteSize;
        for (int i = 0; i < byteSize; i++) {
            if (nullFlag)
                readByte();
            else
                bytes[i] = (byte) readByte();
            if (bytes[i] == 0x00 && !nullFlag) {
                nullFlag = true;
                end = i;
            }
        }
        bytes[byteSize] = 0x00;

        String str = null;
        // With no charset name, the platform default charset is used. An unsupported name returns
        // null.
        if (charsetName == null)
            str = new String(bytes, 0, end);
        else {
            try {
                str = new String(bytes, 0, end, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Reads all of the byte input left in the stream.
     *
     * @return a byte array containing the rest of the input stream, or null if an exception occurs while reading the
     *         stream.
     */
    public byte[] readRemaining() {
        byte[] bytes = null;
        int len = 0;
        try {
            // For an in-memory stream, available() is the exact count of bytes left. At the end it
            // is 0, giving an empty array.
            len = data.available();
            bytes = new byte[len];
            for (int i = 0; i < len; i++)
                bytes[i] = data.readByte();
        } catch (IOException e) {
            bytes = null;
        }
        return bytes;
    }
}
