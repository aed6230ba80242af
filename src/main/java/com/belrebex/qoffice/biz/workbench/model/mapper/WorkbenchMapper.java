/*
 * Turns contact users into workbench members through the shared INSTANCE, copying each user's name
 * and its uid as a string, so uid 42 becomes "42".
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the contacts' users into workbench members.
 */
public class WorkbenchMapper {
    /**
     * Holds no state between calls, so one shared instance serves every caller.
     */
    public static final WorkbenchMapper INSTANCE = new WorkbenchMapper();

    /** Null gives an empty list. */
    public List<MemberVo> userVotoMemberVos(List<UserVo> users) {
        List<MemberVo> out = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                MemberVo vo = new MemberVo();
                vo.setUid(String.valueOf(user.uid));
                vo.setName(user.name);
                out.add(vo);
            }
        }
        return out;
    }
}
