package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens the contacts page of an organization, the page registered with the router under
 * PATH (extras "orgId" and "orgName"). Returns false when no such page is registered.
 */
public class ContactDetailLauncher {
    public static final String PATH = "/app/contacts/organization";

    public static boolean start(Context context, long orgId, String orgName) {
        return new DefaultUriRequest(context, PATH)
                .putExtra("orgId", String.valueOf(orgId))
                .putExtra("orgName", orgName)
                .start();
    }
}
