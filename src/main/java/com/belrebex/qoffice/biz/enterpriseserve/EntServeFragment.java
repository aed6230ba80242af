/*
 * Builds the me tab. onCreateView binds the views, draws the avatar from the session, wires the
 * entries, creates the presenter, starts its organization sync and then calls load. load fires
 * separate requests for the profile, cards, account manager, resource and hot activity, and each
 * request fills its own view when its answer arrives. The cards return through onGetMyCards, which
 * draws the rows and then asks for counts for the cards that have a data id. One avatar callback
 * serves the album, built-in and upload paths, redrawing the avatar and driving the loading
 * indicator.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AvatarHelper;
import com.belrebex.hncy.R;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EntServePresenter;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EntServeView;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.JsonRequester;
import com.belrebex.qoffice.biz.enterpriseserve.util.EnterpriseServeNavigator;
import com.belrebex.qoffice.biz.enterpriseserve.util.ServerParamFactory;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The "me" tab, the user's enterprise services: the profile (a tap on the avatar changes it, from
 * the album or to the default; the built-in avatars have their own entry), the account manager of the
 * organization, the user's service cards (with their counts; a card opens its page with the
 * user's parameters), the resource entry, the hot activity, and the team entries (create or
 * authorize a team), and the settings.
 */
public class EntServeFragment extends MBaseFragment implements EntServeView {
    /**
     * Passed as the source of the hot-activity request.
     */
    static final String HOT_SOURCE = "me";

    private EntServePresenter presenter;
    private TextView profileName;
    private TextView profileOrg;
    private TextView customer;
    private TextView resource;
    private TextView hot;
    private LinearLayout cards;
    private AvatarImageView avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ent_serve, container, false);
        profileName = view.findViewById(R.id.ent_profile_name);
        profileOrg = view.findViewById(R.id.ent_profile_org);
        customer = view.findViewById(R.id.ent_customer);
        resource = view.findViewById(R.id.ent_resource);
        hot = view.findViewById(R.id.ent_hot);
        cards = view.findViewById(R.id.ent_cards);
        avatar = view.findViewById(R.id.ent_avatar);
        // Without an avatar URL the view is drawn from the name and user id; otherwise it is drawn
        // from the URL.
        if (TextUtils.isEmpty(UserSession.getInstance().getAvatarUrl())) {
            avatar.setAvatar(UserSession.getInstance().getName(), UserSession.getInstance().getUserId());
        } else {
            avatar.setUser(UserSession.getInstance().getName(), UserSession.getInstance().getAvatarUrl());
        }
        // The cast requires the host activity to be an AppBaseActivity.
        avatar.setOnClickListener(v -> AvatarHelper.changeAvatar((AppBaseActivity) getActivity(), true, avatarCallback));
        view.findViewById(R.id.ent_avatar_builtin).setOnClickListener(v -> AvatarHelper.showAvatarPicker(getActivity(), false, avatarCallback));
        view.findViewById(R.id.ent_team_entry).setOnClickListener(v -> EnterpriseServeNavigator.showTeamEntry(getActivity()));
        view.findViewById(R.id.ent_authorize).setOnClickListener(v -> EnterpriseServeNavigator.openAuthorizePage(getActivity()));
        view.findViewById(R.id.ent_setting).setOnClickListener(v -> com.belrebex.qoffice.biz.setting.SettingActivity.start(getActivity()));
        // The presenter must exist before load, which calls into it, and is released in onDestroy.
        presenter = new EntServePresenter(this);
        presenter.sync();
        load();
        return view;
    }

    public void load() {
        // Posting to the view runs the text update on the UI thread, whatever thread the callback
        // arrives on.
        new JsonRequester().fetchProfile(profile -> profileName.post(() -> {
            profileName.setText(profile.getName());
            profileOrg.setText(profile.getOrgName());
        }));
        // false marks a visible, not silent, load; the result arrives in onGetMyCards.
        presenter.loadMyCards(false);
        // A null answer clears the manager line; otherwise the string formats the manager's name
        // and mobile.
        presenter.loadCustomerInfo(info -> customer.setText(info == null ? ""
                : getString(R.string.ent_customer_manager, info.getManagerName(), info.getManagerMobile())));
        // The callback reads vo directly, so it expects a non-null resource.
        presenter.loadCtResource(vo -> {
            resource.setText(vo.getTitle());
            resource.setOnClickListener(v -> CommonWebViewActivity.start(getActivity(), vo.getUrl()));
        });
        // With no hot activity the entry is hidden; otherwise it shows the title and opens the
        // page in the web view.
        presenter.loadHotActivity(HOT_SOURCE, response -> {
            hot.setVisibility(response == null ? View.GONE : View.VISIBLE);
            if (response != null) {
                hot.setText(response.getTitle());
                hot.setOnClickListener(v -> CommonWebViewActivity.start(getActivity(), response.getUrl()));
            }
        });
    }

    @Override
    public void onGetMyCards(List<MyCardVO> vos, boolean silent) {
        // Every call redraws all cards from scratch, so repeated loads do not pile up rows.
        cards.removeAllViews();
        // rows and vos share the same index, which the count callback relies on to put each count
        // in its row.
        List<TextView> rows = new ArrayList<>();
        ArrayList<Integer> dataIds = new ArrayList<>();
        for (MyCardVO card : vos) {
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_work_row, cards, false);
            row.setText(card.getName());
            // A card without a URL gets a row but no click action; with a URL, the server
            // parameters are appended when the row is tapped, not when it is built.
            if (!TextUtils.isEmpty(card.getUrl())) {
                row.setOnClickListener(v -> CommonWebViewActivity.start(getActivity(),
                        ServerParamFactory.buildServerParam().appendTo(card.getUrl())));
            }
            cards.addView(row);
            rows.add(row);
            // Only positive data ids are queried; 0 means the card shows no count.
            if (card.getDataId() > 0) {
                dataIds.add(card.getDataId());
            }
        }
        // With no ids to query, no count request is made and the rows keep their plain names.
        if (dataIds.isEmpty()) {
            return;
        }
        // Counts are keyed by data id, so cards that share a data id show the same count.
        presenter.loadDataNums(dataIds, (TreeMap<Integer, WorkNumText> nums) -> {
            // A null map leaves the plain names in place.
            if (nums == null) {
                return;
            }
            for (int i = 0; i < vos.size(); i++) {
                // For example, cards [A with id 3, B with id 0] and counts {3 → n} rename only A's
                // row, to the count string.
                WorkNumText num = nums.get(vos.get(i).getDataId());
                if (num != null) {
                    rows.get(i).setText(getString(R.string.ent_card_count, vos.get(i).getName(), num.getNum()));
                }
            }
        });
    }

    /** The album's photo for the avatar (request 123), handed on by the main screen. */
    public void onAvatarPicked(String path) {
        // Uploads the picked file; the shared callback redraws the avatar and handles the loading
        // indicator.
        AvatarHelper.uploadAvatarFile(getActivity(), path, avatarCallback);
    }

    private final AvatarHelper.AvatarCallback avatarCallback = new AvatarHelper.AvatarCallback() {
        @Override
        public void onSuccess() {
            // After a successful upload the avatar is redrawn from the name, with no URL.
            avatar.setUser(UserSession.getInstance().getName(), null);
        }

        @Override
        public void onAvatarChanged(Uri uri) {
            // A newly chosen avatar is shown at once from its URI.
            avatar.setUser(UserSession.getInstance().getName(), uri.toString());
        }

        @Override
        public void showLoading(String message) {
            ((AppBaseActivity) getActivity()).showLoading(message);
        }

        @Override
        public void hideLoading() {
            // Hiding goes through the fragment, while showing goes through the host activity.
            EntServeFragment.this.hideLoading();
        }
    };

    @Override
    public void showError(String message) {
        // Presenter errors appear as a toast.
        showToast(message);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
