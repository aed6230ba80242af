package com.belrebex.stub.server;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Base of the stand-in services of AaceStubServer (each stands in for one service of the app's
 * back end and is registered under that service's name). handle() reads the request fields in
 * the order the app's client packs them and returns the packed response, or null for an unknown
 * method.
 */
public abstract class StubService {
    protected AaceStubServer server;

    public abstract String name();

    protected abstract byte[] handle(String method, Call call) throws PackException;

    /** One call: its request fields, read in order, and the caller's session (null if none). */
    public static class Call {
        public final Packer in = new Packer();
        public final AaceStubServer.Session session;
        private final int fieldCount;

        Call(byte[] payload, AaceStubServer.Session session) throws PackException {
            in.readFrom(payload);
            this.session = session;
            fieldCount = in.readByte();
        }

        public int fieldCount() {
            return fieldCount;
        }

        public String str() throws PackException {
            expect(3);
            return in.readString();
        }

        public long num() throws PackException {
            expect(2);
            return in.readLong();
        }

        public boolean bool() throws PackException {
            expect(1);
            return in.readBoolean();
        }

        public <T extends PackData> T record(T record) throws PackException {
            expect(6);
            record.unpackData(in);
            return record;
        }

        /** Reads the count of a list field; the elements follow without tags. */
        public int list() throws PackException {
            expect(4);
            return in.readInt();
        }

        private void expect(int tag) throws PackException {
            if (!Packer.typeMatches(in.readType().tag, (byte) tag)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
        }
    }

    /** A response: the server's code, then (when fields are written) the count and the fields. */
    public static class Reply {
        public final Packer out = new Packer();

        public Reply(int code, int fieldCount) {
            out.writeCount(code);
            if (fieldCount >= 0) {
                out.write((byte) fieldCount);
            }
        }

        public Reply str(String s) {
            out.write((byte) 3);
            out.write(s);
            return this;
        }

        public Reply num(long v) {
            out.write((byte) 2);
            out.write(v);
            return this;
        }

        public Reply record(PackData record) {
            out.write((byte) 6);
            record.packData(out);
            return this;
        }

        /** A list of records; the element tag follows the list tag. */
        public Reply records(java.util.List<? extends PackData> list) {
            out.write((byte) 4);
            out.write((byte) 6);
            out.writeCount(list.size());
            for (PackData r : list) {
                r.packData(out);
            }
            return this;
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** A response that is only the code. */
    protected static byte[] code(int code) {
        return new Reply(code, -1).bytes();
    }
}
