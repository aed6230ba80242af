/*
 * Shows one topic message as a list header with its replies below it, and lets the user post new
 * replies that carry @-mentions and emoji. On create, replies are read from the message store off
 * the main thread and put into the adapter-backed list. EventBus events then append new replies,
 * replace revoked ones or close the screen. Replies seen while scrolling are batched into a
 * pending set and flushed as read marks on each scroll and again on destroy. The input view is
 * added as a fragment, and its callbacks drive the input setup and the gag check.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventNewReplyMessage;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventRevokeMessage;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.core.util.EventUtils;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.bean.AtSpan;
import com.belrebex.qoffice.biz.im.data.ConversationVo;
import com.belrebex.qoffice.biz.im.fragment.InputTopicFragment;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.presenter.ChatTopicPresenter;
import com.belrebex.qoffice.biz.login.data.UserSession;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity for one topic thread; it works as the input fragment's panel listener and owns the
 * emoji panel, the mention spans and the read-mark batching for the replies it lists.
 */
public class ChatTopicActivity extends SwipeBackActivity implements InputTopicFragment.OnPanelListener {

    @BindView(R.id.chat_smile_layout)
    View mFaceLayout;

    @BindView(R.id.chat_add_viewpage)
    ViewPager mAddViewPage;

    @BindView(R.id.chat_smile_viewpage)
    ViewPager mFaceViewPage;

    @BindView(R.id.cd_switchlayout)
    KPSwitchPanelLinearLayout mPanelLy;

    @BindView(com.belrebex.cmcc.R.id.back)
    View mBack;

    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @BindView(R.id.set_icon)
    ImageView setIcon;
    @BindView(R.id.chv_smile)
    CommonHintView mHintSmile;

    @BindView(R.id.chv_hint)
    CommonHintView mHintView;

    @BindView(R.id.smileBar)
    SmileBar mSmileBar;
    @BindView(R.id.chat_list)
    ListView mChatList;
    @BindView(R.id.chat_detail_gridview)
    View mAddLayout;

    @BindView(com.belrebex.cmcc.R.id.title)
    TextView mTitleView;
    private AvatarImageView topicAvatar;
    private TextView topicNameView;
    private TextView topicTimeView;
    private TextView topicContentView;
    private View topicMessageView;
    private View topicDeletedView;
    /**
     * Message id of the topic now open, set in onCreate and reset to 0 in onDestroy; revoke events
     * compare against it to tell a revoked topic from a revoked reply.
     */
    public static long currentTopicId;

    @Override
    public BasePresenter providePresenter() {
        // Supplies a new ChatTopicPresenter to the base activity through createTopicAdapter.
        return createTopicAdapter();
    }

    /**
     * Entry point: the topic message travels as a Parcelable extra under "messageVo", which
     * onCreate reads back and requires.
     */
    public static void start(Context context, TextMessageVo vo) {
        Intent intent = new Intent(context, ChatTopicActivity.class);
        intent.putExtra("messageVo", vo);
        context.startActivity(intent);
    }

    private GroupVo group;
    private InputTopicFragment inputFragment;
    private View emojiButton;
    private View atButton;

    private Button sendButton;
    private EditText inputEdit;

    /**
     * Conversation for the topic's cid, fetched in onCreate and released in onDestroy; it sends
     * replies, marks reads and refreshes messages.
     */
    private ConversationVo messageManager;

    /**
     * The same list instance is handed to ChatMessageAdapter, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private List<MessageVo> messages = new ArrayList<>();
    /**
     * Replies seen on screen that still need a read mark; as a set, the same reply seen on several
     * scroll events is queued only once.
     */
    private Set<MessageVo> pendingReadMessages = new HashSet<>();
    /**
     * Mentions inserted into the input, each with its uid, display text and character range; they
     * are sent with the reply and cleared after each send.
     */
    private ArrayList<AtSpan> atSpans = new ArrayList<>();
    private ChatMessageAdapter chatAdapter;

    private String currentUserId;

    private TextMessageVo topicMessage;

    private String conversationCid;
    private int chatType;

    private boolean atAll;

    private boolean isGagged;
    /**
     * Updated on every scroll; new replies auto-scroll only when the list was already at its end.
     */
    private boolean isAtBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate and the status bar color after
        // it.
        AppUtils.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, getResources().getColor(com.belrebex.ysx.R.color.c_black_40));
        // Stores the current keyboard height so that showFaceLayout can tell later whether the
        // emoji pager must be rebuilt.
        keyboardHeight = KeyboardUtil.getKeyboardHeight(this);

        topicMessage = getIntent().getParcelableExtra("messageVo");
        // Without a topic message the screen has nothing to show, so it finishes at once.
        if (topicMessage == null) {
            finish();
            return;
        }
        currentTopicId = topicMessage.messageId;
        conversationCid = topicMessage.cid;
        // Topic threads are always opened as type 2 conversations; the @ picker, the background
        // lookup and the gag check depend on this value.
        chatType = 2;
        currentUserId = UserSession.getInstance().getUserId();

        messageManager = AppHolder.getInstance().getConversationManager().getConversation(conversationCid, "", chatType);
        // If the conversation manager returns no conversation, the activity closes before it
        // registers for events or builds any views.
        if (messageManager == null) {
            finish();
            return;
        }
        // Registering before initHeader means events can arrive from now on; onDestroy unregisters
        // the activity.
        EventBus.getDefault().register(this);
        // initHeader must run before the reply query below, because it creates chatAdapter, which
        // showMessages uses.
        initHeader();

        // Reads the stored replies on an IO thread and shows them on the main thread; errors are
        // ignored, and an empty result emits nothing.
        disposables.add(createMessageObservable().compose(SchedulerUtils.ioToMain())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<MessageVo>>() {
                    @Override
                    public void onNext(List<MessageVo> value) {
                        showMessages(value);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The input fragment gets inputListener; its onInputReady later calls initInput and
        // checkGagStatus once the fragment's views exist.
        inputFragment = InputTopicFragment.newInstance(inputListener);
        fragmentTransaction.add(R.id.input_fragmemt, inputFragment);
        fragmentTransaction.commit();
        EventTracker.onEvent(OfficeCodes.TOPIC_OPEN);
    }

    private Observable<List<MessageVo>> createMessageObservable() {
        // Defers the store query until subscription, so it runs on the scheduler chosen by the
        // caller.
        return Observable.create(emitter -> queryMessages(emitter));
    }

    private void queryMessages(ObservableEmitter<List<MessageVo>> emitter) throws Exception {
        // Fetches replies by the topic's cid and message id; onNext is called only for a non-empty
        // list, and onComplete is always called.
        List<MessageVo> list = AppCore.getInstance().getMessageStore().queryReplies(topicMessage.cid, topicMessage.messageId);
        if (CollectionUtils.isNotEmpty(list)) {
            emitter.onNext(list);
        }
        emitter.onComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posts an EventPushMessage whose clearCid is this conversation's cid each time the screen
        // comes to the front.
        EventPushMessage message = new EventPushMessage();
        message.clearCid = conversationCid;
        EventUtils.post(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static id so that revoke events no longer match a closed topic.
        currentTopicId = 0L;
        // Stops the shared player if one exists.
        if (ComponentContext.getInstance().getPlayer() != null) {
            ComponentContext.getInstance().getPlayer().stop();
        }
        AppHolder.getInstance().getConversationManager().releaseConversation(conversationCid);
        EventBus.getDefault().unregister(this);
        // Sends any read marks still pending, such as those queued by the last scroll.
        flushReadMarks();
    }

    private void showMessages(List<MessageVo> list) {
        updateMessages(list);
        // After a 300 ms delay the list jumps to row 0, the topic header, giving the list time to
        // lay out the new data first.
        HandlerUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                mChatList.setSelection(0);
            }
        }, 300);
    }

    private void updateMessages(List<MessageVo> list) {
        // Empty or null results leave the current list untouched instead of clearing it.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        messages.clear();
        messages.addAll(list);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the views are set up, so the window's decor view is ready for a background.
        applyChatBackground();
    }

    public ChatTopicPresenter createTopicAdapter() {
        return new ChatTopicPresenter();
    }

    /**
     * Clears the adapter's selection and switches long-click mode; turning it on also hides the
     * add and emoji panels and the keyboard panel.
     */
    private void updateChatState(boolean isShowLongClick) {
        if (chatAdapter != null) {
            chatAdapter.clearSelected();
            if (isShowLongClick) {
                chatAdapter.setShowLongClick(true);
                chatAdapter.notifyDataSetChanged();
                hideAddLayout();
                hideFaceLayout();
                hideKeyboardPanel();
            } else {
                chatAdapter.setShowLongClick(false);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Transcript mode is off, so the list does not follow new items by itself; scrollToBottom
        // and isAtBottom handle that.
        mChatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        View chatHeader = View.inflate(this, R.layout.chat_topic_header, null);
        topicAvatar = (AvatarImageView) chatHeader.findViewById(R.id.chat_topic_avatar);
        topicNameView = (TextView) chatHeader.findViewById(R.id.chat_topic_name);
        topicTimeView = (TextView) chatHeader.findViewById(R.id.chat_topic_time);
        topicContentView = (TextView) chatHeader.findViewById(R.id.chat_topic_content);
        topicMessageView = chatHeader.findViewById(R.id.chat_topic_message);
        topicDeletedView = chatHeader.findViewById(R.id.chat_topic_deleted);
        // The header takes list position 0, so list positions are offset by getHeaderViewsCount()
        // from indexes into messages.
        mChatList.addHeaderView(chatHeader);
        // Touching the list closes the panels and the keyboard.
        mChatList.setOnTouchListener(this::onChatListTouch);

        mChatList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Maps visible list positions to indexes into messages. Example: firstVisibleItem
                // 3, one header, 5 visible, no footer gives indexes 2 to 6 (endIndex 7); with
                // totalItemCount 8, 3 + 0 + 5 >= 8 sets isAtBottom.
                int beginIndex = firstVisibleItem;
                beginIndex -= mChatList.getHeaderViewsCount();
                int endIndex = beginIndex + visibleItemCount - mChatList.getFooterViewsCount();
                if (firstVisibleItem + mChatList.getFooterViewsCount() + visibleItemCount >= totalItemCount) {
                    isAtBottom = true;
                } else {
                    isAtBottom = false;
                }

                // The scan runs only when endIndex does not exceed the message count, and each
                // index is checked again against 0 and the size, because the header can make
                // beginIndex negative.
                if (endIndex <= messages.size()) {
                    for (int i = beginIndex; i < endIndex; i++) {
                        if (i >= 0 && i < messages.size()) {
                            MessageVo vo = messages.get(i);
                            // Queues a reply only when it needs a receipt (isNeedBack or isBida),
                            // is not yet read or acknowledged, was sent by someone else and is not
                            // type 3.
                            if ((vo.isNeedBack || vo.isBida) && !vo.isRead && !vo.isReadSuccess
                                    && !vo.getSendId().equals(currentUserId) && vo.type != 3) {
                                pendingReadMessages.add(messages.get(i));
                            }
                        }
                    }
                }
                // Flushes on every scroll callback, so newly seen replies get their read marks
                // while the user scrolls.
                flushReadMarks();
            }
        });


        // Built with the shared messages list and the conversation; the final true is passed as
        // the adapter's fourth argument.
        chatAdapter = new ChatMessageAdapter(this, messages, messageManager, true);
        mChatList.setAdapter(chatAdapter);

        // Links the keyboard to the switch panel layout so that the panel and the soft keyboard
        // can swap without a layout jump.
        KeyboardUtil.attach(this, mPanelLy, ChatTopicActivity::onPanelVisibilityChanged);
        // A topic flagged deleted or of type 9 shows the deleted placeholder instead of its
        // sender, content and time.
        if (topicMessage.isDelete || topicMessage.getType() == 9) {
            showTopicDeleted();
        } else {
            topicAvatar.setAvatar(topicMessage.name, topicMessage.sendId);
            // Content goes through EmojiUtils.getSmileText before display.
            topicContentView.setText(EmojiUtils.getSmileText(this, topicMessage.content));
            topicNameView.setText(topicMessage.name);
            topicTimeView.setText(TimeUtils.formatTime(topicMessage.sendTime));
        }

        mTvLocation.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                EventTracker.onEvent(OfficeCodes.TOPIC_LOCATE);
                // Opens the full group chat at the topic's send time, with the same exit animation
                // as closeTopic.
                ChatDetailActivity.start(ChatTopicActivity.this, topicMessage.cid, "", 2, topicMessage.sendTime, true);
                overridePendingTransition(
                        android.R.anim.fade_in,
                        com.belrebex.ysx.R.anim.push_bottom_out);
            }
        });
    }

    private boolean onChatListTouch(View v, MotionEvent event) {
        hideAddLayout();
        hideFaceLayout();
        hideKeyboardPanel();
        // Returning false leaves the touch to the list, so scrolling still works.
        return false;
    }

    private void showTopicDeleted() {
        // INVISIBLE keeps the header's space, while hiding the input container removes the reply
        // input altogether.
        topicMessageView.setVisibility(View.INVISIBLE);
        topicDeletedView.setVisibility(View.VISIBLE);
        // The locate action is disabled and greyed out as well.
        mTvLocation.setEnabled(false);
        mTvLocation.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray3));
        findViewById(R.id.input_fragmemt).setVisibility(View.GONE);
    }

    /**
     * 初始化输入框
     */
    private void initInput() {
        // Takes the views from the fragment, so this runs only after the fragment reports
        // onInputReady.
        emojiButton = inputFragment.getSmileIcon();
        sendButton = inputFragment.getSendButton();
        inputEdit = inputFragment.getInputEdit();
        atButton = inputFragment.getAtIcon();
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int length = text.length();

                // A change of more than 10 characters whose text contains "pinyin.cn" is cut out
                // again: the text before start and after start + count is kept and the caret goes
                // to its end.
                if (count > 10 && text.contains("pinyin.cn")) {
                    String sb = "";
                    if (start > 0) {
                        sb = text.substring(0, start);
                    }

                    if (start + count < length) {
                        sb += text.substring(start + count, length);
                    }
                    inputEdit.setText(sb);
                    if (sb.length() > 0) {
                        inputEdit.setSelection(sb.length());
                    }
                } else {
                    // Text is capped at 1000 characters; the caret keeps its old place unless that
                    // lies beyond the cut, e.g. a caret at 1005 moves to 1000.
                    if (length > 1000) {
                        int selEndIndex = Selection.getSelectionEnd(inputEdit.getText());// 原光标位置
                        String str = text.substring(0, 1000);
                        inputEdit.setText(str);
                        Editable editable = inputEdit.getText();
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                    } else {
                        // The send button shows only while the input has text.
                        if (TextUtils.isEmpty(s)) {
                            sendButton.setVisibility(View.GONE);
                        } else {
                            sendButton.setVisibility(View.VISIBLE);
                        }
                        if (chatType == 2) {
                            // Typing a new "@" (nothing removed in this change) opens the member
                            // picker with request code 100, which onActivityResult handles.
                            if (text.endsWith("@") && before == 0) {
                                SelectMemberActivity.startForResult(ChatTopicActivity.this, conversationCid, 1, 100);
                            } else {
                                // Once the "@all members" text is gone, atAll is reset and the
                                // mention spans are checked against the current text.
                                if (!text.contains("@" + getString(com.belrebex.ysx.R.string.all_member2))) {
                                    atAll = false;
                                    if (atSpans.size() > 0) {
                                        List<AtSpan> needRemoved = null;
                                        AtSpan span = atSpans.get(atSpans.size() - 1);
                                        int start0 = span.start;
                                        int end = span.end;
                                        String nstr = null;
                                        // Deleting one character at the last span's end removes
                                        // that whole span: the text becomes the part before
                                        // span.start plus the part from span.end on.
                                        if (before == 1 && start == end) {
                                            String str = inputEdit.getText().toString();
                                            nstr = str.substring(0, start0) + str.substring(end, str.length());
                                        }
                                        // Any span whose text no longer appears in the input is
                                        // dropped, so only mentions still visible are sent.
                                        for (AtSpan span2 : atSpans) {
                                            if (!text.contains(span2.text)) {
                                                if (needRemoved == null) {
                                                    needRemoved = new ArrayList<AtSpan>();
                                                }
                                                needRemoved.add(span2);
                                            }
                                        }
                                        if (needRemoved != null) {
                                            atSpans.removeAll(needRemoved);
                                        }
                                        if (nstr != null) {
                                            // Setting the new text calls this watcher again, which
                                            // then sees the shorter text.
                                            inputEdit.setText(nstr);
                                            inputEdit.setSelection(nstr.length());
                                        }
                                    }
                                }
                            }
                        }
                        // Clearing the input, for example after a send, also drops every mention
                        // span.
                        if (s.length() == 0) {
                            atSpans.clear();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the input closes the emoji and add panels and scrolls to the latest reply.
        inputEdit.setOnTouchListener(this::onInputTouch);

        emojiButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EventTracker.onEvent(OfficeCodes.TOPIC_INPUT);
                // Four cases: panel hidden or of zero height opens emoji and hides the keyboard;
                // keyboard showing swaps to emoji; emoji hidden shows it; emoji shown goes back to
                // the keyboard.
                if (mPanelLy.getHeight() == 0 || !mPanelLy.isVisible()) {
                    KPSwitchConflictUtil.showPanel(mPanelLy);
                    KeyboardUtil.hideKeyboard(inputEdit);
                    showFaceLayout();
                } else {
                    if (mPanelLy.isKeyboardShowing()) {
                        KPSwitchConflictUtil.showPanel(mPanelLy);
                        showFaceLayout();
                    } else {
                        if (mFaceLayout.getVisibility() == View.GONE) {
                            KPSwitchConflictUtil.showPanel(mPanelLy);
                            showFaceLayout();
                        } else {
                            hideFaceLayout();
                            KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
                            updateSendButton();
                        }
                    }
                }
            }
        });
        atButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                EventTracker.onEvent(OfficeCodes.TOPIC_AT);
                // The same picker and request code as typing "@".
                SelectMemberActivity.startForResult(ChatTopicActivity.this, conversationCid, 1, 100);
            }
        });
        Intent intent = getIntent();
        // An optional "text" extra prefills the input and opens the keyboard with the caret at the
        // end.
        String text = intent.getStringExtra("text");
        if (text != null) {
            inputEdit.setText(text);
            inputEdit.setSelection(text.length());
            KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
        }
        // Tells the fragment that the activity has attached its listeners.
        inputFragment.onInputInitialized();
    }

    private boolean onInputTouch(View v, MotionEvent event) {
        EventTracker.onEvent(OfficeCodes.TOPIC_INPUT);
        // Acts only on ACTION_DOWN, and returns false so that the EditText still takes focus and
        // opens the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAddLayout();
            hideFaceLayout();
            scrollToBottom();
        }
        return false;
    }

    private void updateSendButton() {
        // Only shows the button; hiding it for empty text is done by the text watcher.
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keyboard height used when the emoji pager was last built, first set in onCreate.
     */
    private int keyboardHeight = 0;

    private void showFaceLayout() {
        mFaceLayout.setVisibility(View.VISIBLE);
        //键盘没打开过或者键盘高度变化了都要重新初始化
        if (keyboardHeight != KeyboardUtil.getKeyboardHeight(this) || emojAdapter == null) {
            keyboardHeight = KeyboardUtil.getKeyboardHeight(this);
            initEmojPager();
        }
        // Reporting the emoji panel hides the add panel and scrolls the list to its end.
        onPanelSwitched(mFaceLayout.getId());
    }

    public List<CustomSmileEntity> customSmiles;

    private void loadCustomSmiles() {
        // Loads the custom smiles only once; a null result from the manager leaves an empty list.
        if (customSmiles == null) {
            customSmiles = new ArrayList<>();
            List<CustomSmileEntity> list = AppHolder.getInstance().getCustomSmileManager().getAll();
            if (list != null) {
                customSmiles.addAll(list);
            }
        }
    }

    List<Integer> smileResIds = new ArrayList<>();

    private void initSmileBar() {
        // The bar gets a single group icon, and the settings icon is hidden.
        smileResIds.clear();
        smileResIds.add(R.drawable.smile_bar_1);
        mSmileBar.setResIds(smileResIds);
        setIcon.setVisibility(View.GONE);
    }

    private void initEmojPager() {
        loadCustomSmiles();
        initSmileBar();
        // Picking a group in the bar moves the pager to that group's first page.
        mSmileBar.setSmileSelectListener(position -> scrollToSmileGroup(position));
        mSmileBar.setCurSelectedItem(0);
        // The adapter gets the group icons, the smile listener, the keyboard height and the custom
        // smiles.
        emojAdapter = new EmojAdapter(getSupportFragmentManager(), smileResIds, emojListener, null, null, KeyboardUtil.getKeyboardHeight(this), customSmiles);
        mHintSmile.initView(4 , 1);
        mHintSmile.setCurrent(0);
        mFaceViewPage.setAdapter(emojAdapter);
        // Each build adds another page listener to the same pager.
        mFaceViewPage.addOnPageChangeListener(new PagerListener());
    }

    private void scrollToSmileGroup(int position) {
        // Maps the bar position to the group's resource id and then to its first pager page.
        int i = emojAdapter.getPageByResId(smileResIds.get(position));
        mFaceViewPage.setCurrentItem(i);
        emojAdapter.notifyDataSetChanged();
    }

    private void checkGagStatus() {
        // Only group conversations have a gag state; the group is looked up once by its numeric
        // cid and cached.
        if (messageManager.getConversationType() == 2) {
            if (group == null) {
                group = AppHolder.getInstance().getGroupManager().getGroup(Long.valueOf(conversationCid).longValue());
            }
            if (group != null) {
                // Applies the stored gag list first, then asks the server for the current state.
                loadGagState();
                disposables.add(AppHolder.getInstance().getConversationManager().queryGagState(group.cid).compose(SchedulerUtils.ioToMain())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean value) {
                                onGagChecked(value);
                            }

                            // The input changes only when the state flips: gagged now but not
                            // before calls enableInput, and no longer gagged calls disableInput;
                            // the flag is stored after that.
                            public void onGagChecked(boolean gag) {
                                if (gag) {
                                    if (!isGagged) {
                                        enableInput();
                                    }
                                } else {
                                    if (isGagged) {
                                        disableInput();
                                    }
                                }
                                isGagged = gag;
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }));
            }
        }
    }

    private void applyChatBackground() {
        String chatBg = "";
        // For group chats the group's saved background, if any, is applied.
        if (chatType == 2) {
            GroupVo group = AppHolder.getInstance().getGroupManager().getGroup(Long.valueOf(conversationCid)
                    .longValue());
            if (group != null) {
                if (!TextUtils.isEmpty(group.chatBackgroud)) {
                    chatBg = group.chatBackgroud;
                }
            }
        }

        if (!TextUtils.isEmpty(chatBg)) {
            // The last character of a "local" value picks a bundled drawable, e.g. "local3" gives
            // hhbj_3; values with no case, such as 5 or 8, fall back to the activity background
            // color.
            if (chatBg.startsWith("local")) {
                int local = Integer.valueOf(chatBg.substring(
                        chatBg.length() - 1, chatBg.length()));
                switch (local) {
                    case 1:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_1);
                        break;
                    case 2:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_2);
                        break;
                    case 3:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_3);
                        break;
                    case 4:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_4);
                        break;

                    case 6:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_6);
                        break;
                    case 7:
                        getWindow().getDecorView().setBackgroundResource(R.drawable.hhbj_7);
                        break;
                    default:
                        getWindow().getDecorView().
                                setBackgroundColor(getResources().getColor(com.belrebex.ysx.R.color
                                        .activity_bg));
                        break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A "text" extra replaces the input text and moves the caret to its end.
            String text = intent.getStringExtra("text");
            if (text != null) {
                inputEdit.setText(text);
                inputEdit.setSelection(text.length());
            }
            String type = intent.getStringExtra("cid");
            // Intents for this conversation stay on this screen; intents for any other cid are
            // started as new activities and this topic closes.
            if (!TextUtils.isEmpty(type) && type.equals(conversationCid)) {
                MessageVo message = intent
                        .getParcelableExtra("message");
                ArrayList<MessageVo> messageVos = intent
                        .getParcelableArrayListExtra("messageList");

                // With neither a message nor a message list, a positive "time" extra reloads the
                // replies from that time; without one nothing happens.
                if (message == null && messageVos == null) {
                    long time = intent.getLongExtra("time", 0);
                    if (time <= 0) {
                        return;
                    }
                    disposables.add(messageManager.queryMessagesByTime(time)
                            .subscribeWith(new io.reactivex.observers.DisposableObserver<List<MessageVo>>() {
                                @Override
                                public void onNext(List<MessageVo> value) {
                                    showMessages(value);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }));
                } else {
                    // When a message or list was passed, long-click selection mode is switched
                    // off.
                    updateChatState(false);
                }
            } else {
                startActivity(intent);
                finish();
            }
        }
    }

    private void hideAddLayout() {
        if (mAddLayout != null) {
            mAddLayout.setVisibility(View.GONE);
        }
    }

    public class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // On each page change the hint dots are rebuilt when the group's page count differs
            // from the last one; the current dot is the offset inside the group, and the smile bar
            // follows the group index.
            int realPosition = emojAdapter.getGroupPageCount(position);
            if (lastEmojPage != realPosition) {
                lastEmojPage = realPosition;
                mHintSmile.initView(lastEmojPage, 1);
            }
            mHintSmile.setCurrent(position - emojAdapter.getGroupStartPage(position));
            int pos = emojAdapter.getGroupIndex(position);
            if (pos != mSmileBar.getmCurPosition())
                mSmileBar.setCurSelectedItem(pos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

    @Override
    public void onPanelDismissed() {
        // Calls the base loading view with false when the input panel is dismissed.
        showLoading(false);
    }

    @Override
    public void onLoadMore() {
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(this, msg);
        }
    }

    /**
     * Reads the pending set: replies still unread and unacknowledged go to markMessagesRead, and
     * only those already acknowledged leave the set, so the rest are passed again on the next
     * flush.
     */
    private void flushReadMarks() {
        if (pendingReadMessages.size() > 0) {
            List<MessageVo> uidList = new ArrayList<>(pendingReadMessages.size());
            List<MessageVo> tempList = new ArrayList<>(pendingReadMessages.size());

            for (MessageVo messageVo : pendingReadMessages) {
                if (!messageVo.isRead && !messageVo.isReadSuccess) {
                    uidList.add(messageVo);
                } else {
                    if (messageVo.isReadSuccess) {
                        tempList.add(messageVo);
                    }
                }
            }

            // Called even when uidList is empty, for example when every pending reply is already
            // acknowledged.
            messageManager.markMessagesRead(uidList);
            for (MessageVo messageVo : tempList) {
                pendingReadMessages.remove(messageVo);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void scrollToBottom() {
        if (mChatList == null) {
            return;
        }
        // Delays by 300 ms so the list has laid out new rows; getCount includes the header, so
        // count − 1 is the last row.
        ComponentContext.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mChatList.setSelection(mChatList.getCount() - 1);

            }
        }, 300);
    }

    /**
     * New replies go to the end of the list; the view follows them only if the user was already at
     * the bottom.
     */
    public void onEventMainThread(EventNewReplyMessage resultEvent) {
        if (CollectionUtils.isNotEmpty(resultEvent.list)) {

            messages.addAll(resultEvent.list);
            chatAdapter.notifyDataSetChanged();
            if (isAtBottom) {
                scrollToBottom();
            }
        }
    }

    private InputTopicFragment.OnTopicInputListener inputListener = new InputTopicFragment.OnTopicInputListener() {
        @Override
        public void onInputReady() {
            // initInput needs the fragment's views, and checkGagStatus may then lock the input it
            // just set up.
            initInput();
            checkGagStatus();
        }

        @Override
        public void onSend() {
            // The fragment's send action uses the same path as onSendClick.
            onSendClick();
        }
    };

    public void onEventMainThread(EventRevokeMessage resultEvent) {
        // A revoked topic turns the header into the deleted placeholder and hides the input; a
        // revoked reply replaces the first list entry with the same id.
        if (resultEvent.messageVo.messageId == currentTopicId) {
            showTopicDeleted();
        } else {
            if (CollectionUtils.isNotEmpty(messages)) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).messageId == resultEvent.messageVo.messageId) {
                        messages.set(i, resultEvent.messageVo);
                        chatAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(MessageVo message) {
        // Passes a message posted on the bus to the conversation for refreshing.
        messageManager.refreshMessage(message);
    }

    public void onEventMainThread(EventConversationChange result) {
        // The current user in a kick-out list closes the topic whatever the cid; otherwise quit or
        // destroy of this conversation closes it, and a gag change reloads the stored gag list.
        if (result.kickoutMemberIdList != null && result.kickoutMemberIdList.contains(currentUserId)) {
            closeTopic();
        } else if (!TextUtils.isEmpty(result.cid) && result.cid.equals(conversationCid)) {
            if (result.isQuit) {
                closeTopic();
            } else if (result.isDetroy) {
                closeTopic();
            } else if (result.isModifyGag && group != null) {
                loadGagState();
            }
        }

    }

    private void loadGagState() {
        // The preference holds a JSON list of gagged group ids; when it is empty or missing the
        // state stays as it was.
        String jsonGagList = PreferenceUtils.getInstance().getString("group_gag_list");
        if (!TextUtils.isEmpty(jsonGagList)) {
            List<Long> gagList = JsonUtils.fromJson(jsonGagList, new TypeToken<List<Long>>() {
            }.getType());
            // When the group is listed, isGagged is set and enableInput runs; otherwise isGagged
            // is cleared and disableInput runs.
            if (gagList.contains(group.cid)) {
                isGagged = true;
                enableInput();
            } else {
                isGagged = false;
                disableInput();
            }
        }
    }

    private void disableInput() {
        // Calls enableInput on the fragment.
        if (inputFragment != null) {
            inputFragment.enableInput();
        }
    }

    private void enableInput() {
        // Calls disableInput on the fragment and closes the emoji panel, the switch panel and the
        // keyboard.
        if (inputFragment != null) {
            inputFragment.disableInput();
            hideFaceLayout();
            hideKeyboardPanel();
            hideKeyboard();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the member picker. Example: input "hi @" drops its trailing "@" to
                // give "hi "; picking Ann appends "@Ann " plus a space, giving "hi @Ann  " with
                // span start 3 and end 8.
                case 100:
                    boolean isAll = data.getBooleanExtra("isAll", false);
                    String text = inputEdit.getText().toString();
                    if (isAll) {
                        atAll = true;
                    }
                    int pos = 0;
                    if (text.endsWith("@")) {
                        pos++;
                    }
                    String sb = text.substring(0, text.length() - pos);
                    StringBuilder sb2 = new StringBuilder(sb);
                    ArrayList<GroupMemberVo> list = data.getParcelableArrayListExtra("data");
                    ArrayList<AtSpan> temp = new ArrayList<AtSpan>();
                    if (list != null) {
                        for (GroupMemberVo groupMemberVo : list) {
                            AtSpan span = new AtSpan();
                            span.uid = groupMemberVo.uid;
                            span.text = "@" + groupMemberVo.name + " ";
                            boolean contains = false;
                            // Members already mentioned, matched by uid, are skipped so that
                            // nobody is mentioned twice.
                            for (AtSpan atSpan : atSpans) {
                                if (atSpan.uid.equals(span.uid)) {
                                    contains = true;
                                }
                            }
                            if (!contains) {
                                temp.add(span);
                            }
                        }
                    }
                    // Choosing all members appends only the "@all members" text; the spans in temp
                    // are still added to atSpans.
                    if (isAll) {
                        sb2.append("@").append(getString(com.belrebex.ysx.R.string.all_member2)).append(" ");
                    } else {
                        for (AtSpan span : temp) {
                            int start = sb2.length();
                            sb2.append(span.text).append(" ");
                            span.start = start;
                            span.end = sb2.length() - 1;
                        }
                    }
                    atSpans.addAll(temp);
                    // The rebuilt text goes through EmojiUtils.getSmileText again, so smiles
                    // already typed are shown as images, and the caret moves to the end.
                    CharSequence str = EmojiUtils.getSmileText(this, sb2.toString());
                    inputEdit.setText(str);
                    inputEdit.setSelection(sb2.length());
                    break;
                default:
                    break;
            }
        }
    }

    private void sendText(String message) {

        // The topic is attached as a ReplyVo with its sender, content, time and id, so the reply
        // is linked to this topic.
        ReplyVo replyMessage = null;
        if (topicMessage != null) {
            replyMessage = new ReplyVo();
            replyMessage.setUid(topicMessage.sendId);
            replyMessage.setName(topicMessage.name);
            replyMessage.setContent(topicMessage.content);
            replyMessage.setTime(topicMessage.sendTime);
            replyMessage.setTopicId(topicMessage.messageId);
        }
        messageManager.sendText(message, atAll, atSpans, replyMessage, false, false);
        // Clearing the input calls the text watcher again, which hides the send button and clears
        // the spans.
        inputEdit.setText("");
    }

    @OnClick(com.belrebex.cmcc.R.id.back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finish so it does not stay on screen over the previous
        // activity.
        KeyboardUtil.hideKeyboard(inputEdit);
        closeTopic();
    }

    private void closeTopic() {
        finish();
        overridePendingTransition(
                android.R.anim.fade_in,
                com.belrebex.ysx.R.anim.push_bottom_out);
    }

    void onSendClick() {
        // Whitespace-only input sends nothing, but the send event is still tracked and the mention
        // state is reset.
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            sendText(text);
            scrollToBottom();
        }
        EventTracker.onEvent(OfficeCodes.TOPIC_SEND);
        atSpans.clear();
        atAll = false;
    }

    /**
     * Starts at −1 so that the first page change always builds the hint dots.
     */
    private int lastEmojPage = -1;
    private EmojAdapter emojAdapter;

    private void onPanelSwitched(int id) {
        // Only one of the emoji and add panels stays shown; either way the list scrolls to its
        // end.
        if (id == mFaceLayout.getId()) {
            hideAddLayout();
        } else if (id == mAddLayout.getId()) {
            hideFaceLayout();
        }
        scrollToBottom();
    }

    private void hideFaceLayout() {
        if (mFaceLayout != null) {
            mFaceLayout.setVisibility(View.GONE);
        }
    }

    private void hideKeyboardPanel() {
        if (mPanelLy != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
        }
    }

    private EmojSmileFragment.OnSmileSelectListener emojListener = new EmojSmileFragment.OnSmileSelectListener() {
        @Override
        public void onSmileSelected(String text) {

            // Inserts the chosen smile's text into the input through EmojiUtils.insertSmile.
            EmojiUtils.insertSmile(text, inputEdit);
        }

        @Override
        public void onAddClick() {
            // The add slot acts as backspace by sending a DEL key-down to the input.
            KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEdit.dispatchKeyEvent(keyEventDown);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back release with the panel showing, the panel and keyboard close and the event is
        // consumed, so the screen stays open.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPanelLy != null && mPanelLy.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_topic;
    }

    // Keyboard visibility changes need no handling on this screen
    private static void onPanelVisibilityChanged(boolean visible) {
    }
}
