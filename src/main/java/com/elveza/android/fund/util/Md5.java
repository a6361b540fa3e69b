/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. hash resets
 * the state, then feeds the text's bytes through updateDigest, which fills a 64-byte buffer and
 * runs transformBlock on each full block. finishDigest then appends padding and the bit length and
 * writes the state out as 16 little-endian bytes. State, count, buffer and digest are instance
 * fields, so calls on one instance must not overlap; md5Hex sidesteps this by making a fresh
 * instance.
 */
package com.elveza.android.fund.util;

public class Md5 {
    /**
     * Padding source: one 0x80 byte followed by zeros; finishDigest takes 1 to 64 bytes of it.
     */
    private static final byte[] PADDING = new byte[]{
            -128, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The four 32-bit chaining words, held in longs. Only the low 32 bits matter, because rotation
     * works on int casts and encodeLongs writes only the low four bytes of each word.
     */
    private long[] state = new long[4];
    /**
     * Message length in bits. count[0] holds the low part and count[1] the carry, and (count[0]
     * >>> 3) & 63 gives how many bytes wait in buffer.
     */
    private long[] count = new long[2];
    /**
     * Holds the bytes of a partial block between updateDigest calls.
     */
    private byte[] buffer = new byte[64];
    private byte[] digest = new byte[16];
    private String hexDigest;

    public Md5() {
        this.resetState();
    }

    /**
     * Zeroes the bit count and loads the fixed starting words, so hash can reuse one instance.
     */
    private void resetState() {
        this.count[0] = 0L;
        this.count[1] = 0L;
        this.state[0] = 1732584193L;
        this.state[1] = 4023233417L;
        this.state[2] = 2562383102L;
        this.state[3] = 271733878L;
    }

    /**
     * Bitwise choice: takes y where x has a 1 bit and z where it has a 0.
     */
    private long funcF(long x, long y, long z) {
        return x & y | ~x & z;
    }

    /**
     * Takes x where z has a 1 bit and y where it has a 0.
     */
    private long funcG(long x, long y, long z) {
        return x & z | y & ~z;
    }

    private long funcH(long x, long y, long z) {
        return x ^ y ^ z;
    }

    private long funcI(long x, long y, long z) {
        return y ^ (x | ~z);
    }

    /**
     * Adds the round function, message word and constant to a, rotates the low 32 bits left by s
     * (the int casts keep the rotation within 32 bits), then adds b. The four step methods differ
     * only in the function used.
     */
    private long stepF(long a, long b, long c, long d, long x, long s, long ac) {
        long t = a + this.funcF(b, c, d) + x + ac;
        t = (long)((int)t << (int)s | (int)t >>> (int)(32L - s));
        return b + t;
    }

    private long stepG(long a, long b, long c, long d, long x, long s, long ac) {
        long t = a + this.funcG(b, c, d) + x + ac;
        t = (long)((int)t << (int)s | (int)t >>> (int)(32L - s));
        return b + t;
    }

    private long stepH(long a, long b, long c, long d, long x, long s, long ac) {
        long t = a + this.funcH(b, c, d) + x + ac;
        t = (long)((int)t << (int)s | (int)t >>> (int)(32L - s));
        return b + t;
    }

    private long stepI(long a, long b, long c, long d, long x, long s, long ac) {
        long t = a + this.funcI(b, c, d) + x + ac;
        t = (long)((int)t << (int)s | (int)t >>> (int)(32L - s));
        return b + t;
    }

    /**
     * Trace: with 6 bytes buffered and 100 new bytes, partLen is 58. Those 58 bytes complete the
     * buffer and are transformed; no further full block fits (58 + 63 is not below 100), and the
     * last 42 bytes go to buffer[0..41].
     */
    private void updateDigest(byte[] input, int length) {
        byte[] block = new byte[64];
        int index = (int)(this.count[0] >>> 3) & 63;
        // The length is added in bits; a sum smaller than the amount added means the low part
        // wrapped, which carries into count[1].
        if((this.count[0] += (long)(length << 3)) < (long)(length << 3)) {
            ++this.count[1];
        }

        this.count[1] += (long)(length >>> 29);
        int partLen = 64 - index;
        int i = 0;
        if(length >= partLen) {
            this.copyBytes(this.buffer, input, index, 0, partLen);
            this.transformBlock(this.buffer);

            // Full 64-byte blocks are hashed straight from input without passing through buffer.
            for(i = partLen; i + 63 < length; i += 64) {
                this.copyBytes(block, input, 0, i, 64);
                this.transformBlock(block);
            }

            index = 0;
        }

        // Keeps the leftover tail (under 64 bytes) for the next call; a length of 0 copies
        // nothing.
        this.copyBytes(this.buffer, input, index, i, length - i);
    }

    private void finishDigest() {
        byte bitsLength = 8;
        byte[] bits = new byte[bitsLength];
        // The length is encoded before padding because the padding updates below advance count.
        this.encodeLongs(bits, this.count, bitsLength);
        int index = (int)(this.count[0] >>> 3) & 63;
        // Padding brings the byte total to 56 mod 64, leaving room for 8 length bytes. With 3
        // bytes buffered, 53 padding bytes give 3+53+8 = 64. With 60 buffered, 60 padding bytes
        // spill into a second block: 60+60+8 = 128.
        int padLen = index >= 56?120 - index:56 - index;
        this.updateDigest(PADDING, padLen);
        this.updateDigest(bits, bitsLength);
        // Writes each state word as four bytes, lowest byte first.
        this.encodeLongs(this.digest, this.state, 16);
    }

    private void copyBytes(byte[] dest, byte[] src, int destPos, int srcPos, int length) {
        for(int i = 0; i < length; ++i) {
            dest[destPos + i] = src[srcPos + i];
        }

    }

    /**
     * Runs four rounds of sixteen steps, each round with its own function, rotation amounts and
     * message-word order. a, b, c and d swap roles every step, and the results are added to the
     * state rather than replacing it.
     */
    private void transformBlock(byte[] block) {
        long a = this.state[0];
        long b = this.state[1];
        long c = this.state[2];
        long d = this.state[3];
        long[] x = new long[16];
        this.decodeBytes(x, block, 64);
        a = this.stepF(a, b, c, d, x[0], 7L, 3614090360L);
        d = this.stepF(d, a, b, c, x[1], 12L, 3905402710L);
        c = this.stepF(c, d, a, b, x[2], 17L, 606105819L);
        b = this.stepF(b, c, d, a, x[3], 22L, 3250441966L);
        a = this.stepF(a, b, c, d, x[4], 7L, 4118548399L);
        d = this.stepF(d, a, b, c, x[5], 12L, 1200080426L);
        c = this.stepF(c, d, a, b, x[6], 17L, 2821735955L);
        b = this.stepF(b, c, d, a, x[7], 22L, 4249261313L);
        a = this.stepF(a, b, c, d, x[8], 7L, 1770035416L);
        d = this.stepF(d, a, b, c, x[9], 12L, 2336552879L);
        c = this.stepF(c, d, a, b, x[10], 17L, 4294925233L);
        b = this.stepF(b, c, d, a, x[11], 22L, 2304563134L);
        a = this.stepF(a, b, c, d, x[12], 7L, 1804603682L);
        d = this.stepF(d, a, b, c, x[13], 12L, 4254626195L);
        c = this.stepF(c, d, a, b, x[14], 17L, 2792965006L);
        b = this.stepF(b, c, d, a, x[15], 22L, 1236535329L);
        a = this.stepG(a, b, c, d, x[1], 5L, 4129170786L);
        d = this.stepG(d, a, b, c, x[6], 9L, 3225465664L);
        c = this.stepG(c, d, a, b, x[11], 14L, 643717713L);
        b = this.stepG(b, c, d, a, x[0], 20L, 3921069994L);
        a = this.stepG(a, b, c, d, x[5], 5L, 3593408605L);
        d = this.stepG(d, a, b, c, x[10], 9L, 38016083L);
        c = this.stepG(c, d, a, b, x[15], 14L, 3634488961L);
        b = this.stepG(b, c, d, a, x[4], 20L, 3889429448L);
        a = this.stepG(a, b, c, d, x[9], 5L, 568446438L);
        d = this.stepG(d, a, b, c, x[14], 9L, 3275163606L);
        c = this.stepG(c, d, a, b, x[3], 14L, 4107603335L);
        b = this.stepG(b, c, d, a, x[8], 20L, 1163531501L);
        a = this.stepG(a, b, c, d, x[13], 5L, 2850285829L);
        d = this.stepG(d, a, b, c, x[2], 9L, 4243563512L);
        c = this.stepG(c, d, a, b, x[7], 14L, 1735328473L);
        b = this.stepG(b, c, d, a, x[12], 20L, 2368359562L);
        a = this.stepH(a, b, c, d, x[5], 4L, 4294588738L);
        d = this.stepH(d, a, b, c, x[8], 11L, 2272392833L);
        c = this.stepH(c, d, a, b, x[11], 16L, 1839030562L);
        b = this.stepH(b, c, d, a, x[14], 23L, 4259657740L);
        a = this.stepH(a, b, c, d, x[1], 4L, 2763975236L);
        d = this.stepH(d, a, b, c, x[4], 11L, 1272893353L);
        c = this.stepH(c, d, a, b, x[7], 16L, 4139469664L);
        b = this.stepH(b, c, d, a, x[10], 23L, 3200236656L);
        a = this.stepH(a, b, c, d, x[13], 4L, 681279174L);
        d = this.stepH(d, a, b, c, x[0], 11L, 3936430074L);
        c = this.stepH(c, d, a, b, x[3], 16L, 3572445317L);
        b = this.stepH(b, c, d, a, x[6], 23L, 76029189L);
        a = this.stepH(a, b, c, d, x[9], 4L, 3654602809L);
        d = this.stepH(d, a, b, c, x[12], 11L, 3873151461L);
        c = this.stepH(c, d, a, b, x[15], 16L, 530742520L);
        b = this.stepH(b, c, d, a, x[2], 23L, 3299628645L);
        a = this.stepI(a, b, c, d, x[0], 6L, 4096336452L);
        d = this.stepI(d, a, b, c, x[7], 10L, 1126891415L);
        c = this.stepI(c, d, a, b, x[14], 15L, 2878612391L);
        b = this.stepI(b, c, d, a, x[5], 21L, 4237533241L);
        a = this.stepI(a, b, c, d, x[12], 6L, 1700485571L);
        d = this.stepI(d, a, b, c, x[3], 10L, 2399980690L);
        c = this.stepI(c, d, a, b, x[10], 15L, 4293915773L);
        b = this.stepI(b, c, d, a, x[1], 21L, 2240044497L);
        a = this.stepI(a, b, c, d, x[8], 6L, 1873313359L);
        d = this.stepI(d, a, b, c, x[15], 10L, 4264355552L);
        c = this.stepI(c, d, a, b, x[6], 15L, 2734768916L);
        b = this.stepI(b, c, d, a, x[13], 21L, 1309151649L);
        a = this.stepI(a, b, c, d, x[4], 6L, 4149444226L);
        d = this.stepI(d, a, b, c, x[11], 10L, 3174756917L);
        c = this.stepI(c, d, a, b, x[2], 15L, 718787259L);
        b = this.stepI(b, c, d, a, x[9], 21L, 3951481745L);
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
    }

    /**
     * length must be a multiple of 4, and input must hold length / 4 words; each word is written
     * lowest byte first.
     */
    private void encodeLongs(byte[] output, long[] input, int length) {
        int j = 0;

        for(int i = 0; j < length; ++i) {
            output[j] = (byte)((int)(input[i] & 255L));
            output[j + 1] = (byte)((int)(input[i] >>> 8 & 255L));
            output[j + 2] = (byte)((int)(input[i] >>> 16 & 255L));
            output[j + 3] = (byte)((int)(input[i] >>> 24 & 255L));
            j += 4;
        }

    }

    /**
     * Rebuilds each word from four bytes, lowest first; toUnsignedLong keeps negative bytes from
     * sign-extending into the higher bits.
     */
    private void decodeBytes(long[] output, byte[] input, int length) {
        int j = 0;

        for(int i = 0; j < length; ++i) {
            output[i] = (long)(toUnsignedLong(input[j]) | toUnsignedLong(input[j + 1]) << 8 | toUnsignedLong(input[j + 2]) << 16 | toUnsignedLong(input[j + 3]) << 24);
            j += 4;
        }

    }

    /**
     * For example, byte -1 gives 255, while 127 stays 127.
     */
    public static long toUnsignedLong(byte value) {
        int mask = 255;
        return value >= 0?(long)value:(long)(value & mask);
    }

    /**
     * value >>> 4 works on the sign-extended int, but the & 15 mask keeps only the high nibble, so
     * byte -1 yields "ff".
     */
    public static String toHex(byte value) {
        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int mask = 15;
        char[] pair = new char[]{hexChars[value >>> 4 & mask], hexChars[value & mask]};
        return new String(pair);
    }

    public String hash(String text) {
        this.resetState();
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] bytes = text.getBytes();
        this.updateDigest(bytes, bytes.length);
        this.finishDigest();
        this.hexDigest = "";

        // Each of the 16 digest bytes becomes two hex characters, giving 32.
        for(int i = 0; i < 16; ++i) {
            this.hexDigest = this.hexDigest + toHex(this.digest[i]);
        }

        return this.hexDigest;
    }

    public static String md5Hex(String text) {
        Md5 md5 = new Md5();
        return md5.hash(text);
    }
}
