package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.entpay.Response;
import com.belrebex.stub.server.StubService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "CarOrderService" (company car hire). Orders are placed for a user
 * with placeOrder (as the car-hire system would) and finished with finishOrder;
 * queryCurrentCarOrderAction answers the caller's order in progress, or an unsuccessful Response
 * ("no order") when there is none. Calls without a session are answered with 401.
 */
public class CarOrderServiceStub extends StubService {
    private final Map<Long, CurrentCarOrderVO> orders = new ConcurrentHashMap<>();

    @Override
    public String name() {
        return "CarOrderService";
    }

    public void placeOrder(long userId, CurrentCarOrderVO order) {
        orders.put(userId, order);
    }

    public void finishOrder(long userId) {
        orders.remove(userId);
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        if (call.session == null) {
            return code(401);
        }
        if (!"queryCurrentCarOrderAction".equals(method)) {
            return null;
        }
        CurrentCarOrderVO order = orders.get(call.session.userId);
        Response response = new Response();
        response.setSuccess(order != null);
        response.setMessage(order != null ? "" : "no order");
        return new Reply(0, 2).record(response).record(order != null ? order : new CurrentCarOrderVO()).bytes();
    }
}
