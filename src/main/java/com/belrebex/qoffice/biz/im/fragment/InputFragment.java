/*
 * Chat input bar that binds the text field, send button, icon row, menu row and batch-edit bar,
 * and forwards send, forward, delete and collect clicks to the OnInputActionListener given to
 * newInstance. The host picks a layout with setMode and applies it with refreshLayoutForMode.
 * createView also runs that refresh once, so a mode set before the view exists takes effect on its
 * own, while a later one needs an explicit call. The enable, disable, show and hide methods post
 * to the UI thread and do nothing before the view exists. setSelectMode swaps the bottom container
 * for the batch-edit bar and restores the saved visibilities on exit.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.utils.UiThreadUtils;
import com.belrebex.core.widget.ZanIconfont;
import com.belrebex.core.widget.audio.AudioRecorderButton;
import com.belrebex.hncy.R;

/**
 * 输入框
 *
 */
public class InputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through newInstance and not kept in the arguments, so a fragment built any other
     * way has none; every callback is null-checked.
     */
    protected OnInputActionListener listener;

    protected TextView sendView;
    protected EditText inputEdit;
    protected FontIcon addIcon;
    protected FontIcon extraIcon;
    protected FontIcon voiceIcon;
    protected FontIcon smileIcon;
    protected FontIcon smileBtnIcon;
    protected View huojianLayout;
    protected ZanIconfont zanIcon;
    protected View editBatchView;
    protected View bottomLine;
    private View forwardView;
    private View deleteView;
    private View collectView;
    private View bottomContainer;
    private View rootView;
    private View addDotView;
    private AudioRecorderButton audioButton;

    private View inputTextLayout;
    private View atIcon;
    private View photoIcon;
    private View meetIcon;
    private View menuLayout;
    private View collectionView;

    /**
     * Mode inputs stored by setMode and read only by refreshLayoutForMode.
     */
    private String chatId;
    private int inputMode;
    private boolean isLocked;
    private boolean isBlocked;

    /**
     * Visibilities of the bar and the bottom container, captured when select mode begins and put
     * back when it ends; both start at 0, which is View.VISIBLE.
     */
    private int savedInputVisibility;
    private int savedBottomVisibility;

    public View getSendView() {
        return sendView;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public View getAddIcon() {
        return addIcon;
    }

    public FontIcon getVoiceIcon() {
        return voiceIcon;
    }

    public FontIcon getSmileIcon() {
        return smileIcon;
    }

    public View getHuojianLayout() {
        return huojianLayout;
    }

    public View getInputLayout() {
        return inputTextLayout;
    }

    public AudioRecorderButton getAudioButton() {
        return audioButton;
    }

    public ZanIconfont getZanIcon() {
        return zanIcon;
    }

    public View getAtIcon() {
        return atIcon;
    }

    public View getPhotoIcon() {
        return photoIcon;
    }

    public View getMeetIcon() {
        return meetIcon;
    }

    public View getCollectionIcon() {
        return collectionView;
    }

    public static InputFragment newInstance(OnInputActionListener listener) {
        InputFragment fragment = new InputFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater);
    }

    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        View rootView = inflater.inflate(R.layout.chat_input_normal, null);
        bindViews(rootView);
        bindExtraViews(rootView);
        // Applies whatever setMode stored before the view existed. With no earlier call, the
        // defaults (mode 0, not locked or blocked, null id) reach the last branch, which only
        // hides the menu row.
        refreshLayoutForMode();
        return rootView;
    }

    protected void bindViews(View rootView) {
        this.rootView = rootView;
        sendView = (TextView) rootView.findViewById(R.id.chat_detail_send);
        inputEdit = (EditText) rootView.findViewById(R.id.chat_detail_text);
        addIcon = (FontIcon) rootView.findViewById(R.id.detail_add);
        voiceIcon = (FontIcon) rootView.findViewById(R.id.chat_detail_voice);
        smileIcon = (FontIcon) rootView.findViewById(R.id.chat_smile_btn);
        smileBtnIcon = (FontIcon) rootView.findViewById(R.id.smile_btn);
        extraIcon = (FontIcon) rootView.findViewById(R.id.chat_detail_add);
        huojianLayout = rootView.findViewById(R.id.chat_huojian_layout);
        bottomLine = rootView.findViewById(com.belrebex.ysx.R.id.bottom_line);
        bottomContainer = rootView.findViewById(R.id.bottomContainer);

        sendView.setOnClickListener(this);

        audioButton = (AudioRecorderButton) rootView.findViewById(R.id.audio);
        inputTextLayout = rootView.findViewById(R.id.chat_detail_text_layout);
        atIcon = rootView.findViewById(R.id.chat_at_btn);
        photoIcon = rootView.findViewById(R.id.chat_photo);
        meetIcon = rootView.findViewById(R.id.chat_mess_meet);
        menuLayout = rootView.findViewById(com.belrebex.ysx.R.id.menu_layout);
        collectionView = rootView.findViewById(R.id.chat_collection);
    }

    protected void bindExtraViews(View rootView) {
        forwardView = rootView.findViewById(R.id.forword);
        deleteView = rootView.findViewById(R.id.delete);
        collectView = rootView.findViewById(R.id.collect);
        editBatchView = rootView.findViewById(R.id.editbatch);
        addDotView = rootView.findViewById(R.id.add_dot_view);
        // Only these three batch actions and the send view route through onClick; the add and
        // smile icons get their listeners from the setters below.
        forwardView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        zanIcon = (ZanIconfont) rootView.findViewById(R.id.input_zan);
    }

    /**
     * Takes a View visibility constant; the call is ignored before the views are bound.
     */
    public void setAddDotVisibility(int status) {
        if (addDotView != null)
            addDotView.setVisibility(status);
    }

    public void setZanVisibility(int status) {
        if (zanIcon != null)
            zanIcon.setVisibility(status);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so the listener can use the getters and setters that need
        // bound views.
        if (listener != null) {
            listener.onInputReady();
        }
    }

    /**
     * Only stores the values; the visible layout changes when refreshLayoutForMode runs.
     */
    public void setMode(String chatId, int mode, boolean isLocked, boolean isBlocked) {
        this.chatId = chatId;
        this.inputMode = mode;
        this.isLocked = isLocked;
        this.isBlocked = isBlocked;
    }

    public void refreshLayoutForMode() {
        // This branch wins over the others: mode 3, a locked or blocked chat, or chat id "19999"
        // hides the menu row and shows add and smile even when the mode is 1 or 2. Example: mode 1
        // with isLocked true ends here.
        if (inputMode == 3
                || isLocked
                || isBlocked
                || "19999".equals(chatId)) {
            menuLayout.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            smileIcon.setVisibility(View.VISIBLE);
        } else if (inputMode == 1
                || inputMode == 2) {
            menuLayout.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            smileIcon.setVisibility(View.GONE);
            // Mode 1 shows the collection entry without the @ icon; mode 2 shows @ without the
            // collection entry.
            if (inputMode == 1) {
                atIcon.setVisibility(View.GONE);
                collectionView.setVisibility(View.VISIBLE);
            } else {
                atIcon.setVisibility(View.VISIBLE);
                collectionView.setVisibility(View.GONE);
            }
        } else {
            // Any other mode only hides the menu row and leaves add and smile as they were.
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both add icons get the same listener, so either one triggers the same action.
     */
    public void setAddClickListener(View.OnClickListener listener) {
        if (addIcon != null) {
            addIcon.setOnClickListener(listener);
        }
        if (extraIcon != null) {
            extraIcon.setOnClickListener(listener);
        }
    }

    public void setSmileClickListener(View.OnClickListener listener) {
        if (smileIcon != null) {
            smileIcon.setOnClickListener(listener);
        }
        if (smileBtnIcon != null) {
            smileBtnIcon.setOnClickListener(listener);
        }
    }

    public void setAddVisible(boolean isShow) {
        if (addIcon != null) {
            // The add icon is forced hidden while the menu row shows, which matches the mode 1 and
            // 2 layout where add is gone.
            if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
                isShow = false;
            }
            addIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * There are no null checks, so call this only after the view is created.
     */
    public void applyTheme() {
        bottomLine.setBackgroundColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray3));
        voiceIcon.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
        smileIcon.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
        addIcon.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
        sendView.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
        inputEdit.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.s_text_main_color));
    }

    public void showInputBar() {
        if (rootView != null) {
            // Posting lets callers on any thread use this; the rootView check itself runs on the
            // calling thread first.
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    rootView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideInputBar() {
        if (rootView != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    rootView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void enableInput() {
        if (rootView != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    sendView.setEnabled(true);
                    inputEdit.setEnabled(true);
                    addIcon.setEnabled(true);
                    voiceIcon.setEnabled(true);
                    smileIcon.setEnabled(true);
                    huojianLayout.setEnabled(true);
                    zanIcon.setEnabled(true);
                    // The hint set by disableInput is cleared when input returns.
                    inputEdit.setHint("");

                    // These go through setViewEnabled, which skips views missing from the layout;
                    // the views above are used directly.
                    setViewEnabled(smileBtnIcon, true);
                    setViewEnabled(atIcon, true);
                    setViewEnabled(collectionView, true);
                    setViewEnabled(photoIcon, true);
                    setViewEnabled(meetIcon, true);
                    setViewEnabled(extraIcon, true);
                }
            });
        }
    }

    public void disableInput() {
        if (rootView != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    sendView.setEnabled(false);
                    inputEdit.setEnabled(false);
                    addIcon.setEnabled(false);
                    voiceIcon.setEnabled(false);
                    smileIcon.setEnabled(false);
                    huojianLayout.setEnabled(false);
                    zanIcon.setEnabled(false);
                    // Any draft is discarded and the muted hint takes its place.
                    inputEdit.setText("");
                    inputEdit.setHint("禁言中");

                    setViewEnabled(smileBtnIcon, false);
                    setViewEnabled(atIcon, false);
                    setViewEnabled(collectionView, false);
                    setViewEnabled(photoIcon, false);
                    setViewEnabled(meetIcon, false);
                    setViewEnabled(extraIcon, false);
                }
            });
        }
    }

    private void setViewEnabled(View view, boolean enabled) {
        if (view != null) view.setEnabled(enabled);
    }

    public boolean isInputBarHidden() {
        // Only GONE counts as hidden, not INVISIBLE; the view must already exist.
        return rootView.getVisibility() == View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forword:
                if (listener != null) listener.onForward();
                break;
            case R.id.delete:
                if (listener != null) listener.onDelete();
                break;
            case R.id.collect:
                if (listener != null) listener.onCollect();
                break;
            case R.id.chat_detail_send:
                if (listener != null) listener.onSend();
                break;
            default:
                break;
        }
    }

    public void setSelectMode(boolean inSelectMode) {
        // Leaving select mode while not in it returns early, so the saved values, which may still
        // be their defaults, are not applied.
        if (editBatchView.getVisibility() == View.GONE && !inSelectMode) {
            return;
        }
        if (inSelectMode) {
            // Saves only on the first entry; a repeated entry would otherwise save the select-mode
            // state and lose the real one.
            if (editBatchView.getVisibility() == View.GONE) {
                savedInputVisibility = rootView.getVisibility();
                savedBottomVisibility = bottomContainer.getVisibility();
            }
            // The bar itself is forced visible so the batch-edit bar inside it can show. Example:
            // a bar that was GONE before entry is saved as GONE and returns to GONE on exit.
            rootView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
            editBatchView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(savedInputVisibility);
            bottomContainer.setVisibility(savedBottomVisibility);
            editBatchView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles all three batch actions together; needs the bound views.
     */
    public void setOperationsEnabled(boolean enabled) {
        forwardView.setEnabled(enabled);
        deleteView.setEnabled(enabled);
        collectView.setEnabled(enabled);
    }

    /**
     * onInputReady comes from onViewCreated; onSend, onDelete, onCollect and onForward come from
     * onClick.
     */
    public interface OnInputActionListener {
        void onInputReady();
        void onSend();
        void onExtraClick();
        void onDelete();
        void onCollect();
        void onForward();
    }
}
