/*
 * Shows organization ids with their pending counts and returns the one the user taps. start packs
 * the count map and the current selection into the intent, and onCreate reads them back to build
 * the adapter. onOrgSelected returns RESULT_OK with "selectedOrgId" and finishes, which the caller
 * reads in onActivityResult.
 */
package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.backlog.adapter.SwitchOrgAdapter;

import java.util.TreeMap;

public class SwitchOrgActivity extends SwipeBackActivity
        implements SwitchOrgAdapter.OnOrgSelectedListener {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_org;
    }


    /**
     * TreeMap is Serializable, so it travels in the intent as a serializable extra.
     */
    public static void start(Activity activity, TreeMap<Long, Integer> orgNums, long selected, int requestCode) {
        Intent intent = new Intent(activity, SwitchOrgActivity.class);
        intent.putExtra("orgNums", orgNums);
        intent.putExtra("selectedOrg", selected);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        // A missing "selectedOrg" extra reads as 0.
        TreeMap<Long, Integer> orgNums = (TreeMap<Long, Integer>) getIntent().getSerializableExtra("orgNums");
        long selected = getIntent().getLongExtra("selectedOrg", 0);
        SwitchOrgAdapter adapter = new SwitchOrgAdapter(orgNums, selected, this, this);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
    }

    @Override
    public void onOrgSelected(long orgId) {
        Intent intent = new Intent();
        intent.putExtra("selectedOrgId", orgId);
        setResult(RESULT_OK, intent);
        finish();
    }

}
