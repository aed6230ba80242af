/*
 * Fragment for the contacts tab. onCreateView binds the views, then builds the pager of contact
 * tabs with its TabLayout, an optional banner icon taken from the advert manager's type-5 list, an
 * unread dot driven by conversation "6", and a horizontal list of frequent contacts whose
 * collapsed state persists in the preference "contacts_tab_collapse". onResume recomputes the
 * call-settings dot. Taps are routed through onViewClicked. The add button opens a person picker,
 * while the menu opens a search over the current frequent users with request code 9999, and
 * onActivityResult passes that selection to inviteMembers. Two onEventMainThread handlers refresh
 * the badge and the frequent list.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import android.support.design.widget.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.component.util.CollectionUtils;
import android.support.v7.widget.LinearLayoutManager;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.FrequentContactsAdapter;
import com.belrebex.qoffice.biz.contacts.data.impl.SearchHintProvider;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.main.contacts.adapter.ContactsTabAdapter;
import com.belrebex.qoffice.biz.main.frequent.FrequentListActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingCallActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsTab extends MBaseFragment implements AppBaseActivity.OnMenuClickListener, FrequentContactsAdapter.OnAddClickListener {

    @BindView(R.id.call_icon)
    FontIconTextView callIcon;
    @BindView(R.id.tv_search_hint)
    TextView mTvSearchHint;
    @BindView(com.belrebex.ysx.R.id.title_icon)
    SimpleDraweeView titleIcon;
    @BindView(R.id.icon_layout)
    View iconLayout;
    @BindView(R.id.gif_banner_tv)
    TextView gifBannerTv;
    @BindView(com.belrebex.ysx.R.id.banner_view)
    RollPagerView bannerView;
    @BindView(com.belrebex.ysx.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.ysx.R.id.vhl_viewpager)
    ViewPager viewPager;

    @BindView(R.id.user_recycler_view)
    RecyclerView userRecyclerView;
    @BindView(R.id.collapse_btn)
    TextView collapseBtn;
    @BindView(R.id.all_btn)
    TextView allBtn;
    @BindView(com.belrebex.ysx.R.id.arrow)
    FontIcon arrowBtn;

    @BindView(com.belrebex.cmcc.R.id.back)
    View back;

    /**
     * Kept from ButterKnife.bind so onDestroyView can null the bound fields; after that, the view
     * fields are null until onCreateView runs again.
     */
    private Unbinder unbinder;

    private ContactsTabAdapter contactsAdapter;

    /**
     * Read only in onCreateView, so it must be set before the view is created; changing it later
     * has no effect on the current view.
     */
    private boolean showBackButton;

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    /**
     * The adapter receives this same list object, and the EventFrequentRefresh handler only
     * redraws, so the rows come from whatever this reference holds.
     */
    private List<FrequentUserVo> frequentUsers;
    private FrequentContactsAdapter frequentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_tab_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (showBackButton) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> onBackClick(v));
        }
        // initViewPager must run before updateImBadge, which calls into contactsAdapter; with the
        // order reversed the adapter would still be null.
        initViewPager();
        loadBanner();
        updateImBadge();
        initUserList();
        mTvSearchHint.setText(SearchHintProvider.getHint(getContext()));
        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_SHOW);
        return view;
    }

    private void onBackClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCallDot();
    }

    private void updateCallDot() {
        // The dot is shown only while "extra_first_call_setting_dot" is still true (its default);
        // tapping the call icon clears it for good. On API 28 and up the permission to read the
        // call log is also checked, on API 23 to 27 only overlay permission, and below that only
        // the "setting_call" flag. Example on API 28: "setting_call" true and overlay allowed, but
        // no call-log permission, so the dot is shown.
        boolean firstCall = PreferenceUtils.getInstance().getBoolean("extra_first_call_setting_dot", true);
        if (firstCall) {
            boolean callTip = PreferenceUtils.getInstance().getBoolean("setting_call");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                callIcon.showDot(!callTip || !Settings.canDrawOverlays(getActivity()) || !AppUtils.hasPermission(Manifest.permission.READ_CALL_LOG));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                callIcon.showDot(!callTip || !Settings.canDrawOverlays(getActivity()));
            } else {
                callIcon.showDot(!callTip);
            }
        } else {
            callIcon.showDot(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment whose onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
    }


    private void initViewPager(){
        // The pager's fragments are managed by the activity's fragment manager, not the fragment's
        // child manager.
        contactsAdapter = new ContactsTabAdapter(getActivity(), getActivity().getSupportFragmentManager());
        viewPager.setAdapter(contactsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each known tab type sends a pair of tracking events; type 6 sends only the
                // OfficeCodes event, and any other value sends none.
                switch (contactsAdapter.getTabType(position)) {
                    case 1:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_CLOUD);
                        EventTracker.onEvent(TrackingPage.CONTACTS_TAB_CLOUD);
                        break;
                    case 2:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_SAME_WORK);
                        EventTracker.onEvent(TrackingPage.CONTACTS_TAB_SAME_WORK);
                        break;
                    case 3:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_FUSION);
                        EventTracker.onEvent(TrackingPage.CONTACTS_TAB_FUSION);
                        break;
                    case 4:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_FRIENDS);
                        EventTracker.onEvent(TrackingPage.CONTACTS_TAB_FRIENDS);
                        break;
                    case 5:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_PERSONAL);
                        EventTracker.onEvent(TrackingPage.CONTACTS_TAB_PERSONAL);
                        break;
                    case 6:
                        EventTracker.onEvent(OfficeCodes.CONTACTS_TAB_PARTNER);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set, so the TabLayout builds its tabs from the adapter's
        // pages and stays in step with swipes.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void updateImBadge() {
        // Only conversation "6" drives the dot; a missing conversation or zero unread count turns
        // it off.
        ConversationModel model = (ConversationModel) AppHolder.getInstance().getConversationManager().getConversation("6");
        if (model != null && model.getUnreadCount() > 0) {
            contactsAdapter.setShowUnreadDot(true);
        } else {
            contactsAdapter.setShowUnreadDot(false);
        }
    }

    private void loadBanner(){
        // Only the first item of the list is used. If the list is empty, iconLayout keeps the
        // visibility set in the layout file.
        ArrayList<Customize> customize = AppHolder.getInstance().getAdvertManager().getCustomizeList(5);
        if (CollectionUtils.isNotEmpty(customize)) {
            Customize cus = customize.get(0);
            if (!TextUtils.isEmpty(cus.getImgUrl())) {
                iconLayout.setVisibility(View.VISIBLE);

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(cus.getImgUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                titleIcon.setController(controller);

                String title = cus.getName();
                // Names longer than 4 characters are cut to their first 3 plus an ellipsis:
                // "ABCDE" becomes "ABC…", while "ABCD" stays as it is.
                if (!TextUtils.isEmpty(title) && title.length() > 4) {
                    title = title.substring(0, 3) + "…";
                }
                gifBannerTv.setText(title);

                iconLayout.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        EventTracker.onEvent(OfficeCodes.CONTACTS_BANNER);
                        CommonRedirectActivity.redirect(getActivity(), cus.getAction());
                    }
                });

            } else {
                iconLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Can be called from outside while the view is absent or already unbound, when the bound
     * fields are null, hence the checks. It restarts the banner animation if it has one and
     * reloads the search hint.
     */
    public void refreshHint() {
        if (titleIcon != null && titleIcon.getController() != null) {
            Animatable animatable = titleIcon.getController().getAnimatable();
            if (animatable != null) {
                animatable.start();
            }
        }
        if (mTvSearchHint != null) {
            mTvSearchHint.setText(SearchHintProvider.getHint(getContext()));
        }
    }

    private void initUserList() {

        // Defaults to false, so the list starts expanded until the user collapses it.
        boolean collapse = PreferenceUtils.getInstance().getBoolean("contacts_tab_collapse", false);
        if (!collapse) {
            userRecyclerView.setVisibility(View.VISIBLE);
            collapseBtn.setText(R.string.contacts_shrink);
            arrowBtn.setText(com.belrebex.ysx.R.string.icon_font_shang);
        }else {
            userRecyclerView.setVisibility(View.GONE);
            collapseBtn.setText(R.string.contacts_expand);
            arrowBtn.setText(com.belrebex.ysx.R.string.icon_font_xia);
        }

        frequentUsers = AppHolder.getInstance().getFrequentContactsManager().getFrequentUsers();
        frequentAdapter = new FrequentContactsAdapter(getActivity(), frequentUsers, this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        userRecyclerView.setAdapter(frequentAdapter);
    }

    public void onEventMainThread(EventConversationChange eventConversationChange) {
        // Only changes to conversation "6" affect this tab's badge; all others are ignored.
        if (eventConversationChange.cid.equals("6")) {
            updateImBadge();
        }
    }

    public void onEventMainThread(EventFrequentRefresh eventFrequentRefresh) {
        // The adapter is null until initUserList has run.
        if (frequentAdapter != null) {
            frequentAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({com.belrebex.ysx.R.id.search_layout, R.id.add_friends, R.id.title_layout, R.id.all_btn, R.id.call_icon, R.id.collapse_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.ysx.R.id.search_layout:
                EventTracker.onEvent(OfficeCodes.CONTACTS_SEARCH);
                // The hint currently shown is passed on to the search screen.
                SearchActivity.start(getContext(), 0, "", mTvSearchHint.getText().toString());
                EventTracker.onEvent(TrackingPage.CONTACTS_SEARCH);
                break;
            case R.id.add_friends:
                EventTracker.onEvent(OfficeCodes.CONTACTS_ADD_FRIENDS);
                AddFriendsActivity.start(getActivity(), 1);
                break;
            case R.id.title_layout:
            // Both ids share one toggle. The current visibility decides the direction, and the new
            // state is saved so that initUserList restores it on the next view creation.
            case R.id.collapse_layout:
                if (userRecyclerView.getVisibility() == View.VISIBLE) {
                    EventTracker.onEvent(TrackingPage.FREQUENT_COLLAPSE);
                    PreferenceUtils.getInstance().putBoolean("contacts_tab_collapse", true);
                    userRecyclerView.setVisibility(View.GONE);
                    collapseBtn.setText(R.string.contacts_expand);
                    arrowBtn.setText(com.belrebex.ysx.R.string.icon_font_xia);
                } else {
                    EventTracker.onEvent(TrackingPage.FREQUENT_EXPAND);
                    PreferenceUtils.getInstance().putBoolean("contacts_tab_collapse", false);
                    userRecyclerView.setVisibility(View.VISIBLE);
                    collapseBtn.setText(R.string.contacts_shrink);
                    arrowBtn.setText(com.belrebex.ysx.R.string.icon_font_shang);
                }
                break;
            case R.id.all_btn:
                EventTracker.onEvent(TrackingPage.FREQUENT_ALL);
                FrequentListActivity.start(getActivity());
                break;

            case R.id.call_icon:
                // Hides the dot right away and stores false, so updateCallDot keeps it hidden from
                // then on.
                callIcon.showDot(false);
                PreferenceUtils.getInstance().putBoolean("extra_first_call_setting_dot", false);
                EventTracker.onEvent(OfficeCodes.CONTACTS_CALL_SETTING);
                SettingCallActivity.start(getActivity());
                break;

        }
    }

    @Override
    public void onAddClick() {
        EventTracker.onEvent(TrackingPage.FREQUENT_ADD);
        ArrayList<UserVo> selectList = new ArrayList<>();
        // The current frequent users are converted to UserVo objects holding only their uid and
        // passed to the picker as the existing selection.
        if (frequentUsers.size() > 0) {
            for (FrequentUserVo userVo : frequentUsers) {
                UserVo user = new UserVo();
                user.uid = Long.valueOf(userVo.uid);
                selectList.add(user);
            }
        }
        SelectPersonActivity.start(getActivity(), 4, 1, 50, 1, 19, selectList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 is the request code used when opening the member search from onMenuClick
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            // Reads the "selectList" extra with an unchecked cast; a null or empty result skips
            // the invite.
            ArrayList<PinyinMemberAble> list = (ArrayList<PinyinMemberAble>) IntentWrapper.getExtra(data, "selectList");
            if (CollectionUtils.isNotEmpty(list)) {
                ArrayList<String> uids = new ArrayList<>();
                for (PinyinMemberAble item : list) {
                    uids.add(item.getUid());
                }
                inviteMembers(uids);
            }
        }
    }

    private void inviteMembers(ArrayList<String> uids) {
        showLoading();
        // The subscription is added to the inherited disposables container. The loading state is
        // hidden on both success and error, so it never stays on screen after the call ends.
        disposables.add(AppHolder.getInstance().getFrequentContactsManager().addFrequentUsers(uids)
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // The handler's error text is shown as a toast; the code it passes is not
                        // used.
                        ErrorHandler.handleError(e, new com.lib.function.callback.BiConsumer<Integer, String>() {
                            @Override
                            public void accept(Integer code, String errorInfo) {
                                showToast(errorInfo);
                            }
                        });
                    }
                }));
    }

    @Override
    public void onMenuClick() {
        // With no frequent users the search is never opened, so a 9999 result only comes back when
        // the list had entries.
        if (CollectionUtils.isEmpty(frequentUsers)) {
            return;
        }
        List<PinyinMemberAble> list = new ArrayList<>();
        list.addAll(frequentUsers);

        // 9999 must match the request code checked in onActivityResult, or the returned selection
        // is ignored.
        CommonSearchActivity.start(getActivity(), list, new ArrayList<>(), 9999);


    }
}
