/*
 * Butter Knife view binding for VideoMeetDetailActivity: the constructor finds each view by id
 * inside the given root and assigns it to the activity's package-visible field, and unbind clears
 * them again. The constructor must run before the activity touches any bound field. unbind may be
 * called only once.
 */
package com.belrebex.qoffice.biz.ysx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomNestedScrollView;
import com.belrebex.ysx.R;

public class VideoMeetDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind, and that null marks the
     * bindings as cleared.
     */
    private VideoMeetDetailActivity target;

    public VideoMeetDetailActivity_ViewBinding(VideoMeetDetailActivity target, View source) {
        this.target = target;

        target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
        target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
        target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
        target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
        target.openHostLayout = Utils.findRequiredViewAsType(source, R.id.open_host_layout, "field 'openHostLayout'", LinearLayout.class);
        target.openHostTv = Utils.findRequiredViewAsType(source, R.id.open_host_tv, "field 'openHostTv'", TextView.class);
        target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.order_time_layout, "field 'orderTimeLayout'", LinearLayout.class);
        target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
        target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
        target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomNestedScrollView.class);
        target.recallFi = Utils.findRequiredViewAsType(source, R.id.recall_fi, "field 'recallFi'", FontIcon.class);
        target.recallTv = Utils.findRequiredViewAsType(source, R.id.recall_tv, "field 'recallTv'", TextView.class);
        target.recallLayout = Utils.findRequiredViewAsType(source, R.id.recall_layout, "field 'recallLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    }

    /**
     * Clears the target reference first, then nulls every bound field so the activity stops
     * holding its views; a second call finds the target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        VideoMeetDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backFi = null;
        target.moreFi = null;
        target.avatarView = null;
        target.nameTv = null;
        target.avatarLayout = null;
        target.subjectTv = null;
        target.orderTimeTv = null;
        target.openHostLayout = null;
        target.openHostTv = null;
        target.orderTimeLayout = null;
        target.memberStatueTv = null;
        target.memberLayout = null;
        target.bodyScrollView = null;
        target.recallFi = null;
        target.recallTv = null;
        target.recallLayout = null;
        target.recyclerView = null;
        target.statusIv = null;
    }
}
