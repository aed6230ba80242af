/*
 * Topic chat input bar with a text field, a send button and smile and @ icons; only the send click
 * is forwarded, to the OnTopicInputListener given to newInstance. When the view is created, it
 * first calls onPanelDismissed on the host activity if that activity implements OnPanelListener,
 * and then calls the listener's onInputReady. The host later calls onInputInitialized, which calls
 * onLoadMore on the same activity. enableInput and disableInput post to the UI thread and do
 * nothing before the view exists.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.utils.UiThreadUtils;
import com.belrebex.hncy.R;

public class InputTopicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by newInstance; each use is null-checked.
     */
    protected OnTopicInputListener listener;

    protected Button sendButton;
    protected EditText inputEdit;
    protected FontIcon smileIcon;
    protected FontIcon atIcon;
    protected View bottomLine;

    /**
     * Non-null once bindViews has run; enableInput and disableInput use it as their check that the
     * view exists.
     */
    private View rootView;

    public Button getSendButton() {
        return sendButton;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public FontIcon getSmileIcon() {
        return smileIcon;
    }

    public FontIcon getAtIcon() {
        return atIcon;
    }

    public static InputTopicFragment newInstance(OnTopicInputListener listener) {
        InputTopicFragment fragment = new InputTopicFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater);
    }

    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.chat_input_topic, null);
        bindViews(rootView);
        return rootView;
    }

    protected void bindViews(View rootView) {
        this.rootView = rootView;
        sendButton = (Button) rootView.findViewById(R.id.chat_detail_send);
        inputEdit = (EditText) rootView.findViewById(R.id.chat_detail_text);
        smileIcon = (FontIcon) rootView.findViewById(R.id.chat_smile_btn);
        atIcon = (FontIcon) rootView.findViewById(R.id.chat_at_btn);
        bottomLine = rootView.findViewById(com.belrebex.ysx.R.id.bottom_line);

        // Send is the only view whose clicks this fragment handles.
        sendButton.setOnClickListener(this);
    }

    /**
     * The host (an OnPanelListener) is busy from the moment the views exist until it has wired
     * them (onInputInitialized).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A detached fragment, or a host that does not implement the interface, skips this call.
        // The host is notified before the listener's onInputReady runs.
        if (getActivity() instanceof OnPanelListener) {
            ((OnPanelListener) getActivity()).onPanelDismissed();
        }
        if (listener != null) {
            listener.onInputReady();
        }
    }

    /** The host has wired the input views: it is no longer busy. */
    public void onInputInitialized() {
        // Also does nothing when the activity is absent or does not implement OnPanelListener.
        if (getActivity() instanceof OnPanelListener) {
            ((OnPanelListener) getActivity()).onLoadMore();
        }
    }

    /**
     * Needs the bound views; the @ icon keeps its own colour.
     */
    public void applyTheme() {
        bottomLine.setBackgroundColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray3));
        smileIcon.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
        sendButton.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
        inputEdit.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.s_text_main_color));
    }

    public void enableInput() {
        if (rootView != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    sendButton.setEnabled(true);
                    inputEdit.setEnabled(true);
                    smileIcon.setEnabled(true);
                    atIcon.setEnabled(true);
                    inputEdit.setHint("");
                }
            });
        }
    }

    public void disableInput() {
        if (rootView != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    sendButton.setEnabled(false);
                    inputEdit.setEnabled(false);
                    smileIcon.setEnabled(false);
                    atIcon.setEnabled(false);
                    // Disabling also discards any draft before the hint is shown.
                    inputEdit.setText("");
                    inputEdit.setHint("禁言中...");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send id is handled; any other id falls through to default.
        switch (v.getId()) {
            case R.id.chat_detail_send:
                if (listener != null) listener.onSend();
                break;
            default:
                break;
        }
    }

    /** The host screen's side: busy while the input is being set up, then done. */
    public interface OnPanelListener {
        void onPanelDismissed();

        void onLoadMore();
    }

    public interface OnTopicInputListener {
        void onInputReady();
        void onSend();
    }
}
