/*
 * Contract for call, reminder and memo actions taking a Context or Activity; getMainIntent returns
 * an Intent instead of acting directly.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.router.model.IUserVo;

import java.util.List;

public interface MemoService {
    void startCallForIds(Context context, List<Long> uids);

    void createNewRemindActivityForMail(Activity activity, String uid, List<IUserVo> users, String remind);

    void navigateToCreateMemo(Context context, String phone, String imei);

    Intent getMainIntent(Context context);
}
