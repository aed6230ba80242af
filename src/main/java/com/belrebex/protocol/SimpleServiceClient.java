package com.belrebex.protocol;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.List;
import java.util.Map;

/**
 * Base of the small service clients (WorkNum, CarOrder, Org): a request is a field count and the
 * tagged fields; a response is the server's code, then (when it is 0) the count and the output
 * fields. A call returns the transport code if that is nonzero, -90006 for a response that cannot
 * be read, else the server's code.
 */
public abstract class SimpleServiceClient extends ClientHandler {

    protected abstract String service();

    protected ResponseNode call(String method, byte[] request) {
        return invoke(service(), method, request, 10000, true);
    }

    /** Packs Integers, Longs (tag 2), Strings (tag 3), records (tag 6) and lists of records (tag 4). */
    public static byte[] pack(Object... args) {
        Packer os = new Packer();
        os.write((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Integer || arg instanceof Long) {
                os.write((byte) 2);
                os.write(((Number) arg).longValue());
            } else if (arg instanceof PackData) {
                os.write((byte) 6);
                ((PackData) arg).packData(os);
            } else if (arg instanceof List) {
                List<?> list = (List<?>) arg;
                os.write((byte) 4);
                os.write((byte) 6);
                os.writeCount(list.size());
                for (Object r : list) {
                    ((PackData) r).packData(os);
                }
            } else {
                os.write((byte) 3);
                os.write((String) arg);
            }
        }
        return os.toByteArray();
    }

    protected static int code(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            return is.readInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    /** The reader placed on the first output field, after checking the count; null if unreadable. */
    protected static Packer outputs(ResponseNode node, int count) {
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            is.readInt();
            return is.readByte() < count ? null : is;
        } catch (PackException e) {
            return null;
        }
    }

    protected static void expect(Packer is, int tag) throws PackException {
        if (!Packer.typeMatches(is.readType().tag, (byte) tag)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    protected interface Factory<T> {
        T create();
    }

    /** Reads a list field of records into out. */
    protected static <T extends PackData> void readList(Packer is, List<T> out, Factory<T> factory) throws PackException {
        expect(is, 4);
        int n = is.readInt();
        for (int i = 0; i < n; i++) {
            T item = factory.create();
            item.unpackData(is);
            out.add(item);
        }
    }

    /** Reads a map field of long keys and int values into out. */
    protected static void readLongIntMap(Packer is, Map<Long, Integer> out) throws PackException {
        expect(is, 5);
        int n = is.readInt();
        for (int i = 0; i < n; i++) {
            long key = is.readLong();
            out.put(key, is.readInt());
        }
    }

    /** A call whose only output is a list of records. */
    protected <T extends PackData> int callForList(String method, byte[] request, List<T> out, Factory<T> factory) {
        ResponseNode node = call(method, request);
        int ret = code(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = outputs(node, 1);
            if (is == null) {
                return -90006;
            }
            readList(is, out, factory);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }
}
