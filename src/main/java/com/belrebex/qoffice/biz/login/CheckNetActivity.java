/*
 * Runs a two-step connection test as soon as the screen opens. First comes a local check that the
 * device has a network. Only if that passes does a server check run on a background thread, and
 * its result is shown in the title.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

/**
 * Tests the connection: whether the device has a network and whether the server answers.
 */
public class CheckNetActivity extends LoginStepActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckNetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.login_step_check_net);
        showRows(false, false, false);
        onSubmit();
    }

    @Override
    protected void onSubmit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            titleView.setText(R.string.no_network);
            return;
        }
        // The server check can block, so it runs off the main thread. Its result comes back
        // through runOnUiThread because the title view may only be set on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean reachable = AppHolder.getInstance().getLoginManager().isServerReachable();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(reachable ? R.string.login_step_net_ok : R.string.login_step_net_fail);
                    }
                });
            }
        });
    }
}
