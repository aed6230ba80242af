/*
 * Sends the user to a team page. A dialog offers to create a team when the user is an admin and to
 * verify one otherwise, and the verify route opens a web page chosen by the org's open state and
 * the user's roles.
 */
package com.belrebex.qoffice.biz.enterpriseserve.util;

import android.content.Context;
import android.net.Uri;

import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.open.OpenStateManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.uban.AppUrlConfig;

public class EnterpriseServeNavigator {

    public static void showTeamEntry(Context context) {
        // Captured once here: the confirm lambda reuses this value even if the admin state changes
        // before the user taps.
        boolean isAdmin = OpenStateManager.getInstance().isAdmin();

        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleAndContent("", context.getString(R.string.service_click_app_toast));
        dialog.setConfirmText(context.getString(
                isAdmin ? com.belrebex.ysx.R.string.create_team :
                        com.belrebex.hncy.R.string.verify_team));
        dialog.setCancelText(context.getString(com.belrebex.ysx.R.string.i_know));
        dialog.show();
        dialog.setOnConfirmListener(() -> {
            openTeamPage(isAdmin, context);
        });
    }

    /**
     * Admins go to the native create-team screen, and everyone else goes through the authorize web
     * page.
     */
    private static void openTeamPage(boolean isAdmin, Context context) {
        if (isAdmin) {
            CreateTeamActivity.start(context);
        } else {
            openAuthorizePage(context);
        }
    }

    public static void openAuthorizePage(Context context) {
        // The org id is read here for the web page and read again for the role request, so both
        // use the session's current org.
        long orgId = UserSession.getInstance().getOrgId();
        // The name is URI-encoded because it is appended as a query value.
        String orgName = Uri.encode(UserSession.getInstance().getOrgName());
        // This check uses the org's open state, not the isAdmin() flag that showTeamEntry reads.
        // When it is true, all three branches open the resources page whatever the roles are.
        boolean isAdmin = OpenStateManager.getInstance().getOrgState(orgId) == OpenStateManager.STATE_ADMIN;
        AppHolder.getInstance().getOrgManager().getUserRoles(UserSession.getInstance().getOrgId())
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(listLong -> {
                    // an empty role list or role 0 or 5 opens the admin page
                    if (CollectionUtils.isEmpty(listLong) || listLong.contains(0L) || listLong.contains(5L)) {
                        //是管理员地址
                        CommonWebViewActivity.start(context, isAdmin ?
                                AppUrlConfig.RESOURCES_PAGE_URL :
                                "https://admin.service.example/" +
                                        "htmls/authorize/index.html?isAdmin=1&orgName=" + orgName, orgId);
                    } else {
                        //不是管理员地址
                        CommonWebViewActivity.start(context, isAdmin ?
                                AppUrlConfig.RESOURCES_PAGE_URL :
                                "https://admin.service.example/" +
                                        "htmls/authorize/index.html?isAdmin=0&orgName=" + orgName, orgId);
                    }
                }, throwable -> {
                    // A failed role lookup falls back to the isAdmin=0 page. For example, with a
                    // non-admin org state, roles [5] or an empty list give isAdmin=1, roles [3]
                    // give isAdmin=0, and an error also gives isAdmin=0.
                    CommonWebViewActivity.start(context, isAdmin ?
                            AppUrlConfig.RESOURCES_PAGE_URL :
                            "https://admin.service.example/" +
                                    "htmls/authorize/index.html?isAdmin=0&orgName=" + orgName, orgId);
                });
    }
}
