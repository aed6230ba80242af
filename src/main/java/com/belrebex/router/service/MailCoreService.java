/*
 * Mail and messaging contract mixing RxJava results with plain calls: createConversation emits a
 * Long and bindMailForLogin completes without a value. Other methods read data out of result
 * Intents, start screens or notifications, and refresh mail state.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public interface MailCoreService  {

    int chooseMemberMode();

    io.reactivex.Observable<Long> createConversation(Context context, List<IUserVo> users, String name, int netId, long uid);

    void createTeamActivity(Context context, String str, List<IUserVo> users, Intent intent);

    /**
     * Takes the Intent from a result plus the request code it was started with, and returns a
     * String array.
     */
    String[] getSelectFileData(Intent data, int REQUEST_DISK_FILE);

    Pair<String, String> selectDiskFileData(Intent data);

    void reSendMsgSuccess(boolean success);

    void sendIMMsg(String text, List<String> ds);

    void showAddAttachmentDialog(Activity activity, int type, int uid);

    void refreshMailUnReadCount(int netId);

    String formatMail(String value);

    void startReader(Context context, String webDavUrl, String title, long size);

    void startCallPhone(Activity activity, List<IUserVo> userPhone);

    void goYban(Activity activity, List<IUserVo> invitedUsers, IUserVo invite, String bizName, String bizType, String desc, String from, boolean isGroup);

    <T> T getSelectPersonExtraData(Intent data);

    void updateMailConversation();

    boolean haveDisk();

    void notifyMail(int badge);

    /**
     * This overload takes a ready PendingIntent plus title, content and tag, whereas the first
     * notifyMail takes only an int badge.
     */
    void notifyMail(PendingIntent pendingIntent, String title, String content, String tag);

    void cancelMailNotification();

    void refreshMail(boolean force, String pwd, long systemTime, String conversationId);

    io.reactivex.Completable bindMailForLogin(ArrayList<Long> orgIds, String callback);
}
