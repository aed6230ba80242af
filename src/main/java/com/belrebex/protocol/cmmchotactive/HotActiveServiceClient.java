/*
 * Sends sourceFrom as the only request field to getHotActivity and unpacks the single record
 * output into the caller's response. Codes follow SimpleServiceClient.
 */
package com.belrebex.protocol.cmmchotactive;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.SimpleServiceClient;

/**
 * Client for "HotActiveService": the hot activity shown at a source (page) of the app.
 */
public class HotActiveServiceClient extends SimpleServiceClient {
    private static final HotActiveServiceClient instance = new HotActiveServiceClient();

    public static HotActiveServiceClient get() {
        return instance;
    }

    @Override
    protected String service() {
        return "HotActiveService";
    }

    public int getHotActivity(String sourceFrom, HotActivityResponse response) {
        // pack writes a count of 1 and the string with tag 3.
        ResponseNode node = call("getHotActivity", pack(sourceFrom));
        int ret = code(node);
        // The response is filled only when the code is 0; otherwise it is left as passed.
        if (ret == 0) {
            try {
                Packer is = outputs(node, 1);
                if (is == null) {
                    return -90006;
                }
                // The output must be a record field (tag 6) before the record reads its own count.
                expect(is, 6);
                response.unpackData(is);
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }
}
