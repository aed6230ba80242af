/*
 * Pages the small emoji picker by giving each page an EmojSmileFragment built from its page index,
 * the shared select listener and the category.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.core.util.EmojiUtils;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

public class SmallSmilePageAdapter extends FragmentStatePagerAdapter {

    private EmojSmileFragment.OnSmileSelectListener listener;
    private int category;

    public SmallSmilePageAdapter(FragmentManager fm, EmojSmileFragment.OnSmileSelectListener listener, int category) {
        super(fm);
        this.listener = listener;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each call. FragmentStatePagerAdapter asks for one only when
        // it does not already hold the page.
        return EmojSmileFragment.newInstance(position, listener, category);
    }

    @Override
    public int getCount() {
        int total = EmojiUtils.emojiResIds.length;
        int pageView = EmojSmileFragment.columns * EmojSmileFragment.rows;
        // Adds total / pageView + 1 extra slots to the emoji count before dividing into pages. For
        // example, with 100 emoji and 21 per page, smileCout is 100 + 4 + 1 = 105, pageCout is 5,
        // and the method returns 6.
        int smileCout = total + total / pageView + 1;
        int pageCout = smileCout / pageView;

        return pageCout + 1;
    }
}
