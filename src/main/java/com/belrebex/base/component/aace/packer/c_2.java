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
 * Writing goes into the array given to {@link #b(byte[])}, which the caller sizes with the static
 * size methods; without one, the output grows as needed and {@link #toByteArray()} returns it.
 * Reading goes over the array given to {@link #a(byte[])}.
 */
public class c_2 {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** A type description as read by {@link #k()}: a is the tag, b and c the element types. */
    public static class FieldType {
        public byte a;
        public FieldType b;
        public FieldType c;
    }

    private byte[] buf = new byte[64];
    private int pos;
    private int limit;
    private boolean fixed;

    /** Sets the array that the following writes fill from its start. */
    public void b(byte[] out) {
        buf = out;
        pos = 0;
        limit = out.length;
        fixed = true;
    }

    /** Sets the bytes that the following reads take from their start. */
    public void a(byte[] in) {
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

    public static boolean a(byte actual, byte expected) {
        return actual == expected;
    }

    public static int a(long v) {
        long z = (v << 1) ^ (v >> 63);
        int n = 1;
        while ((z & ~0x7FL) != 0) {
            z >>>= 7;
            n++;
        }
        return n;
    }

    public static int a(double v) {
        return 8;
    }

    public static int b(String s) {
        int len = s == null ? 0 : s.getBytes(UTF8).length;
        return c(len) + len;
    }

    public static int c(int v) {
        return a((long) v);
    }

    // ---- writing ----

    private void ensure(int n) {
        if (!fixed && pos + n > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, pos + n));
        }
    }

    public void b(byte v) {
        ensure(1);
        buf[pos++] = v;
    }

    public void a(boolean v) {
        b((byte) (v ? 1 : 0));
    }

    public void b(long v) {
        long z = (v << 1) ^ (v >> 63);
        ensure(10);
        while ((z & ~0x7FL) != 0) {
            buf[pos++] = (byte) ((z & 0x7F) | 0x80);
            z >>>= 7;
        }
        buf[pos++] = (byte) z;
    }

    public void d(int v) {
        b((long) v);
    }

    public void b(double v) {
        long bits = Double.doubleToLongBits(v);
        ensure(8);
        for (int i = 7; i >= 0; i--) {
            buf[pos++] = (byte) (bits >>> (i * 8));
        }
    }

    public void c(String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(UTF8);
        d(bytes.length);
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

    public byte c() throws PackException {
        need(1);
        return buf[pos++];
    }

    public boolean d() throws PackException {
        return c() != 0;
    }

    public long e() throws PackException {
        long z = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = c();
            z |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (z >>> 1) ^ -(z & 1);
            }
        }
        throw new PackException(3, "PACK_LENGTH_ERROR");
    }

    public int g() throws PackException {
        return (int) e();
    }

    public double h() throws PackException {
        need(8);
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (buf[pos++] & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }

    public String j() throws PackException {
        int len = g();
        need(len);
        String s = new String(buf, pos, len, UTF8);
        pos += len;
        return s;
    }

    /** Reads a type description: the tag and, for lists and maps, the element types. */
    public FieldType k() throws PackException {
        FieldType t = new FieldType();
        t.a = c();
        if (t.a == 4) {
            t.b = k();
        } else if (t.a == 5) {
            t.b = k();
            t.c = k();
        }
        return t;
    }

    /** Skips one tagged field, as a reader does for fields that a newer sender added. */
    public void l() throws PackException {
        skip(k());
    }

    private void skip(FieldType t) throws PackException {
        switch (t.a) {
            case 1:
                need(1);
                pos++;
                break;
            case 2:
                e();
                break;
            case 3:
                int len = g();
                need(len);
                pos += len;
                break;
            case 4:
            case 5:
                int n = g();
                if (n > 10485760 || n < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < n; i++) {
                    skip(t.b);
                    if (t.a == 5) {
                        skip(t.c);
                    }
                }
                break;
            case 6:
                int count = c();
                for (int i = 0; i < count; i++) {
                    l();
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
