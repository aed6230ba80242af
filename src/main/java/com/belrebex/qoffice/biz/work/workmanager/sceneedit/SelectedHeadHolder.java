/*
 * Header row for the selected-cards section: it binds tv_title from the ysx resources and sets a
 * fixed literal title once in the constructor, so it never needs binding by position.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.ysx.R;

public class SelectedHeadHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public SelectedHeadHolder(Context context, View v) {
        super(v);
        ButterKnife.bind(this, v);

        mTvTitle.setText("已添加场景");
    }

}
