/*
 * Stand-in for the WMRouter library's DefaultUriRequest: opens the activity registered for a path
 * (Router.registerPage) with the given extras, for a result when a request code is set.
 */
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;

public class DefaultUriRequest {

    private final Context context;
    private final String path;
    private final Bundle extras = new Bundle();
    private Integer requestCode;

    public DefaultUriRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public DefaultUriRequest putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public DefaultUriRequest putExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public DefaultUriRequest activityRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Returns false when no page is registered for the path. */
    public boolean start() {
        Class<?> page = Router.getPage(path);
        if (page == null) {
            return false;
        }
        Intent intent = new Intent(context, page).putExtras(extras);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }
}
