/*
 * Lists pending backlog items for a chosen organization, with a title and count above the list.
 * The presenter loads the counts and the items and hands them back through onOrgCountsLoaded and
 * showBacklogs. Picking another organization goes through SwitchOrgActivity with request 1001: a
 * changed id sets needsReload, and the next onResume reloads. Signing goes through
 * AutographActivity with request 1002. startAutograph stores the item and sign data, and
 * onActivityResult uses them to submit the approval with the signature url.
 */
package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.hncy.R;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.qoffice.biz.autograph.AutographActivity;
import com.belrebex.qoffice.biz.backlog.adapter.BacklogListAdapter;
import com.belrebex.qoffice.biz.backlog.model.ButtonBusiness;
import com.belrebex.qoffice.biz.backlog.presenter.BacklogListPresenter;
import com.belrebex.qoffice.biz.backlog.presenter.BacklogListView;
import com.belrebex.qoffice.biz.backlog.utils.BacklogUtils;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BacklogListActivity extends SwipeBackActivity
        implements BacklogListAdapter.OnBacklogActionListener, BacklogListView {

    @BindView(com.belrebex.cmcc.R.id.title)
    TextView mTitle;

    @BindView(R.id.tv_count)
    TextView mTvCount;

    @BindView(R.id.fi_arrow)
    FontIcon mFiSwitch;

    @BindView(R.id.ll_switch)
    LinearLayout mLlSwitch;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.sev_empty)
    StandardEmptyView mEmptyView;

    private BacklogListAdapter adapter;

    /**
     * Pending counts keyed by organization id and sorted by id. Each onOrgCountsLoaded replaces
     * the map, and it is passed to SwitchOrgActivity as an extra.
     */
    private TreeMap<Long, Integer> orgCounts = new TreeMap<>();
    /**
     * Starts at 0 and changes only through the result of the organization switch.
     */
    private long selectedOrgId = 0;
    /**
     * Starts true so the first onResume loads. It is set again when another organization is picked
     * or a web page is opened, so the list reloads on return.
     */
    private boolean needsReload = true;

    // 用于待办审批获取待办及审批完接口提交用
    private BacklogInfo backlogInfo;
    private String pendingSignType;
    private ButtonBusiness buttonBusiness;

    @Override
    public int getLayoutId() {
        return R.layout.activity_backlog_list;
    }


    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BacklogListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public BacklogListPresenter providePresenter() {
        return new BacklogListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupOrgSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts come back through onOrgCountsLoaded and items through showBacklogs.
     */
    private void loadBacklogs() {
        ((BacklogListPresenter) getPresenter()).loadOrgCounts();
        ((BacklogListPresenter) getPresenter()).loadBacklogs(selectedOrgId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume on return, so an organization picked there is
        // loaded once here.
        if (needsReload) {
            loadBacklogs();
            needsReload = false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An unchanged id leaves everything as it is. A new id updates the title now, and the
            // list reloads on the next onResume.
            if (requestCode == 1001) {
                long orgId = data.getLongExtra("selectedOrgId", 0);
                if (selectedOrgId != orgId) {
                    needsReload = true;
                    selectedOrgId = orgId;
                    updateTitle();
                }
            } else if (requestCode == 1002) { // 电子签章
                // Relies on startAutograph having stored backlogInfo and buttonBusiness. The
                // returned url goes into the button business, which is serialized as the item's
                // business string and submitted with the stored sign type.
                Map<String, Object> dataMap = (Map<String, Object>) data.getSerializableExtra("autographResult");
                buttonBusiness.setApprove_sign_url((String) dataMap.get("url"));
                backlogInfo.setBusinessStr(JsonUtils.toJson(buttonBusiness));
                ((BacklogListPresenter) getPresenter()).approve(backlogInfo.getType(), backlogInfo.getBusinessId(), backlogInfo.getBusinessStr(), pendingSignType);
            }
        }
    }

    /**
     * The arrow and the tap handler exist only with more than one organization; otherwise the row
     * has no click listener.
     */
    private void setupOrgSwitch() {
        int orgNum = UserSession.getInstance().getOrganizations().size();
        if (orgNum > 1) {
            mFiSwitch.setVisibility(View.VISIBLE);
            mLlSwitch.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    SwitchOrgActivity.start(BacklogListActivity.this, orgCounts, selectedOrgId, 1001);
                }
            });
        }
    }

    /**
     * Both the back view and the system back key finish with RESULT_OK.
     */
    @OnClick(com.belrebex.cmcc.R.id.back)
    void back() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onOrgCountsLoaded(TreeMap<Long, Integer> orgCounts) {
        this.orgCounts = orgCounts;
        updateTitle();
    }

    /**
     * With a matching organization it shows that organization's name and count, and leaves the
     * count text unchanged if the map has no entry for it. Otherwise it shows the generic title
     * and the sum over all organizations, e.g. counts 3 and 5 show 8.
     */
    private void updateTitle() {
        OrganizationVo organizationVo = UserSession.getInstance().getOrganization(selectedOrgId);
        if (organizationVo != null) {
            mTitle.setText(organizationVo.name);
            mTvCount.setVisibility(View.VISIBLE);
            Integer num = orgCounts.get(selectedOrgId);
            if (num == null) {
                return;
            }
            mTvCount.setText(getString(R.string.org_number, BacklogUtils.formatCount(num)));
        } else {
            mTitle.setText(getString(R.string.backlog_desc));
            Integer totalNum = 0;
            for (Map.Entry<Long, Integer> numEntry : orgCounts.entrySet()) {
                totalNum += numEntry.getValue();
            }
            mTvCount.setText(getString(R.string.org_number, BacklogUtils.formatCount(totalNum)));
        }

    }

    /**
     * The adapter and layout manager are created on the first non-empty result; later results only
     * replace the adapter's data.
     */
    @Override
    public void showBacklogs(List<BacklogInfo> backlogInfos) {
        if (CollectionUtils.isEmpty(backlogInfos)) {
            mRvList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRvList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new BacklogListAdapter(backlogInfos, this, this);
                mRvList.setLayoutManager(new LinearLayoutManager(this));
                mRvList.setAdapter(adapter);
            } else {
                adapter.setData(backlogInfos);
            }
        }
    }

    @Override
    public void refresh() {
        loadBacklogs();
    }

    /**
     * 待办审批提交
     *
     * @param type         待办类型
     * @param businessId   待办业务Id
     */
    @Override
    public void approve(int type, String businessId, String finalContent, String pendingSignType) {
        ((BacklogListPresenter) getPresenter()).approve(type, businessId, finalContent, pendingSignType);
    }

    @Override
    public void openWebPage(String url) {
        // Flags a reload, so returning from the opened page refreshes the list.
        needsReload = true;
        // A web address opens in the web view, an app page (e.g. documents to sign) by its router path.
        CommonRedirectActivity.redirect(this, url);
    }

    /**
     * Keeps the item and sign data for the request 1002 result before the signing screen opens.
     */
    @Override
    public void startAutograph(BacklogInfo backlogInfo, String pendingSignType, ButtonBusiness buttonBusiness) {
        this.backlogInfo = backlogInfo;
        this.pendingSignType = pendingSignType;
        this.buttonBusiness = buttonBusiness;
        AutographActivity.startForResult(this, 1002);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

}
