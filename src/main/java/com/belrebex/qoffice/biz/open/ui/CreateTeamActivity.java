/*
 * Offers a layout with a back action. start adds FLAG_ACTIVITY_NEW_TASK when the given context is
 * not an Activity, because Android requires that flag to start an activity from such a context.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;

/**
 * Entry to creating a team (organization) for an administrator.
 */
public class CreateTeamActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
    }
}
