/*
 * Session contract for login state, user identity, current and known organisation ids, time and a
 * quick-login trigger.
 */
package com.belrebex.router.service;

import java.util.List;

public interface UserSessionService {
    boolean isLogin();

    String getPhone();

    String getUserId();

    long getCurrentOrgId();

    List<Long> getOrgIds();

    String getUserName();

    long getNowTime();

    int getTypeOrg();
    int getTypeTeam();

    String getEtasFaceId();

    void quickLogin();
}
