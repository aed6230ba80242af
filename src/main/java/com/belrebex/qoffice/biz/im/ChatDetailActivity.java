package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.util.EventUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.data.ConversationVo;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A chat (extras: cid, name, type 1 private / 2 group, time, locate): its stored messages, oldest
 * first, scrolled to the first one sent at or after time; new ones are added as they come. The input
 * bar (InputFragment) sends text. A long press on a message offers to reply to it in its topic
 * (group text messages) and to keep it to handle later.
 */
public class ChatDetailActivity extends SwipeBackActivity {

    public static void start(Context context, String cid, String name, int type, long time, boolean locate) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        intent.putExtra("locate", locate);
        context.startActivity(intent);
    }

    private final List<MessageVo> messages = new ArrayList<>();
    private final CompositeDisposable loads = new CompositeDisposable();
    private ConversationVo conversation;
    private ChatMessageAdapter adapter;
    private ListView listView;
    private InputFragment inputFragment;
    private String cid;
    private String groupName = "";

    @Override
    public int getLayoutId() {
        return R.layout.chat_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        int type = intent.getIntExtra("type", 1);
        String name = intent.getStringExtra("name");
        if (type == 2) {
            try {
                GroupVo group = AppHolder.getInstance().getGroupManager().getGroup(Long.parseLong(cid));
                if (group != null) {
                    groupName = group.name;
                }
            } catch (NumberFormatException ignored) {
            }
            if (TextUtils.isEmpty(name)) {
                name = groupName;
            }
        }
        ((TextView) findViewById(com.belrebex.cmcc.R.id.title)).setText(name);
        findViewById(com.belrebex.cmcc.R.id.back).setOnClickListener(v -> finish());
        conversation = AppHolder.getInstance().getConversationManager().getConversation(cid, name, type);

        listView = (ListView) findViewById(R.id.chat_list);
        adapter = new ChatMessageAdapter(this, messages, conversation, false);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showMessageMenu(messages.get(position));
            return true;
        });
        final long time = intent.getLongExtra("time", 0);
        loads.add(conversation.queryMessagesByTime(time).subscribe(list -> {
            messages.clear();
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            int position = messages.size() - 1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).sendTime >= time) {
                    position = i;
                    break;
                }
            }
            listView.setSelection(Math.max(position, 0));
        }, e -> {
        }));

        inputFragment = InputFragment.newInstance(inputListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.input_fragmemt, inputFragment);
        transaction.commit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventPushMessage message = new EventPushMessage();
        message.clearCid = cid;
        EventUtils.post(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loads.dispose();
        EventBus.getDefault().unregister(this);
        AppHolder.getInstance().getConversationManager().releaseConversation(cid);
    }

    /** A message of this chat that is not shown yet is added at the end. */
    public void onEventMainThread(MessageVo message) {
        if (!cid.equals(message.cid)) {
            return;
        }
        for (MessageVo m : messages) {
            if (m.messageId == message.messageId) {
                return;
            }
        }
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private void showMessageMenu(final MessageVo message) {
        final List<String> items = new ArrayList<>();
        if (message instanceof TextMessageVo && message.chatType == 2 && message.topicId == 0) {
            items.add(getString(R.string.im_reply));
        }
        items.add(getString(R.string.im_deal_add));
        final ListDialog dialog = new ListDialog(this, items.toArray(new String[0]));
        dialog.setOnItemClickListener((parent, view, which, id) -> {
            dialog.dismiss();
            if (getString(R.string.im_reply).equals(items.get(which))) {
                ChatTopicActivity.start(this, (TextMessageVo) message);
            } else {
                AppCore.getInstance().getDealMessageManager().add(message, groupName);
                showToast(R.string.im_deal_added);
            }
        });
        dialog.show();
    }

    private final InputFragment.OnInputActionListener inputListener = new InputFragment.OnInputActionListener() {
        @Override
        public void onInputReady() {
        }

        @Override
        public void onSend() {
            String text = inputFragment.getInputEdit().getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                conversation.sendText(text, false, null, null, false, false);
                inputFragment.getInputEdit().setText("");
            }
        }

        @Override
        public void onExtraClick() {
        }

        @Override
        public void onDelete() {
        }

        @Override
        public void onCollect() {
        }

        @Override
        public void onForward() {
        }
    };
}
