/*
 * Header row for the unselected-cards section: it binds tv_title from the ysx resources and sets a
 * fixed literal title in the constructor, so the adapter never rebinds it.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.ysx.R;

public class UnSelectedHeadHolder extends RecyclerView.ViewHolder {
    
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public UnSelectedHeadHolder(Context context, View v) {
        super(v);
        ButterKnife.bind(this, v);

        mTvTitle.setText("未添加场景");
    }

}
