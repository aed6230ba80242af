/*
 * Maps pager positions through TYPES to ContactsPageFragment types and titles. setShowUnreadDot
 * changes only the friends title, and it calls notifyDataSetChanged only when the flag actually
 * flips.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.main.contacts.ContactsPageFragment;

/**
 * The pages of the contacts tab: the organizations' contacts (type 1) and friends (type 4). The
 * friends tab carries a dot while new friend messages are unread.
 */
public class ContactsTabAdapter extends FragmentPagerAdapter {
    /**
     * Position indexes this array, so position 0 gives type 1 and position 1 gives type 4;
     * getCount is therefore 2.
     */
    private static final int[] TYPES = {1, 4};

    private final Context context;
    private boolean showUnreadDot;

    public ContactsTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public int getTabType(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return TYPES[position];
    }

    public void setShowUnreadDot(boolean showUnreadDot) {
        if (this.showUnreadDot != showUnreadDot) {
            this.showUnreadDot = showUnreadDot;
            // Notifies only on a real change, so repeating the same value does not trigger another
            // pager refresh.
            notifyDataSetChanged();
        }
    }

    public boolean isShowUnreadDot() {
        return showUnreadDot;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already held
        // by the FragmentManager.
        return ContactsPageFragment.newInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (TYPES[position] == 1) {
            return context.getString(R.string.contacts_tab_org);
        }
        String title = context.getString(R.string.contacts_tab_friends);
        // With the dot on, the title becomes the friends string followed by " ●".
        return showUnreadDot ? title + " ●" : title;
    }
}
