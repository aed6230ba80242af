package com.belrebex.core.common;

import android.content.Context;

import com.belrebex.router.service.ActivityRouter;
import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Router entry that opens a page by its address: a web address in CommonWebViewActivity, a router
 * path at its page (CommonRedirectActivity.redirect). Nothing asks for the forms with a uid or tag.
 */
@RouterService
public class RedirectRouterService implements ActivityRouter {

    @Override
    public void startActivity(Context context, String uri) {
        CommonRedirectActivity.redirect(context, uri);
    }

    @Override
    public void startActivity(Context context, String s, long uid) {
        throw new UnsupportedOperationException("no page takes a uid");
    }

    @Override
    public void startActivity(Context context, String s, String tag) {
        throw new UnsupportedOperationException("no page takes a tag");
    }
}
