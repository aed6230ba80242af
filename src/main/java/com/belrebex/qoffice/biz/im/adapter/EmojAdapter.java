package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the emoji panel, group after group in the order of the smile bar's icons
 * (R.drawable.smile_bar_1: the built-in smileys, R.drawable.smile_bar_custom: the custom stickers).
 * A group fills as many pages as its first page says (getPageCount); the methods below map a pager
 * position to its group and back.
 */
public class EmojAdapter extends FragmentStatePagerAdapter {
    private final List<Integer> groups;
    private final EmojSmileFragment.OnSmileSelectListener smileListener;
    private final EmojCustomFragment.OnCustomSmileListener customListener;
    private final int height;
    private final List<CustomSmileEntity> customSmiles;
    /** The first pager position of each group, and one past the last at the end. */
    private final List<Integer> starts = new ArrayList<>();

    /**
     * settingsListener belongs to the smile bar's settings key, which the screen wires itself; the
     * pages do not use it.
     */
    public EmojAdapter(FragmentManager fm, List<Integer> groups, EmojSmileFragment.OnSmileSelectListener smileListener,
                       EmojCustomFragment.OnCustomSmileListener customListener, View.OnClickListener settingsListener,
                       int height, List<CustomSmileEntity> customSmiles) {
        super(fm);
        this.groups = groups;
        this.smileListener = smileListener;
        this.customListener = customListener;
        this.height = height;
        this.customSmiles = customSmiles;
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            starts.add(start);
            start += createPage(i, 0).getPageCount();
        }
        starts.add(start);
    }

    private BaseEmojFragment createPage(int group, int page) {
        if (groups.get(group) == R.drawable.smile_bar_custom) {
            return EmojCustomFragment.newInstance(height, page, customSmiles, customListener);
        }
        return EmojSmileFragment.newInstance(page, smileListener, height);
    }

    @Override
    public Fragment getItem(int position) {
        int group = getGroupIndex(position);
        return createPage(group, position - starts.get(group));
    }

    @Override
    public int getCount() {
        return starts.get(starts.size() - 1);
    }

    /** The group that the pager position belongs to. */
    public int getGroupIndex(int position) {
        for (int i = 0; i < groups.size(); i++) {
            if (position < starts.get(i + 1)) {
                return i;
            }
        }
        return groups.size() - 1;
    }

    /** The page count of the group that the position belongs to. */
    public int getGroupPageCount(int position) {
        int group = getGroupIndex(position);
        return starts.get(group + 1) - starts.get(group);
    }

    /** The first pager position of the group that the position belongs to. */
    public int getGroupStartPage(int position) {
        return starts.get(getGroupIndex(position));
    }

    /** The first pager position of the group with that smile-bar icon (0 when there is none). */
    public int getPageByResId(int resId) {
        int group = groups.indexOf(resId);
        return group < 0 ? 0 : starts.get(group);
    }
}
