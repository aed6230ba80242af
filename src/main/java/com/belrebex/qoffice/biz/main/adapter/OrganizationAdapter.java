/*
 * Renders a list of organizations to choose from, marking the row whose id equals the selected id.
 * getView reuses or inflates a row, then sets its name, highlight colour and divider, and shows
 * either a mask label or a "more" button that opens the organization's contact details.
 * setSelectedId moves the mark and redraws the list, so selection lives only in this adapter's
 * field.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.main.contacts.ContactDetailLauncher;

import java.util.List;

public class OrganizationAdapter extends BaseListAdapter<OrganizationVo> {
    private Context context;
    /**
     * Starts at 0, so until setSelectedId is called a row is marked only if an organization has id
     * 0.
     */
    private long selectedId = 0;


    public OrganizationAdapter(Context context, List<OrganizationVo> items) {
        super(context, items);
        this.context = context;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list; for a non-empty list the position must be in range,
     * or get throws.
     */
    public OrganizationVo getOrganization(int pos) {
        if (items != null && items.size() != 0) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getOrganization(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list passes no recycled view; otherwise the old view
            // is reused and every part of it is reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_org_item, parent, false);
        }
        final OrganizationVo organization = items.get(position);
        final View line = ViewHolderUtils.findView(convertView, com.belrebex.ysx.R.id.line);
        FontIcon selectIv = (FontIcon) ViewHolderUtils.findView(convertView, com.belrebex.ysx.R.id.select_iv);
        TextView name = (TextView) ViewHolderUtils.findView(convertView, com.belrebex.ysx.R.id.name);
        TextView moreIcon = (TextView) ViewHolderUtils.findView(convertView, com.belrebex.ysx.R.id.more_icon);
        TextView tvMask = (TextView) ViewHolderUtils.findView(convertView, R.id.tv_school_mask);
        // The listener is set again on each bind so it captures this position's organization, not
        // the one the recycled view showed before.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(TrackingPage.SELECT_ORG_MORE);
                ContactDetailLauncher.start(context, organization.id, organization.name);
            }
        });

        // Only the last row hides its divider, and it uses INVISIBLE so the row keeps its height:
        // with 3 items, only position 2 has no visible line.
        if (position == getCount() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility and colour, because a reused view may still carry the
        // highlight from its previous row.
        if (organization.id == selectedId) {
            selectIv.setVisibility(View.VISIBLE);
            name.setTextColor(context.getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
        } else {
            selectIv.setVisibility(View.INVISIBLE);
            name.setTextColor(context.getResources().getColor(com.belrebex.cmcc.R.color.c_dark));
        }

        name.setText(organization.name);

        // For industryType 1 the mask label replaces the "more" button, so that row offers no link
        // to contact details; every other type gets the button.
        if (organization.industryType == 1) {
            tvMask.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
        } else {
            tvMask.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
