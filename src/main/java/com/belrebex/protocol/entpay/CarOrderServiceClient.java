package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.SimpleServiceClient;

/**
 * Client for "CarOrderService" (company car hire): the user's order in progress. The response
 * holds a Response (success, or the reason there is none) and the order.
 */
public class CarOrderServiceClient extends SimpleServiceClient {
    private static final CarOrderServiceClient instance = new CarOrderServiceClient();

    public static CarOrderServiceClient get() {
        return instance;
    }

    @Override
    protected String service() {
        return "CarOrderService";
    }

    public int queryCurrentCarOrderAction(CurrentCarOrderVO order, Response response) {
        ResponseNode node = call("queryCurrentCarOrderAction", pack());
        int ret = code(node);
        if (ret == 0) {
            try {
                Packer is = outputs(node, 2);
                if (is == null) {
                    return -90006;
                }
                expect(is, 6);
                response.unpackData(is);
                expect(is, 6);
                order.unpackData(is);
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }
}
