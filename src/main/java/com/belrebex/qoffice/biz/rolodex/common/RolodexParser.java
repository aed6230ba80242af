package com.belrebex.qoffice.biz.rolodex.common;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.component.utils.date.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the card server's answers: a card is {cardId, groupId, headAddress, cardType, content,
 * createTime}, its content the card's fields as JSON.
 */
public class RolodexParser {

    public static List<RolodexInfo> parseList(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        List<RolodexInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromCard(array.getJSONObject(i)));
        }
        return list;
    }

    public static RolodexInfo fromCard(JSONObject card) throws JSONException {
        RolodexInfo info = new RolodexInfo();
        info.setCardId(card.optString("cardId"));
        info.setGroupId(card.optLong("groupId"));
        info.setHeadAddress(card.optString("headAddress"));
        info.setCardType(card.optInt("cardType"));
        if (card.has("createTime")) {
            info.setDate(DateTimeUtils.formatDisplayTime(card.optLong("createTime")));
        }
        return parse(card.optString("content", "{}"), info);
    }

    /** Keeps the content in the card and reads from it the name, company, title and phone shown in lists. */
    public static RolodexInfo parse(String content, RolodexInfo info) throws JSONException {
        info.setContent(content);
        JSONObject fields = new JSONObject(TextUtils.isEmpty(content) ? "{}" : content);
        info.setName(fields.optString("name"));
        info.setCompany(fields.optString("org"));
        info.setTitle(fields.optString("title"));
        info.setPhone(fields.has("personPhone") ? fields.optString("personPhone") : fields.optString("officePhone"));
        return info;
    }
}
