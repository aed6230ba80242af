package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.enterpriseserve.EntServeFragment;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.trail.data.TrailRecordRepository;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.router.service.ConferenceService;
import com.sankuai.waimai.router.Router;

import io.reactivex.schedulers.Schedulers;

/**
 * The main screen after login: the signed-in user's name and organization over the tab bar
 * (messages, contacts, work, me). Without a session it goes back to the login screen. At start it
 * fetches the user's organizations, frequent contacts and customized entries, then opens the
 * tab chosen in the settings (TabSettingActivity; the message tab until one is chosen).
 * Each tab's page (shortcuts, contacts, workbench, enterprise services) is made when
 * the tab is first chosen and kept.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    private static final int[] TABS = {R.id.tab_message, R.id.tab_contacts, R.id.tab_work, R.id.tab_me};

    private static final String PAGE_TAG = "main_page_";

    private TextView titleView;
    private int currentTab;

    public static void start(Context context) {
        start(context, null);
    }

    /** With a clicked push's extras (type, from, name): its chat opens over the main screen. */
    public static void start(Context context, Bundle pushExtras) {
        Intent intent = new Intent(context, MainActivity.class);
        if (pushExtras != null) {
            intent.putExtras(pushExtras);
        }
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
        currentTab = com.belrebex.qoffice.biz.setting.activity.TabSettingActivity.getDefaultTab();
        titleView = findViewById(R.id.main_title);
        TextView userView = findViewById(R.id.main_user);
        UserSession session = UserSession.getInstance();
        userView.setText(session.getUserName() + " · " + session.getOrgName());
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        AppHolder.getInstance().getConversationManager().start();
        Router.getService(ConferenceService.class, "").init(null);
        AppHolder.getInstance().getFrequentContactsManager().refresh().onErrorComplete().subscribe();
        AppHolder.getInstance().getAdvertManager().refresh().subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
        // records of the work track left unfinished or not yet uploaded
        TrailRecordRepository.getInstance().startRecordSync(this);
        disposables.add(AppHolder.getInstance().getOrgManager().syncOrganizations()
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(organizations -> onOrganizationsSynced(), e -> onOrganizationsSynced()));
        openPushChat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPushChat(intent);
    }

    /** A clicked push names its chat: type (1 private, 2 group), from (the chat's id) and name. */
    private void openPushChat(Intent intent) {
        String from = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            ChatDetailActivity.start(this, from, intent.getStringExtra("name"), intent.getIntExtra("type", 1), 0, false);
        }
    }

    private void onOrganizationsSynced() {
        UserSession session = UserSession.getInstance();
        ((TextView) findViewById(R.id.main_user)).setText(session.getUserName() + " · " + session.getOrgName());
        selectTab(currentTab);
    }

    /** The current organization was switched: the header and the pages made so far show the new one. */
    public void onOrganizationChanged() {
        UserSession session = UserSession.getInstance();
        ((TextView) findViewById(R.id.main_user)).setText(session.getUserName() + " · " + session.getOrgName());
        if (getPage(0) != null) {
            ((MessageTabFragment) getPage(0)).load();
        }
        if (getPage(1) != null) {
            ((ContactsTab) getPage(1)).refreshHint();
        }
        if (getPage(2) != null) {
            ((WorkFragment) getPage(2)).load();
        }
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
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
            Fragment page = fm.findFragmentByTag(PAGE_TAG + i);
            if (i == index && page == null) {
                transaction.add(R.id.main_content, newPage(i), PAGE_TAG + i);
            } else if (page != null) {
                if (i == index) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
        }
        transaction.commitNow();
        titleView.setText(((TextView) findViewById(TABS[index])).getText());
    }

    private static Fragment newPage(int index) {
        switch (index) {
            case 0:
                return new MessageTabFragment();
            case 1:
                return new ContactsTab();
            case 2:
                return new WorkFragment();
            default:
                return new EntServeFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: the album's photo for the avatar, asked for by the me tab (AvatarHelper.changeAvatar)
        if (requestCode == 123 && resultCode == RESULT_OK && getPage(3) != null) {
            ((EntServeFragment) getPage(3)).onAvatarPicked(data.getStringArrayListExtra(MultiPictureSelectorActivity.EXTRA_PATHS).get(0));
        }
        // the to-do list, opened from the work tab, returns: its counts may have changed
        if (requestCode == WorkFragment.REQUEST_BACKLOG && getPage(2) != null) {
            ((WorkFragment) getPage(2)).load();
        }
    }

    /** The page of the tab (0 messages, 1 contacts, 2 work, 3 me), null before it was chosen. */
    public Fragment getPage(int index) {
        return getSupportFragmentManager().findFragmentByTag(PAGE_TAG + index);
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
