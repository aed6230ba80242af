package com.belrebex.base.component.aace.packer;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Packer and unpacker of the AACE wire format.
 * <p>
 * A message is a count byte followed by that many fields. Each field is a type description and a
 * value. Type tags: 1 bool (one byte), 2 int or long (zigzag varint), 3 string (varint byte
 * length, then UTF-8), 4 list (the element type follows the tag; the value is a varint count and
 * the elements without tags), 5 map (key type and value type follow the tag; the value is a
 * varint count and key/value pairs), 6 record (its own count byte and tagged fields), 7 double
 * (8 bytes, big-endian IEEE 754).
 * <p>
 * Writing goes into the array given to {@link #writeTo(byte[])}, which the caller sizes with the static
 * size methods; without one, the output grows as needed and {@link #toByteArray()} returns it.
 * Reading goes over the array given to {@link #readFrom(byte[])}.
 */
public class Packer {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** A type description as read by {@link #readType()}: the tag, and for lists and maps the element types. */
    public static class FieldType {
        public byte tag;
        public FieldType itemType;
        public FieldType valueType;
    }

    private byte[] buf = new byte[64];
    private int pos;
    private int limit;
    private boolean fixed;

    /** Sets the array that the following writes fill from its start. */
    public void writeTo(byte[] out) {
        buf = out;
        pos = 0;
        limit = out.length;
        fixed = true;
    }

    /** Sets the bytes that the following reads take from their start. */
    public void readFrom(byte[] in) {
        buf = in == null ? new byte[0] : in;
        pos = 0;
        limit = buf.length;
        fixed = true;
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(buf, pos);
    }

    /** Bytes not yet read. */
    public int remaining() {
        return limit - pos;
    }

    // ---- sizes ----

    public static boolean typeMatches(byte actual, byte expected) {
        return actual == expected;
    }

    public static int sizeOf(long v) {
        long z = (v << 1) ^ (v >> 63);
        int n = 1;
        while ((z & ~0x7FL) != 0) {
            z >>>= 7;
            n++;
        }
        return n;
    }

    public static int sizeOf(double v) {
        return 8;
    }

    public static int sizeOf(String s) {
        int len = s == null ? 0 : s.getBytes(UTF8).length;
        return sizeOfCount(len) + len;
    }

    public static int sizeOfCount(int v) {
        return sizeOf((long) v);
    }

    // ---- writing ----

    private void ensure(int n) {
        if (!fixed && pos + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, pos + n));
        }
    }

    public void write(byte v) {
        ensure(1);
        buf[pos++] = v;
    }

    public void write(boolean v) {
        write((byte) (v ? 1 : 0));
    }

    public void write(long v) {
        long z = (v << 1) ^ (v >> 63);
        ensure(10);
        while ((z & ~0x7FL) != 0) {
            buf[pos++] = (byte) ((z & 0x7F) | 0x80);
            z >>>= 7;
        }
        buf[pos++] = (byte) z;
    }

    public void writeCount(int v) {
        write((long) v);
    }

    public void write(double v) {
        long bits = Double.doubleToLongBits(v);
        ensure(8);
        for (int i = 7; i >= 0; i--) {
            buf[pos++] = (byte) (bits >>> (i * 8));
        }
    }

    public void write(String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(UTF8);
        writeCount(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buf, pos, bytes.length);
        pos += bytes.length;
    }

    // ---- reading ----

    private void need(int n) throws PackException {
        if (n < 0 || pos + n > limit) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    public byte readByte() throws PackException {
        need(1);
        return buf[pos++];
    }

    public boolean readBoolean() throws PackException {
        return readByte() != 0;
    }

    public long readLong() throws PackException {
        long z = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = readByte();
            z |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (z >>> 1) ^ -(z & 1);
            }
        }
        throw new PackException(3, "PACK_LENGTH_ERROR");
    }

    public int readInt() throws PackException {
        return (int) readLong();
    }

    public double readDouble() throws PackException {
        need(8);
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (buf[pos++] & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }

    public String readString() throws PackException {
        int len = readInt();
        need(len);
        String s = new String(buf, pos, len, UTF8);
        pos += len;
        return s;
    }

    /** Reads a type description: the tag and, for lists and maps, the element types. */
    public FieldType readType() throws PackException {
        FieldType t = new FieldType();
        t.tag = readByte();
        if (t.tag == 4) {
            t.itemType = readType();
        } else if (t.tag == 5) {
            t.itemType = readType();
            t.valueType = readType();
        }
        return t;
    }

    /** Skips one tagged field, as a reader does for fields that a newer sender added. */
    public void skipField() throws PackException {
        skip(readType());
    }

    private void skip(FieldType t) throws PackException {
        switch (t.tag) {
            case 1:
                need(1);
                pos++;
                break;
            case 2:
                readLong();
                break;
            case 3:
                int len = readInt();
                need(len);
                pos += len;
                break;
            case 4:
            case 5:
                int n = readInt();
                if (n > 10485760 || n < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < n; i++) {
                    skip(t.itemType);
                    if (t.tag == 5) {
                        skip(t.valueType);
                    }
                }
                break;
            case 6:
                int count = readByte();
                for (int i = 0; i < count; i++) {
                    skipField();
                }
                break;
            case 7:
                need(8);
                pos += 8;
                break;
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
