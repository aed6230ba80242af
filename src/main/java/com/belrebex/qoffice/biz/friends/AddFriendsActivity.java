/*
 * Opens the add-friends screen and passes the caller's origin as the from extra; onCreate shows
 * the layout and wires back navigation through initBack.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;

/**
 * Entry to adding friends (from: the page that opened it, 1 the contacts tab).
 */
public class AddFriendsActivity extends AppBaseActivity {

    public static void start(Activity activity, int from) {
        // The caller is always an Activity, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, AddFriendsActivity.class).putExtra("from", from));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
    }
}
