/*
 * Declares how meeting login credentials are fetched through callbacks and how a meeting is opened
 * with an account, password and meeting type.
 */
package com.belrebex.qoffice.biz.ysx.data;

import android.content.Context;

import com.lib.function.callback.Consumer;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;

public interface YsxLauncher {
    void login(Consumer<YSXLoginInfo> onSuccess, Consumer<String> onError);
    void launch(Context context, String accountId, String accountPwd, int meetingType);
}
