/*
 * Shows the given frequent contacts followed by one extra "add" cell. Positions 0 to size-1 are
 * contacts; position size is the add cell, and a tap on it goes to the listener. The list is
 * stored as given and read at bind time, so changes to it appear once the adapter is notified.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;

import java.util.List;

/**
 * The strip of frequent contacts: each contact's avatar and name, then an "add" item.
 */
public class FrequentContactsAdapter extends RecyclerView.Adapter<FrequentContactsAdapter.Holder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    private final Activity activity;
    private final List<FrequentUserVo> users;
    private final OnAddClickListener listener;

    public FrequentContactsAdapter(Activity activity, List<FrequentUserVo> users, OnAddClickListener listener) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_frequent_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With three users there are four items, and position 3 is the add cell.
        if (position == users.size()) {
            holder.avatar.setImageResource(R.drawable.ic_frequent_add);
            holder.name.setText(R.string.contacts_frequent_add);
            holder.itemView.setOnClickListener(v -> listener.onAddClick());
        } else {
            FrequentUserVo user = users.get(position);
            // The avatar is drawn from the contact's name and uid.
            holder.avatar.setAvatar(user.name, user.uid);
            holder.name.setText(user.name);
            // Holders are recycled; without this, a holder last used for the add cell would keep
            // its add listener on a contact.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the add cell, so an empty list still shows one cell.
        return users.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AvatarImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.frequent_avatar);
            name = itemView.findViewById(R.id.frequent_name);
        }
    }
}
