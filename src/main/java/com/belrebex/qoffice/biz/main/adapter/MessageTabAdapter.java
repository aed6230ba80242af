/*
 * Shows a list of shortcut entries in a RecyclerView, each with an icon, a name and an optional
 * text badge, and opens the entry's target when it is tapped. The adapter owns the list and passes
 * each item to its view holder, which fills the views and installs the click listener. A per-app
 * boolean preference, keyed "message_tab_" plus the app id, records whether that entry has been
 * tapped, and once it is set the badge stays hidden. Before redirecting, a tap sends tracking
 * events chosen from the shortcut id or from words in the target string.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.hncy.R;
import com.belrebex.protocol.homepage.ShortCutVo;

import java.util.List;

public class MessageTabAdapter extends RecyclerView.Adapter<MessageTabAdapter.MessageViewHolder> {

    private Context context;
    /**
     * May be null, either from the constructor or from setShortCuts; getItemCount treats null as
     * an empty list.
     */
    private List<ShortCutVo> shortCuts;


    public MessageTabAdapter(Context context, List<ShortCutVo> shortCuts) {
        this.context = context;
        this.shortCuts = shortCuts;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindMessageViewHolder(holder, position);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false because the RecyclerView adds the row to
        // the parent itself.
        MessageViewHolder messageViewHolder = new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.message_tab_item, parent, false));
        return messageViewHolder;
    }

    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        ShortCutVo shortCut = shortCuts.get(position);
        holder.bindShortCut(shortCut);
    }

    @Override
    public int getItemCount() {
        return shortCuts == null ? 0 : shortCuts.size();
    }

    /**
     * Swaps in the new list and redraws every row; there is no diffing, so all visible holders are
     * bound again.
     */
    public void setShortCuts(List<ShortCutVo> shortCuts) {
        this.shortCuts = shortCuts;
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_dot_new)
        TextView appDotnew;
        @BindView(com.belrebex.ysx.R.id.icon)
        SimpleDraweeView mIcon;
        @BindView(R.id.txt_name)
        TextView mTvName;
        @BindView(com.belrebex.ysx.R.id.ll_container)
        LinearLayout mLlContainer;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindShortCut(ShortCutVo shortCut) {
            // If parsing or loading the icon string throws, for example on a null icon, the image
            // is cleared instead, so one bad entry does not stop the row from binding.
            try {
                mIcon.setImageURI(Uri.parse(shortCut.getIcon()));
            } catch (Exception ignore) {
                mIcon.setImageURI((Uri) null);
            }
            mTvName.setText(shortCut.getName());
            // Holders are recycled, so the badge is hidden first; otherwise a badge left from the
            // row's previous item could stay visible.
            appDotnew.setVisibility(View.GONE);
            // The badge shows only when both conditions hold: for example a non-empty bubble name
            // "new" and a flag still false give a visible badge reading "new", while a set flag
            // hides it whatever the name is.
            if (!TextUtils.isEmpty(shortCut.getBubbleName()) && !PreferenceUtils.getUserInstance().getBoolean("message_tab_" + shortCut.getAppId())) {
                appDotnew.setVisibility(View.VISIBLE);
                appDotnew.setText(shortCut.getBubbleName());
            }
            // A debouncing listener ignores rapid repeated taps, so one burst of taps triggers a
            // single redirect.
            mLlContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Only the first tap stores the flag and redraws the list, which hides the
                    // badge through bindShortCut; later taps skip both steps.
                    if (!PreferenceUtils.getUserInstance().getBoolean("message_tab_" + shortCut.getAppId())) {
                        PreferenceUtils.getUserInstance().putBoolean("message_tab_" + shortCut.getAppId(), true);
                        notifyDataSetChanged();
                    }
                    // Shortcut id 63 gets its own events. Otherwise the target is lowercased and
                    // checked in order, and the first match wins: a target containing "OpenMiChat"
                    // fails the first test and fires the second pair of events.
                    if (shortCut.getShortCutId() == 63) {
                        EventTracker.onEvent(TrackingPage.MESSAGE_TAB_SPECIAL_SHORTCUT);
                        EventTracker.onEvent(OfficeCodes.MESSAGE_TAB_SPECIAL_SHORTCUT);
                    } else if (!TextUtils.isEmpty(shortCut.getTarget())) {
                        if (shortCut.getTarget().toLowerCase().contains("openhuojian")) {
                            EventTracker.onEvent(TrackingPage.MESSAGE_TAB_HUOJIAN);
                            EventTracker.onEvent(OfficeCodes.MESSAGE_TAB_HUOJIAN);
                        } else if (shortCut.getTarget().toLowerCase().contains("openmichat")) {
                            EventTracker.onEvent(TrackingPage.MESSAGE_TAB_MICHAT);
                            EventTracker.onEvent(OfficeCodes.MESSAGE_TAB_MICHAT);
                        } else if (shortCut.getTarget().toLowerCase().contains("dialvirtualnum")) {
                            //虚拟号
                            EventTracker.onEvent(TrackingPage.MESSAGE_TAB_VIRTUAL_NUMBER);
                            EventTracker.onEvent(OfficeCodes.MESSAGE_TAB_VIRTUAL_NUMBER);
                        }
                    }

                    // The redirect runs on every tap, whichever event branch matched or none, and
                    // even when the target is empty.
                    CommonRedirectActivity.redirect(context, shortCut.getTarget());
                }
            });
        }
    }
}
