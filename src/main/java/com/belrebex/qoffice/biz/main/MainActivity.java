package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * The main screen after login: the signed-in user's name and organization over the tab bar
 * (messages, contacts, work, me). Without a session it goes back to the login screen.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_message, R.id.tab_contacts, R.id.tab_work, R.id.tab_me};

    private TextView titleView;
    private int currentTab;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserSession.getInstance().isLogin()) {
            LoginActivity.start(this);
            finish();
            return;
        }
        titleView = findViewById(R.id.main_title);
        TextView userView = findViewById(R.id.main_user);
        UserSession session = UserSession.getInstance();
        userView.setText(session.getUserName() + " · " + session.getOrgName());
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
        }
        titleView.setText(((TextView) findViewById(TABS[index])).getText());
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
