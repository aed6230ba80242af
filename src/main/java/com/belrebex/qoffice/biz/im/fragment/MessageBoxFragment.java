/*
 * Shows one message-box tab. onCreateView splits the comma-separated box ids from the arguments,
 * loads those boxes' messages from the message store, and zeroes the unread counts of the matching
 * in-memory conversation models. The view is built in code: a RecyclerView filled by a
 * CommonAdapter over message_box_item, inside a FrameLayout, with a StandardEmptyView for the case
 * of no messages.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.app.AppCore;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One tab of the message box: the system messages of its boxes (argument "cids", comma-separated),
 * newest first. Showing them reads them: the unread counts of those boxes go to 0, which the message
 * box screen writes back when it closes.
 */
public class MessageBoxFragment extends BaseFragment {

    /**
     * Create the fragment only through this method, because onCreateView reads the "cids" argument
     * from the bundle set here.
     */
    public static MessageBoxFragment newInstance(String cids) {
        MessageBoxFragment fragment = new MessageBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cids", cids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String cids = getArguments().getString("cids");
        // The ids are not trimmed, so "12,34" gives ["12", "34"] but "12, 34" gives " 34", which
        // matches no conversation. An empty or null argument gives an empty list of boxes.
        List<String> boxes = TextUtils.isEmpty(cids) ? new ArrayList<>() : Arrays.asList(cids.split(","));
        List<MessageVo> messages = AppCore.getInstance().getMessageStore().queryByCids(boxes);
        // Matching uses exact string equality on the cid, so a conversation whose own cid is a
        // comma list, like a tab entry, matches no single box id.
        for (ConversationModel model : AppHolder.getInstance().getConversationManager().getConversations()) {
            if (boxes.contains(model.getCid())) {
                model.setUnreadCount(0);
            }
        }
        MyRecyclerView recyclerView = new MyRecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the list loaded above once, and nothing in this fragment adds to it
        // after it is built.
        recyclerView.setAdapter(new CommonAdapter<MessageVo>(getContext(), R.layout.message_box_item, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageVo item) {
                holder.setText(R.id.box_item_title, item.name);
                holder.setText(R.id.box_item_content, item.content);
                holder.setText(R.id.box_item_time, TimeUtils.formatTime(item.sendTime));
            }
        });
        StandardEmptyView emptyView = new StandardEmptyView(getContext());
        emptyView.setTitle(R.string.im_box_empty);
        emptyView.setMainButtonVisibility(View.GONE);
        FrameLayout root = new FrameLayout(getContext());
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setEmptyView(emptyView);
        return root;
    }
}
