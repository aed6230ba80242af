/*
 * Starts a router navigation to a path, copying each entry of a string map into the request as an
 * extra before dispatching it.
 */
package com.belrebex.router;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.component.util.CollectionUtils;

import java.util.Map;

public class RouteOpener {

    // Opens the route only when both the path and the string extras are present.
    public static void openRoute(Context context, String path, Map<String, String> map) {
        // TextUtils.isEmpty treats null and the zero-length string alike, so a null path returns
        // quietly with nothing started.
        if (TextUtils.isEmpty(path) || CollectionUtils.isEmpty(map)) {
            return;
        }

        DefaultUriRequest builder = new DefaultUriRequest(context, path);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.putExtra(entry.getKey(), entry.getValue());
        }

        // All extras are added before start(), which sends the built request.
        builder.start();
    }
}
