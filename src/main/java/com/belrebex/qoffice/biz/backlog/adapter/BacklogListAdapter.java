/*
 * Binds each BacklogInfo to an item_backlog row and routes taps through OnBacklogActionListener.
 * The approve button is built on each bind from the row's business JSON; the adapter only chooses
 * which callback to call, and the listener does the request or opens the signature pad.
 */
package com.belrebex.qoffice.biz.backlog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.hncy.R;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.qoffice.biz.backlog.model.ButtonBusiness;

import java.util.List;

/**
 * Rows of the to-do list: title and content; a to-do with a page opens it when tapped, one whose
 * business data has an approve button shows the button. Approving asks for an e-signature first
 * when the button says so.
 */
public class BacklogListAdapter extends RecyclerView.Adapter<BacklogListAdapter.Holder> {

    public interface OnBacklogActionListener {
        /**
         * finalContent receives the row's raw business JSON string, not a parsed value.
         */
        void approve(int type, String businessId, String finalContent, String pendingSignType);

        void openWebPage(String url);

        void startAutograph(BacklogInfo backlogInfo, String pendingSignType, ButtonBusiness buttonBusiness);
    }

    private List<BacklogInfo> items;
    private final Context context;
    private final OnBacklogActionListener listener;

    public BacklogListAdapter(List<BacklogInfo> items, Context context, OnBacklogActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds every row; the list is used as given, and null shows
     * no rows.
     */
    public void setData(List<BacklogInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_backlog, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BacklogInfo info = items.get(position);
        holder.title.setText(info.getTitle());
        holder.content.setText(info.getContent());
        // Setting null on rows without a page clears a listener that a recycled holder may still
        // carry from an earlier row.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(info.getUrl()) ? null : v -> listener.openWebPage(info.getUrl()));
        // Parsed on every bind; an empty business string skips parsing and hides the button.
        ButtonBusiness button = TextUtils.isEmpty(info.getBusinessStr()) ? null
                : JsonUtils.fromJson(info.getBusinessStr(), ButtonBusiness.class);
        if (button == null || TextUtils.isEmpty(button.getButton_name())) {
            // Hidden explicitly because a recycled holder may have shown the button for another
            // row; its old click listener stays, but a gone view gets no clicks.
            holder.approve.setVisibility(View.GONE);
            return;
        }
        holder.approve.setVisibility(View.VISIBLE);
        holder.approve.setText(button.getButton_name());
        holder.approve.setOnClickListener(v -> {
            // need_sign 1 opens the signature pad with the parsed button; any other value approves
            // at once, passing the sign type as given.
            if (button.getNeed_sign() == 1) {
                listener.startAutograph(info, button.getSign_type(), button);
            } else {
                listener.approve(info.getType(), info.getBusinessId(), info.getBusinessStr(), button.getSign_type());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView approve;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.backlog_title);
            content = itemView.findViewById(R.id.backlog_content);
            approve = itemView.findViewById(R.id.backlog_approve);
        }
    }
}
