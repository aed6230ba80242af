/*
 * Butter Knife view binding for VideoMeetListActivity: the constructor finds each annotated view
 * by id in the root and assigns it to the activity's field, and unbind nulls them. Binding must
 * happen before any field is used, and unbind may run only once.
 */
package com.belrebex.qoffice.biz.ysx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.ysx.R;

public class VideoMeetListActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; set to null by unbind to mark the bindings as cleared.
     */
    private VideoMeetListActivity target;

    public VideoMeetListActivity_ViewBinding(VideoMeetListActivity target, View source) {
        this.target = target;

        target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.orderMeetTv = Utils.findRequiredViewAsType(source, R.id.order_meet_tv, "field 'orderMeetTv'", CustomizedButton.class);
        target.startMeetTv = Utils.findRequiredViewAsType(source, R.id.start_meet_tv, "field 'startMeetTv'", CustomizedButton.class);
        target.joinMeetTv = Utils.findRequiredViewAsType(source, R.id.join_meet_tv, "field 'joinMeetTv'", CustomizedButton.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call; otherwise it drops the target and nulls every
     * view field so the activity no longer holds its views.
     */
    @Override
    public void unbind() {
        VideoMeetListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backFi = null;
        target.recyclerView = null;
        target.orderMeetTv = null;
        target.startMeetTv = null;
        target.joinMeetTv = null;
        target.bottomLayout = null;
        target.rightTv = null;
    }
}
