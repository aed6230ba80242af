/*
 * Butter Knife view binding for CreateVideoMeetActivity: the constructor finds each @BindView id
 * under the source view and assigns it, cast to the declared type, to the matching field, and
 * unbind sets those fields back to null. Binding has to happen before the activity uses these
 * views, since onCreate and its helpers call them directly.
 */
package com.belrebex.qoffice.biz.ysx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomNestedScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.ysx.R;

public class CreateVideoMeetActivity_ViewBinding implements Unbinder {
  private CreateVideoMeetActivity target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is absent or its view has another
   * type, so a layout lacking any of these ids cannot be bound.
   */
  public CreateVideoMeetActivity_ViewBinding(CreateVideoMeetActivity target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.subjectEt = Utils.findRequiredViewAsType(source, R.id.subject_et, "field 'subjectEt'", SmileEditText.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.orderTimeArrowIv = Utils.findRequiredViewAsType(source, R.id.order_time_arrow_iv, "field 'orderTimeArrowIv'", FontIcon.class);
    target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.order_time_layout, "field 'orderTimeLayout'", RelativeLayout.class);
    target.videoOpenSbtn = Utils.findRequiredViewAsType(source, R.id.video_open_sbtn, "field 'videoOpenSbtn'", SwitchButton.class);
    target.videoOpenLayout = Utils.findRequiredViewAsType(source, R.id.video_open_layout, "field 'videoOpenLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomNestedScrollView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateVideoMeetActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.backFi = null;
    target.titleTv = null;
    target.memberStatueTv = null;
    target.memberLayout = null;
    target.recyclerView = null;
    target.subjectEt = null;
    target.orderTimeTv = null;
    target.orderTimeArrowIv = null;
    target.orderTimeLayout = null;
    target.videoOpenSbtn = null;
    target.videoOpenLayout = null;
    target.scrollView = null;
    target.confirmTv = null;
  }
}
