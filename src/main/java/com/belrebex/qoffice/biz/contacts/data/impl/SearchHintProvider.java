package com.belrebex.qoffice.biz.contacts.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * The hint of the contacts search bar: it names the current organization when there is one.
 */
public class SearchHintProvider {

    public static String getHint(Context context) {
        String orgName = UserSession.getInstance().getOrgName();
        return TextUtils.isEmpty(orgName) ? context.getString(R.string.contacts_search_hint)
                : context.getString(R.string.contacts_search_hint_org, orgName);
    }
}
