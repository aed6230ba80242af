/*
 * Shows users as remove_avatar_item cells with avatar and name. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder. These store the avatar and name views
 * in a RemovePersonHolder and fill them from each UserVo through its MemberAble name and uid.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.MemberAble;

import java.util.List;

public class RemovePersonAdapter extends RecyclerView.Adapter {
	private Context  context;
	private List<UserVo> users;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((RemovePersonHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public RemovePersonHolder createHolder(ViewGroup parent, int viewType) {
		// Uses the parent's context whenever context is null.
		View view = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(R.layout.remove_avatar_item, parent, false);
		RemovePersonHolder holder = new RemovePersonHolder(view);
		holder.avatarView = (AvatarImageView) view.findViewById(com.belrebex.ysx.R.id.user_avatar);
		holder.nameView = (TextView) view.findViewById(com.belrebex.ysx.R.id.user_name);
		return holder;
	}

	@Override
	public int getItemCount() {
		// A null user list counts as empty, so no rows are bound.
		return users == null ? 0 : users.size();
	}

	public void bindHolder(RemovePersonHolder holder, int position) {
		// Out-of-range positions and null entries return early, leaving whatever the recycled
		// holder showed before.
		if (position < 0 || position >= users.size()) {
			return;
		}
		MemberAble avatar = users.get(position);
		if (avatar == null) {
			return;
		}
		holder.avatarView.setAvatar(avatar.getName(), avatar.getUid());
		holder.nameView.setText(avatar.getName());
	}
}
