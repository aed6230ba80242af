/*
 * Opens the person-detail route with the given user's id and name plus the current organisation id
 * from the user-session service.
 */
package com.belrebex.router.launcher;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.router.ServiceHub;

public class PersonDetailLauncher {
    
    public static void openPersonDetail(Context context, String name, String uid) {

        Bundle bundle = new Bundle();
        // The org id is read from the session at call time, not supplied by the caller.
        bundle.putLong("orgId", ServiceHub.getUserService().getCurrentOrgId());
        bundle.putString("UID", uid);
        bundle.putString("NAME", name);
        DefaultUriRequest builder = new DefaultUriRequest(context, "/app/personDetail");
        builder.putExtras(bundle).start();
    }
}
