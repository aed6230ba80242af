package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;
import com.belrebex.qoffice.biz.im.fragment.MessageBoxFragment;

import java.util.List;

/**
 * The tabs of the message box: one page per tab item, titled with its name, listing the messages of
 * the boxes in its cid (comma-separated). The list is read when the pager asks, so tabs added after
 * construction count.
 */
public class MessageBoxAdapter extends FragmentStatePagerAdapter {
    private final List<ConversationModel> tabs;

    public MessageBoxAdapter(FragmentManager fm, List<ConversationModel> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return MessageBoxFragment.newInstance(tabs.get(position).getCid());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
