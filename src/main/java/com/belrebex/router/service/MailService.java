/*
 * Mail-feature contract: account queries such as haveAccount and getLoaclAccountSize, methods that
 * open mail screens from a Context or Activity, and send methods that take addresses and content.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.router.model.IUserVo;

import java.util.List;
import java.util.Map;

public interface MailService {

    boolean setMailViewTag(String mAccount, RelativeLayout bodyView);

    void handleEmail(String email);

    void startActivityForImTab(Context context, int type);

    void setTempDirectory();

    void initMailLayout(Activity activity, View view, String mail);

    void updateStatus();

    void startService(Context context);

    int getLoaclAccountSize();

    boolean haveAccount(String sender);

    void startMailApp(Context context, String uid);

    /**
     * Builds a String from three ids and an icon, and getScheduleAttachJson reads a String back
     * out of an Intent, so the two work as a pair.
     */
    String scheduleAttachJson(String collaTicketId, String appId, String eventId, String icon);

    String getScheduleAttachJson(Intent intent);

    void startMailWriteActivity(Context context, String mail, String mark);

    void startActivityAddtext(Context context, String content);

    void startActivityAddAttachment(Context context, String msg, String uid);

    void sendMail(Context context, String mail, String content);

    /**
     * Two sendMessage overloads share the id-pair list: one takes a mail address and content, the
     * other a Map of string pairs.
     */
    void sendMessage(Context context, List<Pair<String, String>> ids, String mail, String content);

    void sendMessage(Context context, List<Pair<String, String>> list, Map<String, String> map);

    void startMailWriteActivityWithUid(Context context, List<String> ids);

    void startMailDetailActivity(Activity activity, View view);

    /**
     * Carries a request code alongside the user list and app id, tying the screen it opens to a
     * result for activity.
     */
    void startMailSelectMemberActivityForYB(Activity activity, List<IUserVo> userList, String appId, int requestCode);
}
