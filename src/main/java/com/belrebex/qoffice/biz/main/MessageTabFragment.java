/*
 * Builds the message tab from two sources. A four-column grid shows shortcuts that are fetched
 * asynchronously for the current organization. A vertical list shows conversations read from the
 * shared ConversationManager. Conversations whose cid is a message-box cid are left out of the
 * list, and their unread counts are summed into the box entry's text. The conversation list is
 * refilled in place on creation, on each resume and on each MessageVo event. Taps on the box
 * entry, the deal entry and a conversation row each start their own activity.
 */
package com.belrebex.qoffice.biz.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.MessageBoxActivity;
import com.belrebex.qoffice.biz.im.MessageDealActivity;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.adapter.MessageTabAdapter;
import com.belrebex.qoffice.biz.work.service.WorkCardService;
import com.belrebex.qoffice.biz.work.util.WorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab's shortcuts of the current organization (the card center's message-tab
 * cards); a shortcut opens its target. Below them the system-message box (with its unread total),
 * the messages to handle, and the conversations, newest first with their unread counts; a row
 * opens its chat.
 */
public class MessageTabFragment extends MBaseFragment {

    /**
     * Filled only by load(); it is created with a null shortcut list until the fetch returns.
     */
    private MessageTabAdapter adapter;
    /**
     * Shown only when a fetch succeeds with no shortcuts; on failure it keeps whatever state it
     * had.
     */
    private View empty;
    private TextView boxEntry;
    /**
     * This exact list instance is handed to conversationAdapter, so loadConversations must clear
     * and refill it rather than assign a new list; final keeps that link intact.
     */
    private final List<ConversationModel> conversations = new ArrayList<>();
    private CommonAdapter<ConversationModel> conversationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_tab, container, false);
        RecyclerView list = view.findViewById(R.id.message_tab_shortcuts);
        empty = view.findViewById(R.id.message_tab_empty);
        // Four shortcut cells per row.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new MessageTabAdapter(getActivity(), null);
        list.setAdapter(adapter);
        // Runs before boxEntry is looked up, which works because load only touches adapter and
        // empty, both set above; its result arrives later on the scheduler from applySchedulers.
        load();
        boxEntry = view.findViewById(R.id.message_tab_box);
        boxEntry.setOnClickListener(v -> MessageBoxActivity.start(getActivity()));
        view.findViewById(R.id.message_tab_deal).setOnClickListener(v -> MessageDealActivity.start(getActivity()));
        RecyclerView conversationList = view.findViewById(R.id.message_tab_conversations);
        conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new CommonAdapter<ConversationModel>(getActivity(), R.layout.message_tab_conversation, conversations) {
            @Override
            protected void convert(ViewHolder holder, ConversationModel item) {
                holder.setText(R.id.conversation_name, item.getName());
                holder.setText(R.id.conversation_content, EmojiUtils.getSmileText(getActivity(), item.getLastMessage()));
                holder.setText(R.id.conversation_time, TimeUtils.formatTime(item.getLastModifyTime()));
                // The count is written even when it is zero, but the next line hides it then: 0
                // gives GONE, 3 shows "3".
                holder.setText(R.id.conversation_unread, String.valueOf(item.getUnreadCount()));
                holder.getView(R.id.conversation_unread).setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
                // Opens the chat by the row's cid, name and type; the last two arguments are
                // always 0 and false here.
                holder.itemView.setOnClickListener(v -> ChatDetailActivity.start(getActivity(), item.getCid(),
                        item.getName(), item.getType(), 0, false));
            }
        };
        conversationList.setAdapter(conversationAdapter);
        // First fill, placed after both conversationAdapter and boxEntry exist, since
        // loadConversations needs both.
        loadConversations();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows and unread totals that may have changed while another screen was in
        // front.
        loadConversations();
    }

    /** A message sent or received: the list shows its conversation on top. */
    public void onEventMainThread(MessageVo message) {
        // Rebuilds the whole list from the manager rather than moving a single row.
        loadConversations();
    }

    /** The conversations, newest first; the system-message boxes are summed up in their entry. */
    public void loadConversations() {
        // Before onCreateView has run there is no adapter or box entry, so calls from onResume or
        // an event at that point do nothing.
        if (conversationAdapter == null) {
            return;
        }
        conversations.clear();
        int boxUnread = 0;
        ConversationManager manager = AppHolder.getInstance().getConversationManager();
        // Holds the manager's lock while iterating, so code that locks the same manager cannot
        // change its list mid-walk; list order is whatever getConversations returns.
        synchronized (manager) {
            for (ConversationModel model : manager.getConversations()) {
                // Example: two box conversations with 2 and 5 unread give boxUnread 7, and neither
                // appears as a row.
                if (CoreUtils.isMessageBoxCid(model.getCid())) {
                    boxUnread += model.getUnreadCount();
                } else {
                    conversations.add(model);
                }
            }
        }
        // A total of 0 shows the plain entry text; any positive total is formatted into the unread
        // variant.
        boxEntry.setText(boxUnread > 0 ? getString(R.string.im_box_entry_unread, boxUnread) : getString(R.string.im_box_entry));
        // Required because the backing list was mutated in place above.
        conversationAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches shortcuts for the organization current at call time; the subscription goes into the
     * base class's disposables, and an error only shows its message as a toast.
     */
    public void load() {
        disposables.add(WorkCardService.getInstance().getMessageTabShortcuts(WorkUtils.getCurrentOrgId())
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(shortcuts -> {
                    adapter.setShortCuts(shortcuts);
                    empty.setVisibility(shortcuts.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ErrorHandler.handleError(e, (code, message) -> showToast(message))));
    }
}
