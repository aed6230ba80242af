package com.belrebex.protocol;

import com.belrebex.base.component.aace.handler.a_2;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.List;
import java.util.Map;

/**
 * Base of the small service clients (WorkNum, CarOrder, Org): a request is a field count and the
 * tagged fields; a response is the server's code, then (when it is 0) the count and the output
 * fields. A call returns the transport code if that is nonzero, -90006 for a response that cannot
 * be read, else the server's code.
 */
public abstract class SimpleServiceClient extends a_2 {

    protected abstract String service();

    protected ResponseNode call(String method, byte[] request) {
        return invoke(service(), method, request, 10000, true);
    }

    /** Packs Integers, Longs (tag 2), Strings (tag 3), records (tag 6) and lists of records (tag 4). */
    public static byte[] pack(Object... args) {
        c_2 os = new c_2();
        os.b((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Integer || arg instanceof Long) {
                os.b((byte) 2);
                os.b(((Number) arg).longValue());
            } else if (arg instanceof d_2) {
                os.b((byte) 6);
                ((d_2) arg).packData(os);
            } else if (arg instanceof List) {
                List<?> list = (List<?>) arg;
                os.b((byte) 4);
                os.b((byte) 6);
                os.d(list.size());
                for (Object r : list) {
                    ((d_2) r).packData(os);
                }
            } else {
                os.b((byte) 3);
                os.c((String) arg);
            }
        }
        return os.toByteArray();
    }

    protected static int code(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        c_2 is = new c_2();
        is.a(node.getRspdata());
        try {
            return is.g();
        } catch (PackException e) {
            return -90006;
        }
    }

    /** The reader placed on the first output field, after checking the count; null if unreadable. */
    protected static c_2 outputs(ResponseNode node, int count) {
        c_2 is = new c_2();
        is.a(node.getRspdata());
        try {
            is.g();
            return is.c() < count ? null : is;
        } catch (PackException e) {
            return null;
        }
    }

    protected static void expect(c_2 is, int tag) throws PackException {
        if (!c_2.a(is.k().a, (byte) tag)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    protected interface Factory<T> {
        T create();
    }

    /** Reads a list field of records into out. */
    protected static <T extends d_2> void readList(c_2 is, List<T> out, Factory<T> factory) throws PackException {
        expect(is, 4);
        int n = is.g();
        for (int i = 0; i < n; i++) {
            T item = factory.create();
            item.unpackData(is);
            out.add(item);
        }
    }

    /** Reads a map field of long keys and int values into out. */
    protected static void readLongIntMap(c_2 is, Map<Long, Integer> out) throws PackException {
        expect(is, 5);
        int n = is.g();
        for (int i = 0; i < n; i++) {
            long key = is.e();
            out.put(key, is.g());
        }
    }

    /** A call whose only output is a list of records. */
    protected <T extends d_2> int callForList(String method, byte[] request, List<T> out, Factory<T> factory) {
        ResponseNode node = call(method, request);
        int ret = code(node);
        if (ret != 0) {
            return ret;
        }
        try {
            c_2 is = outputs(node, 1);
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
