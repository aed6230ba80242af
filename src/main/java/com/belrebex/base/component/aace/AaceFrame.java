/*
 * Converts one AACE message to length-prefixed bytes on a stream and back. The factories fill the
 * fields. write builds the body in memory first so that its size can be written ahead of it. read
 * checks that size, buffers the body and splits it by kind: call and push frames carry three
 * names, an answer carries a code. The payload is deflated or inflated only when the compressed
 * flag is set, so both ends must agree on that bit.
 */
package com.belrebex.base.component.aace;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * One frame of the AACE connection, in both directions:
 * <pre>
 * int   length of what follows
 * byte  kind: 1 call, 2 answer, 3 push (a call from the server)
 * int   sequence number (an answer carries the number of its call)
 * byte  flags: bit 0 set when the payload is deflated
 * call/push: UTF service, UTF method, UTF session id
 * answer:    int transport code (0, or a -900xx code such as -90004 for an unknown method)
 * bytes payload (the packed request or response) up to the end
 * </pre>
 */
public class AaceFrame {
    public static final byte CALL = 1;
    public static final byte ANSWER = 2;
    public static final byte PUSH = 3;

    public byte kind;
    public int seq;
    public boolean compressed;
    public String service = "";
    public String method = "";
    public String session = "";
    public int retcode;
    public byte[] payload = new byte[0];

    /**
     * The kind is passed in, so the same factory builds both calls and pushes.
     */
    public static AaceFrame call(byte kind, int seq, String service, String method, String session,
                                 boolean compress, byte[] payload) {
        AaceFrame f = new AaceFrame();
        f.kind = kind;
        f.seq = seq;
        f.service = service;
        f.method = method;
        // A null session becomes empty because writeUTF cannot write null.
        f.session = session == null ? "" : session;
        f.compressed = compress;
        f.payload = payload == null ? new byte[0] : payload;
        return f;
    }

    public static AaceFrame answer(int seq, int retcode, boolean compress, byte[] payload) {
        AaceFrame f = new AaceFrame();
        f.kind = ANSWER;
        f.seq = seq;
        f.retcode = retcode;
        f.compressed = compress;
        f.payload = payload == null ? new byte[0] : payload;
        return f;
    }

    public void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        d.writeByte(kind);
        d.writeInt(seq);
        d.writeByte(compressed ? 1 : 0);
        if (kind == ANSWER) {
            d.writeInt(retcode);
        } else {
            d.writeUTF(service);
            d.writeUTF(method);
            d.writeUTF(session);
        }
        // The payload has no length of its own, because the reader takes everything after the
        // header, so it must be written last.
        d.write(compressed ? deflate(payload) : payload);
        // Locking the shared stream keeps one frame's length and body together when several
        // threads write on the same connection.
        synchronized (out) {
            out.writeInt(body.size());
            body.writeTo(out);
            out.flush();
        }
    }

    public static AaceFrame read(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Six bytes is the smallest body: kind, sequence number and flags (1 + 4 + 1). Bodies over
        // 64 MiB are refused before any array is allocated for them.
        if (length < 6 || length > 64 * 1024 * 1024) {
            throw new IOException("bad frame length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(body));
        AaceFrame f = new AaceFrame();
        f.kind = d.readByte();
        f.seq = d.readInt();
        f.compressed = (d.readByte() & 1) != 0;
        if (f.kind == ANSWER) {
            f.retcode = d.readInt();
        } else {
            f.service = d.readUTF();
            f.method = d.readUTF();
            f.session = d.readUTF();
        }
        // The payload is whatever is left of the buffered body, and available() gives that count
        // exactly for an in-memory stream.
        byte[] rest = new byte[d.available()];
        d.readFully(rest);
        f.payload = f.compressed ? inflate(rest) : rest;
        return f;
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // deflate returns how many bytes it placed in the chunk, and the loop runs until all
        // compressed output has been drained.
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // No output while the inflater wants more input or a dictionary means the data
                // ended early. Without this check the loop would spin forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("truncated deflate data");
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            // end() frees the inflater's native memory on success and on failure alike.
            inflater.end();
        }
        return out.toByteArray();
    }
}
