/*
 * Shows members in a grid, each with an avatar and a name, and labels the signed-in user's own
 * entry with the "me" string instead of their name. setMembers replaces the adapter's own list and
 * triggers a redraw. getView then reuses row views, keeping a tag-held holder so each view is
 * looked up only once per inflated row.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.ysx.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setMembers copies into it rather than keeping the caller's list, so
     * the grid changes only when setMembers is called again.
     */
    private ArrayList<MemberVo> items = new ArrayList<>();

    public MemberGridAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {

        return getMemberAt(i);
    }

    /**
     * Returns null instead of throwing when the index is at or past the end; for example, with 3
     * members, i = 3 gives null.
     */
    public MemberVo getMemberAt(int i) {

        return i < items.size() ? items.get(i) : null;
    }

    /**
     * The position doubles as the id, so ids stay valid only until the next setMembers call.
     */
    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {

        ViewHolder2 viewHolder;
        // A fresh row is inflated and its holder stored as the tag; a recycled row gives back the
        // holder it already carries.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view_member, null);
            viewHolder = new ViewHolder2();
            viewHolder.avatarView = view.findViewById(R.id.member_avatar_view);
            viewHolder.nameView = view.findViewById(R.id.member_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }

        MemberVo vo = items.get(position);
        // Only the label changes for the signed-in user; the avatar below still uses the member's
        // real name and uid.
        if (UserSession.getInstance().getUserId().equals(vo.getUid())) {
            viewHolder.nameView.setText(com.belrebex.cmcc.R.string.me);
        } else {
            viewHolder.nameView.setText(vo.getName());
        }

        viewHolder.avatarView.setAvatar(vo.getName(), vo.getUid());

        return view;
    }

    class ViewHolder2 {

        AvatarImageView avatarView;
        TextView nameView;
    }

    /**
     * A null or empty list leaves the grid empty, because the old entries are cleared first and
     * nothing is added.
     */
    public void setMembers(List<MemberVo> items) {

        this.items.clear();
        if (!CollectionUtils.isEmpty((Collection) items))
            this.items.addAll(items);
        notifyDataSetChanged();
    }
}
