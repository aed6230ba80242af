package com.belrebex.qoffice.biz.rolodex.utils;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.common.RolodexParser;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds cards from the card server's answers and for the screens.
 */
public class RolodexConverter {

    /** The card the server answered on a save, with the values that were sent. */
    public static RolodexInfo fromResponse(String body, String headAddress, String content, long groupId, int cardType)
            throws JSONException {
        RolodexInfo info = RolodexParser.fromCard(new JSONObject(body));
        info.setHeadAddress(headAddress);
        info.setGroupId(groupId);
        info.setCardType(cardType);
        return RolodexParser.parse(content, info);
    }

    /** The card in the body, or null when the body is empty or not a card. */
    public static RolodexInfo fromJson(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            RolodexInfo info = RolodexParser.fromCard(new JSONObject(body));
            return TextUtils.isEmpty(info.getCardId()) ? null : info;
        } catch (JSONException e) {
            return null;
        }
    }

    public static RolodexInfoVo toRolodexInfoVo(RolodexInfo info) {
        RolodexInfoVo vo = new RolodexInfoVo();
        vo.setCardId(info.getCardId());
        vo.setGroupId(info.getGroupId());
        vo.setHeadAddress(info.getHeadAddress());
        vo.setContent(info.getContent());
        vo.setName(info.getName());
        vo.setCompany(info.getCompany());
        vo.setTitle(info.getTitle());
        vo.setPhone(info.getPhone());
        vo.setCardType(info.getCardType());
        vo.setDate(info.getDate());
        return vo;
    }
}
