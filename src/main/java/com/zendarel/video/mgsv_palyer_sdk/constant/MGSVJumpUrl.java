package com.zendarel.video.mgsv_palyer_sdk.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Page where the host process sends the user to buy a traffic package. Hosts without a page of
 * their own use the default one; the base address is a setting.
 */
public class MGSVJumpUrl {
    /** Base of the purchase pages (the flow server). */
    public static String FLOW_ORDER_PREFIX = "http://flow.example";
    private static final String DEFAULT_PATH = "/flow-service/h5/order.html";
    private static final Map<String, String> PROCESS_PATHS = new HashMap<>();

    static {
        PROCESS_PATHS.put("com.jsmcc", "/flow-service/h5/order-js.html");
    }

    public static String getJumpUrl(String processName) {
        String path = processName == null ? null : PROCESS_PATHS.get(processName);
        return FLOW_ORDER_PREFIX + (path != null ? path : DEFAULT_PATH);
    }
}
