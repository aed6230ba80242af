/*
 * Builds the rows of an organization picker for the to-do list: one row per organization in the
 * user session, with an "all" row in front whose count is the sum of the others. It marks the row
 * whose id equals the selected id. Three parallel lists hold id, name and count by the same index;
 * they are filled once in the constructor and only read afterwards. Tapping a row reports its id
 * to the listener and leaves the check mark where it was, since the selected id is fixed at
 * construction.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.backlog.utils.BacklogUtils;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The organizations to filter the to-dos by, each with its count: first "all" (id 0, the sum),
 * then the user's organizations. The selected one is checked.
 */
public class SwitchOrgAdapter extends RecyclerView.Adapter<SwitchOrgAdapter.Holder> {

    public interface OnOrgSelectedListener {
        void onOrgSelected(long orgId);
    }

    /**
     * Kept index-aligned with names and counts; after construction index 0 is always the "all"
     * row.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private final long selected;
    private final Context context;
    private final OnOrgSelectedListener listener;

    public SwitchOrgAdapter(Map<Long, Integer> orgNums, long selected, Context context, OnOrgSelectedListener listener) {
        this.selected = selected;
        this.context = context;
        this.listener = listener;
        int total = 0;
        for (UserSession.Organization org : UserSession.getInstance().getOrganizations()) {
            // A null map, or an organization absent from it, counts as 0. For example,
            // organizations A (5 in the map) and B (absent) get counts 5 and 0 and an "all" total
            // of 5.
            Integer count = orgNums == null ? null : orgNums.get(org.id);
            ids.add(org.id);
            names.add(org.name);
            counts.add(count == null ? 0 : count);
            total += count == null ? 0 : count;
        }
        // Inserted after the loop so the total is known; inserting at 0 in all three lists shifts
        // every organization down by one and keeps them aligned.
        ids.add(0, 0L);
        names.add(0, context.getString(R.string.backlog_all_orgs));
        counts.add(0, total);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_switch_org, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        long id = ids.get(position);
        holder.name.setText(names.get(position));
        // Counts above 99 are shown as "99+", so 120 reads "99+" while 42 reads "42".
        holder.count.setText(BacklogUtils.formatCount(counts.get(position)));
        // INVISIBLE rather than GONE keeps the check's space so the rows line up; a selected id of
        // 0 checks the "all" row.
        holder.check.setVisibility(id == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> listener.onOrgSelected(id));
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final View check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.switch_org_name);
            count = itemView.findViewById(R.id.switch_org_count);
            check = itemView.findViewById(R.id.switch_org_check);
        }
    }
}
