package com.belrebex.qoffice.biz.work.util;

import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * Helpers of the workbench screens.
 */
public class WorkUtils {

    /**
     * The card center's request for the current organization. The workbench version it holds is
     * 0, so the server always answers with the whole workbench.
     */
    public static HRequestVo getCurrentOrgId() {
        HRequestVo vo = new HRequestVo();
        vo.setOrgId(UserSession.getInstance().getCurrentOrgId());
        return vo;
    }
}
