/*
 * Binds a WritingActivity to its layout. The constructor finds each required view in source,
 * stores seven of them in activity fields, and sets click listeners that call selectColor,
 * selectThickness or onViewClicked. The seven views with listeners are also kept here for unbind.
 * unbind clears those activity fields and listeners once, and throws if called again.
 */
package com.belrebex.qoffice.biz.autograph;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.annotationview.writing.WritingView;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.hncy.R;

public class WritingActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind has run; the null check there relies on it.
   */
  private WritingActivity target;

  private View viewCsvRed;

  private View viewCsvBlack;

  private View viewCsvThickness1;

  private View viewCsvThickness2;

  private View viewBtnCancel;

  private View viewBtnConfirm;

  private View viewLlChangeLine;

  /**
   * A missing id or a wrong view class throws from Utils and leaves the fields assigned before it
   * in place. The anonymous listeners capture target, so the activity stays reachable from the
   * views until unbind.
   */
  public WritingActivity_ViewBinding(final WritingActivity target, View source) {
    this.target = target;

    View view;
    target.mRlWritingContainer = Utils.findRequiredViewAsType(source, R.id.rl_writing_container, "field 'mRlWritingContainer'", RelativeLayout.class);
    target.mWritingView = Utils.findRequiredViewAsType(source, R.id.writing_view, "field 'mWritingView'", WritingView.class);
    // The colour pair and the thickness pair each share one handler, which receives the tapped
    // view as v to tell them apart.
    view = Utils.findRequiredView(source, R.id.csv_red, "field 'mCsvRed' and method 'selectColor'");
    target.mCsvRed = Utils.castView(view, R.id.csv_red, "field 'mCsvRed'", CircleSelectView.class);
    viewCsvRed = view;
    // DebouncingOnClickListener ignores a tap that arrives before the reset posted by an earlier
    // accepted tap has run, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csv_black, "field 'mCsvBlack' and method 'selectColor'");
    target.mCsvBlack = Utils.castView(view, R.id.csv_black, "field 'mCsvBlack'", CircleSelectView.class);
    viewCsvBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csv_thickness_1, "field 'mCsvThickness1' and method 'selectThickness'");
    target.mCsvThickness1 = Utils.castView(view, R.id.csv_thickness_1, "field 'mCsvThickness1'", CircleSelectView.class);
    viewCsvThickness1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectThickness(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csv_thickness_2, "field 'mCsvThickness2' and method 'selectThickness'");
    target.mCsvThickness2 = Utils.castView(view, R.id.csv_thickness_2, "field 'mCsvThickness2'", CircleSelectView.class);
    viewCsvThickness2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectThickness(v);
      }
    });
    // Stored as a plain View without a type check.
    target.mLlDelete = Utils.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete'");
    // This id comes from com.belrebex.ysx.R. Cancel, confirm and change-line all share
    // onViewClicked and have no target field.
    view = Utils.findRequiredView(source, com.belrebex.ysx.R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_line, "method 'onViewClicked'");
    viewLlChangeLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be nulled first, so a second call hits the throw.
    WritingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlWritingContainer = null;
    target.mWritingView = null;
    target.mCsvRed = null;
    target.mCsvBlack = null;
    target.mCsvThickness1 = null;
    target.mCsvThickness2 = null;
    target.mLlDelete = null;

    // Each listener is removed before its reference is dropped; all seven fields are set whenever
    // construction finished.
    viewCsvRed.setOnClickListener(null);
    viewCsvRed = null;
    viewCsvBlack.setOnClickListener(null);
    viewCsvBlack = null;
    viewCsvThickness1.setOnClickListener(null);
    viewCsvThickness1 = null;
    viewCsvThickness2.setOnClickListener(null);
    viewCsvThickness2 = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewLlChangeLine.setOnClickListener(null);
    viewLlChangeLine = null;
  }
}
