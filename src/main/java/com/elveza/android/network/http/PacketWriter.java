package com.elveza.android.network.http;

import com.elveza.android.util.logging.EmLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * {@link PacketWriter} writes little-endian values into an in-memory byte buffer.
 */
public class PacketWriter {
    /**
     * The command and type are only stored for callers; nothing here writes them into the buffer.
     */
    private DataOutputStream out;
    private ByteArrayOutputStream buffer;
    private byte type;
    private int command;

    public PacketWriter() {
        type = 0;
        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
    }

    public PacketWriter(int command) {
        type = 0;
        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
        this.command = command;
    }

    public PacketWriter(int command, byte type) {
        this.type = 0;
        this.type = type;

        if (2203 == command)
            EmLog.info("");

        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
        this.command = command;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public int getCommand() {
        return command;
    }

    /**
     * Writes a length to the stream.
     *
     * @param length - the length to write.
     */
    public void writeLength(int length) {
        // Lengths are written as two little-endian bytes, so only the low 16 bits survive: 70000
        // is written the same as 4464.
        writeShort(length);
    }

    public void writeByte(int v) {
        try {
            out.writeByte(v);
        } catch (Exception e) {
            // An IOException becomes an unchecked exception, so callers need no throws clause.
            throw new RuntimeException();
        }
    }

    /**
     * Each int is cut to its low 8 bits by writeByte, so 0x1FF is written as 0xFF.
     */
    public void writeBytes(int[] v) {
        for (int i = 0; i < v.length; i++) {
            writeByte(v[i]);
        }
    }
    /**
     * Writes a little-endian short to the stream.
     *
     * @param i - the short to write.
     */
    public void writeShort(int i) {
        try {
            // Low byte first: 0x1234 is written as 0x34, then 0x12.
            out.write((i >>> 0) & 0xFF);
            out.write((i >>> 8) & 0xFF);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * Writes a little-endian int to the stream.
     *
     * @param i - the int to write.
     */
    public void writeInt(int i) {
        try {
            // Low byte first: 0x01020304 is written as 04 03 02 01.
            out.write((i >>> 0) & 0xFF);
            out.write((i >>> 8) & 0xFF);
            out.write((i >>> 16) & 0xFF);
            out.write((i >>> 24) & 0xFF);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * Writes a length-prefixed UTF-8 String to the stream.
     *
     * @param s - the String to write.
     */
    public void writeString(String s) {
        try {
            byte[] buf = s.getBytes("UTF-8");
            // The prefix counts UTF-8 bytes, not characters, so "é" gets a length of 2.
            writeLength(buf.length);
            out.write(buf);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the entire written buffer as a byte array.
     *
     * @return the entire written buffer as a byte array.
     */
    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /**
     * Closes the output streams associated with this PacketWriter.
     */
    public void close() {
        try {
            if (out != null) {
                out.close();
            }
            if (buffer != null) {
                buffer.close();
            }
            // Once closed, toByteArray can no longer be used, so take the bytes before calling
            // close.
            out = null;
            buffer = null;
        } catch (IOException e) {
        }
    }
}
