/*
 * Shows and drives one conversation. onCreate resolves the title, taking a group's stored name
 * when none is passed, then gets the conversation from the manager, loads its stored messages by
 * time into the shared list and attaches the input fragment. The fragment's ready callback wires
 * the smile and extras keys and checks the mute state. New messages, reactions and mute changes
 * arrive as EventBus events on the main thread and update that same list, the adapter or the
 * input. The long-press menu, select mode and forward dialog all work on the messages and the
 * adapter's selection, while stickers go from the custom panel through the picker, a local copy
 * and an upload.
 */
package com.belrebex.qoffice.biz.im;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.protocol.msgstruct.EmojiMessage;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.PopupEmojiAdapter;
import com.belrebex.qoffice.biz.im.adapter.PopupMenuAdapter;
import com.belrebex.qoffice.biz.im.adapter.SelectConverAdapter;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.bean.ChatSelectItem;
import com.belrebex.qoffice.biz.im.bean.NamedCount;
import com.belrebex.qoffice.biz.im.fragment.ChatAddFragment;
import com.belrebex.qoffice.file.FileService;
import com.sankuai.waimai.router.Router;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.util.EventUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.data.ConversationVo;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A chat (extras: cid, name, type 1 private / 2 group, time, locate): its stored messages, oldest
 * first, scrolled to the first one sent at or after time; new ones are added as they come. The input
 * bar (InputFragment) sends text; its smile key opens the smile panel (the smileys, and the custom
 * stickers: a sticker is sent as a picture, the add key uploads a picture and keeps it as a
 * sticker), its "+" key the grid of extras (an urgent message). In a muted group the input is
 * disabled. A long press on a message offers the emoji reactions (one sent again takes it back),
 * to reply to it in its topic (group text messages), to keep it to handle later, and to forward it
 * (with the other messages checked then, to the conversations chosen); the reactions
 * are shown under their messages.
 */
public class ChatDetailActivity extends SwipeBackActivity {

    /**
     * type 1 is a private chat and 2 a group; time picks the first message to scroll to, and 0
     * selects the first stored message.
     */
    public static void start(Context context, String cid, String name, int type, long time, boolean locate) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        intent.putExtra("locate", locate);
        context.startActivity(intent);
    }

    /**
     * This list is shared with the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<MessageVo> messages = new ArrayList<>();
    /**
     * Holds the message load; it is disposed in onDestroy so a late answer does not reach a
     * finished screen.
     */
    private final CompositeDisposable loads = new CompositeDisposable();
    private ConversationVo conversation;
    private ChatMessageAdapter adapter;
    private ListView listView;
    private InputFragment inputFragment;
    private String cid;
    /**
     * Stays empty for private chats and unknown groups; it is also stored with each message kept
     * for later handling.
     */
    private String groupName = "";
    private int type;
    private View panel;
    private View smileLayout;
    private View addLayout;
    private EmojAdapter emojAdapter;
    /**
     * The smile bar's group icons, in order: the smileys, then the custom stickers; bar positions
     * follow this order.
     */
    private final List<Integer> smileGroups = Arrays.asList(R.drawable.smile_bar_1, R.drawable.smile_bar_custom);
    private final List<CustomSmileEntity> customSmiles = new ArrayList<>();
    /**
     * The request code of the sticker picture picker, matched in onActivityResult.
     */
    private static final int REQUEST_STICKER = 201;

    @Override
    public int getLayoutId() {
        return R.layout.chat_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        // A missing type is treated as a private chat.
        type = intent.getIntExtra("type", 1);
        String name = intent.getStringExtra("name");
        if (type == 2) {
            // Group cids are numeric; a non-numeric cid leaves groupName empty.
            try {
                GroupVo group = AppHolder.getInstance().getGroupManager().getGroup(Long.parseLong(cid));
                if (group != null) {
                    groupName = group.name;
                }
            } catch (NumberFormatException ignored) {
            }
            // A passed name wins; the group's stored name only fills in a missing one.
            if (TextUtils.isEmpty(name)) {
                name = groupName;
            }
        }
        ((TextView) findViewById(com.belrebex.cmcc.R.id.title)).setText(name);
        findViewById(com.belrebex.cmcc.R.id.back).setOnClickListener(v -> finish());
        // Released under the same cid in onDestroy.
        conversation = AppHolder.getInstance().getConversationManager().getConversation(cid, name, type);

        listView = (ListView) findViewById(R.id.chat_list);
        adapter = new ChatMessageAdapter(this, messages, conversation, false);
        listView.setAdapter(adapter);
        // The position maps straight onto messages because no header rows are added to the list.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showMessageMenu(messages.get(position));
            return true;
        });
        final long time = intent.getLongExtra("time", 0);
        // Errors are dropped, which leaves the list empty.
        loads.add(conversation.queryMessagesByTime(time).subscribe(list -> {
            messages.clear();
            messages.addAll(list);
            adapter.notifyDataSetChanged();
            // Defaults to the last message when every message is older than time; with send times
            // [10, 20, 30], time 25 selects index 2, time 40 falls back to index 2, and time 5
            // selects index 0.
            int position = messages.size() - 1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).sendTime >= time) {
                    position = i;
                    break;
                }
            }
            // max keeps the selection at 0 for an empty chat, where position is -1.
            listView.setSelection(Math.max(position, 0));
        }, e -> {
        }));

        panel = findViewById(R.id.cd_switchlayout);
        smileLayout = findViewById(R.id.chat_smile_layout);
        addLayout = findViewById(R.id.chat_detail_gridview);
        // Needs the adapter, so it must come after the adapter is created.
        loadEmojiUsers();
        inputFragment = InputFragment.newInstance(inputListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.input_fragmemt, inputFragment);
        transaction.commit();
        // Registered last, once the list and adapter that the event handlers use exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen clears the unread count, including the first time it is
        // shown.
        clearUnread();
    }

    /** This chat is seen: its unread count goes to 0. */
    private void clearUnread() {
        EventPushMessage message = new EventPushMessage();
        message.clearCid = cid;
        EventUtils.post(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loads.dispose();
        EventBus.getDefault().unregister(this);
        // Pairs with the getConversation call in onCreate.
        AppHolder.getInstance().getConversationManager().releaseConversation(cid);
    }

    /** A message of this chat that is not shown yet is added at the end; seen here, it leaves no unread count. */
    public void onEventMainThread(MessageVo message) {
        // Events for other chats are ignored; the cid extra must be non-null here.
        if (!cid.equals(message.cid)) {
            return;
        }
        // A message already listed with the same messageId, such as one the initial load returned,
        // is not added twice; the check scans every message.
        for (MessageVo m : messages) {
            if (m.messageId == message.messageId) {
                return;
            }
        }
        messages.add(message);
        adapter.notifyDataSetChanged();
        // Jumps to the newest message.
        listView.setSelection(messages.size() - 1);
        clearUnread();
    }

    /** The long-press menu: the emoji reactions above, the actions below. */
    private void showMessageMenu(final MessageVo message) {
        final List<NamedCount> items = new ArrayList<>();
        // Reply is offered only for group text messages that are not already part of a topic,
        // marked by topicId 0.
        if (message instanceof TextMessageVo && message.chatType == 2 && message.topicId == 0) {
            items.add(new NamedCount(getString(R.string.im_reply), R.string.im_icon_reply));
        }
        items.add(new NamedCount(getString(R.string.im_deal_add), R.string.icon_font_duigou11));
        items.add(new NamedCount(getString(R.string.im_forward), R.string.im_icon_forward));
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.chat_message_popup);
        final ViewPager emojiPager = (ViewPager) dialog.findViewById(R.id.popup_emoji_pager);
        emojiPager.setAdapter(new PopupEmojiAdapter(this, new PopupEmojiAdapter.EmojiClickListener() {
            @Override
            public void onMoreClick() {
                ((PopupEmojiAdapter) emojiPager.getAdapter()).setExpanded(true);
            }

            @Override
            public void onEmojiSelected(int id) {
                dialog.dismiss();
                // The dialog is dismissed first, then the reaction goes out through the
                // conversation.
                conversation.sendReaction(message, id);
            }
        }));
        RecyclerView menu = (RecyclerView) dialog.findViewById(R.id.popup_menu_list);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setAdapter(new PopupMenuAdapter(this, items, name -> {
            dialog.dismiss();
            // Entries are told apart by their labels, so two actions must never share a string.
            if (getString(R.string.im_reply).equals(name)) {
                ChatTopicActivity.start(this, (TextMessageVo) message);
            } else if (getString(R.string.im_forward).equals(name)) {
                // setSelectMode clears the selection, so the pressed message can only be added
                // after it.
                setSelectMode(true);
                adapter.getSelected().add(message);
            } else {
                // Any other label is the keep-for-later entry; the group name goes with it, and it
                // is empty for private chats.
                AppCore.getInstance().getDealMessageManager().add(message, groupName);
                showToast(R.string.im_deal_added);
            }
        }));
        dialog.show();
    }

    /** Select mode: the messages get check boxes and the input bar the batch bar. */
    private void setSelectMode(boolean select) {
        // Entering or leaving select mode always starts from an empty selection.
        adapter.clearSelected();
        adapter.setShowLongClick(select);
        adapter.notifyDataSetChanged();
        inputFragment.setSelectMode(select);
    }

    /**
     * The checked messages are sent on to the conversations chosen in a list; the chosen ones
     * show their avatars above it.
     */
    private void forwardSelected() {
        // Messages are taken in list order, oldest first, not in the order they were checked.
        final List<MessageVo> picked = new ArrayList<>();
        for (MessageVo m : messages) {
            if (adapter.getSelected().contains(m)) {
                picked.add(m);
            }
        }
        final List<ConversationModel> targets = new ArrayList<>();
        ConversationManager manager = AppHolder.getInstance().getConversationManager();
        // Copies the manager's conversations while holding its monitor, so the dialog works on a
        // list of its own.
        synchronized (manager) {
            for (ConversationModel model : manager.getConversations()) {
                // Message boxes cannot be forward targets.
                if (!CoreUtils.isMessageBoxCid(model.getCid())) {
                    targets.add(model);
                }
            }
        }
        // names[i] labels targets[i], so which in the choice callback indexes targets.
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getName();
        }
        final List<ConversationVo> chosen = new ArrayList<>();
        final RecyclerView avatars = new RecyclerView(this);
        avatars.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        avatars.setAdapter(new SelectConverAdapter(this, chosen));
        new AlertDialog.Builder(this).setTitle(R.string.im_forward_to).setView(avatars)
                .setMultiChoiceItems(names, null, (d, which, checked) -> {
                    ConversationModel target = targets.get(which);
                    // Any entry for the target's cid is removed before it is re-added when
                    // checked, so each conversation appears in chosen at most once; check,
                    // uncheck, check leaves one entry.
                    for (int i = chosen.size() - 1; i >= 0; i--) {
                        if (chosen.get(i).getCid().equals(target.getCid())) {
                            chosen.remove(i);
                        }
                    }
                    if (checked) {
                        // A new ConversationVo per target; these are the objects the messages are
                        // forwarded through.
                        chosen.add(new ConversationVo(target.getCid(), target.getName(), target.getType()));
                    }
                    avatars.getAdapter().notifyDataSetChanged();
                })
                .setPositiveButton(R.string.im_confirm, (d, w) -> {
                    // Every picked message goes to every chosen conversation, in order; with no
                    // target chosen, nothing is sent.
                    for (ConversationVo to : chosen) {
                        for (MessageVo m : picked) {
                            to.forward(m);
                        }
                    }
                    // Select mode ends only on confirm; cancel keeps the selection.
                    setSelectMode(false);
                })
                .setNegativeButton(R.string.im_cancel, null)
                .show();
    }

    private void loadEmojiUsers() {
        try {
            // Reactions are looked up by the numeric cid.
            adapter.setEmojiUsers(AppHolder.getInstance().getConversationManager().getDataStore()
                    .loadEmojiUsers(Long.parseLong(cid)));
        } catch (NumberFormatException notAChat) {
            // a message box has no reactions
        }
    }

    /** A reaction arrived (and is stored): the chat's reactions are shown anew. */
    public void onEventMainThread(EmojiMessage emoji) {
        // Reloads all of this chat's reactions, whichever chat the event belongs to.
        loadEmojiUsers();
    }

    /** Opens the panel (smiles or extras), or closes it when that one is open already. */
    private void togglePanel(View content) {
        // Tapping the key for the open content closes the panel and keyboard; tapping the other
        // key switches the content.
        if (panel.getVisibility() == View.VISIBLE && content.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel);
            content.setVisibility(View.GONE);
            return;
        }
        KPSwitchConflictUtil.showPanel(panel);
        smileLayout.setVisibility(content == smileLayout ? View.VISIBLE : View.GONE);
        addLayout.setVisibility(content == addLayout ? View.VISIBLE : View.GONE);
        // The smile pager is built only on first open, and stored stickers are copied in only
        // then.
        if (content == smileLayout && emojAdapter == null) {
            List<CustomSmileEntity> stored = AppHolder.getInstance().getCustomSmileManager().getAll();
            if (stored != null) {
                customSmiles.addAll(stored);
            }
            initSmilePager();
        } else if (content == addLayout && getSupportFragmentManager().findFragmentById(R.id.chat_add_page) == null) {
            ChatAddFragment grid = ChatAddFragment.newInstance(0, KeyboardUtil.getKeyboardHeight(this));
            grid.setItems(Arrays.asList(new ChatSelectItem(com.belrebex.ysx.R.drawable.mess_mess, getString(R.string.im_bida))),
                    v -> sendUrgent());
            // commitNow makes the fragment visible to findFragmentById at the next open.
            getSupportFragmentManager().beginTransaction().add(R.id.chat_add_page, grid).commitNow();
        }
    }

    /** The smileys and the custom stickers, a group each in the smile bar. */
    private void initSmilePager() {
        final ViewPager pager = (ViewPager) findViewById(R.id.chat_smile_viewpage);
        SmileBar smileBar = (SmileBar) findViewById(R.id.smileBar);
        smileBar.setResIds(smileGroups);
        // The adapter receives the same customSmiles list, so adding a sticker means rebuilding
        // the pager through this method.
        emojAdapter = new EmojAdapter(getSupportFragmentManager(), smileGroups, smileListener, customListener, null,
                KeyboardUtil.getKeyboardHeight(this), customSmiles);
        pager.setAdapter(emojAdapter);
        // A bar position maps to its page through that group's drawable id.
        smileBar.setSmileSelectListener(position -> pager.setCurrentItem(emojAdapter.getPageByResId(smileGroups.get(position))));
    }

    /** The typed text as an urgent message that asks for read receipts. */
    private void sendUrgent() {
        // Clears the stored firstusebida flag on every use, even when no text is sent.
        PreferenceUtils.getInstance().putBoolean("firstusebida", false);
        String text = inputFragment.getInputEdit().getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // Unlike onSend, the last two flags are true here; empty text sends nothing.
            conversation.sendText(text, false, null, null, true, true);
            inputFragment.getInputEdit().setText("");
        }
    }

    private final EmojSmileFragment.OnSmileSelectListener smileListener = new EmojSmileFragment.OnSmileSelectListener() {
        @Override
        public void onSmileSelected(String name) {
            // Inserts the named smiley into the input field.
            EmojiUtils.insertSmile(name, inputFragment.getInputEdit());
        }

        @Override
        public void onAddClick() {
            // This key of the smiley panel acts as backspace, sending one delete key press to the
            // input.
            inputFragment.getInputEdit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    };

    private final EmojCustomFragment.OnCustomSmileListener customListener = new EmojCustomFragment.OnCustomSmileListener() {
        @Override
        public void onAddClick() {
            // Any image type may be picked; the result comes back in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_STICKER);
        }

        @Override
        public void onSmileClick(CustomSmileEntity customSmile) {
            // A sticker is sent as an image, by its stored URL.
            conversation.sendImage(customSmile.getUrl());
        }
    };

    /** A picture chosen for a new sticker: uploaded, then kept as the last sticker. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and empty results are ignored.
        if (requestCode != REQUEST_STICKER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        final String mime = getContentResolver().getType(uri);
        // The MIME type decides whether it is a GIF when the type is known; otherwise the path's
        // extension decides, ignoring case, and a null path becomes the string "null", which does
        // not match.
        final boolean gif = mime != null ? "image/gif".equals(mime)
                : String.valueOf(uri.getPath()).toLowerCase().endsWith(".gif");
        final String path;
        try {
            // The upload works from a local file, so the content is copied first; a failed copy
            // shows the exception message.
            path = copyToFile(uri, mime);
        } catch (IOException e) {
            showToast(e.getMessage());
            return;
        }
        disposables.add(Router.getService(FileService.class, "file").uploadFileObservable(path, false)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(fileId -> {
                    // The sticker's index is the count before it is added, so it goes last; with 3
                    // stickers it gets index 3.
                    CustomSmileEntity smile = new CustomSmileEntity(null, CoreUtils.getDownloadUrl(fileId), path,
                            gif, customSmiles.size());
                    // Only a sticker that the manager accepts joins the list and the pager.
                    if (AppHolder.getInstance().getCustomSmileManager().add(this, smile)) {
                        customSmiles.add(smile);
                        // The pager is rebuilt so it sees the new sticker, then turned to the
                        // custom page.
                        initSmilePager();
                        ((ViewPager) findViewById(R.id.chat_smile_viewpage))
                                .setCurrentItem(emojAdapter.getPageByResId(R.drawable.smile_bar_custom));
                    }
                }, e -> showToast(e.getMessage())));
    }

    /** The chosen picture copied into a local file, whose path is returned; its extension gives the upload its type. */
    private String copyToFile(Uri uri, String mime) throws IOException {
        // Closed in the finally block below, after the copy or its failure.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException(uri.toString());
        }
        // The extension comes from the MIME type first, then from the last path segment, otherwise
        // none; image/png gives .png, and an unknown type with segment a.jpg gives .jpg.
        String ext = mime != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) : null;
        String name = String.valueOf(uri.getLastPathSegment());
        String suffix = ext != null ? "." + ext : name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        // The timestamp keeps sticker files apart in the app's private files directory.
        File file = new File(getFilesDir(), "sticker_" + System.currentTimeMillis() + suffix);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Copies in 8 KiB chunks until the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        // This absolute path is both uploaded and stored with the sticker.
        return file.getAbsolutePath();
    }

    /** Only a group can be muted: the input follows the server's answer and later changes. */
    private void checkGagState() {
        // Private chats are never muted, so no query is made for them.
        if (type != 2) {
            return;
        }
        // A failed query leaves the input as it is.
        disposables.add(AppHolder.getInstance().getConversationManager().queryGagState(Long.parseLong(cid))
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(this::setGagged, e -> {
                }));
    }

    private void setGagged(boolean gag) {
        if (gag) {
            inputFragment.disableInput();
            // A muted group also closes any open panel and the keyboard.
            KPSwitchConflictUtil.hidePanelAndKeyboard(panel);
        } else {
            inputFragment.enableInput();
        }
    }

    public void onEventMainThread(EventConversationChange change) {
        // Only mute changes for this chat trigger a new query.
        if (change.isModifyGag && cid.equals(change.cid)) {
            checkGagState();
        }
    }

    private final InputFragment.OnInputActionListener inputListener = new InputFragment.OnInputActionListener() {
        @Override
        public void onInputReady() {
            // These keys can be wired only once the fragment's views exist, which is why this
            // waits for onInputReady.
            inputFragment.setSmileClickListener(v -> togglePanel(smileLayout));
            inputFragment.setAddClickListener(v -> togglePanel(addLayout));
            // The mute query also waits until the input exists to be disabled.
            checkGagState();
        }

        @Override
        public void onSend() {
            String text = inputFragment.getInputEdit().getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // Sent as plain text, with both trailing flags false, unlike sendUrgent.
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
            // The batch bar's forward action sends the checked messages.
            forwardSelected();
        }
    };
}
