package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens what a shortcut, banner or message names as its target: a web address (http/https) in
 * CommonWebViewActivity, an app page by its router path ("/app/...", the query parameters as
 * extras). A target that names nothing known opens nothing. Started with the extra "target", the
 * screen redirects and closes.
 */
public class CommonRedirectActivity extends Activity {

    public static final String EXTRA_TARGET = "target";

    /** Returns whether the target opened a page. */
    public static boolean redirect(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        Uri uri = Uri.parse(target.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            CommonWebViewActivity.start(context, target.trim());
            return true;
        }
        if (uri.getPath() == null || !uri.getPath().startsWith("/")) {
            return false;
        }
        DefaultUriRequest request = new DefaultUriRequest(context, uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            request.putExtra(name, uri.getQueryParameter(name));
        }
        return request.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirect(this, getIntent().getStringExtra(EXTRA_TARGET));
        finish();
    }
}
