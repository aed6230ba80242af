package com.belrebex.qoffice.biz.rolodex.common;

/**
 * The fields of a business card as the card server takes them: a JSON object keyed by the
 * rolodex_info_key names (name, personPhone, org, title ...).
 */
public class CardContent {
    private final String content;

    public CardContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
