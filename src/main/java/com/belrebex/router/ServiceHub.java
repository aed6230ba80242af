/*
 * Looks up service implementations in the router's registry by interface and key, and offers
 * shortcuts that read the current user's id and name through the user-session service.
 */
package com.belrebex.router;

import com.sankuai.waimai.router.Router;
import com.belrebex.router.service.FaceRegisterService;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.service.UserSessionService;

public class ServiceHub {

    public static UserSessionService getUserService() {
        return (UserSessionService) Router.getService(UserSessionService.class, "app");
    }

    public static OrganizationService getOrganizationService() {
        return (OrganizationService) Router.getService(OrganizationService.class, "app");
    }

    /**
     * Repeats the registry lookup on each call and chains straight onto it, so it relies on a
     * UserSessionService being registered under "app".
     */
    public static String getCurrentUserId() {
        return getUserService().getUserId();
    }
    
    public static String getCurrentUserName() {
        return getUserService().getUserName();
    }
    
    public static FaceRegisterService getFaceRegisterService() {
        // Uses a different registry key from the other lookups here.
        return (FaceRegisterService) Router.getService(FaceRegisterService.class, "etasface_ace");
    }
}
