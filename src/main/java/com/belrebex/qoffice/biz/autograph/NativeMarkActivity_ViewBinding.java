/*
 * Wires the views of a NativeMarkActivity layout to that activity. The constructor looks up each
 * required view in source by id, stores it in a target field, and attaches click listeners that
 * forward to the activity's selectColor, selectThickness or onViewClicked. Views that get a
 * listener are also kept in the private view fields so unbind can detach them later. unbind must
 * run once, after the constructor; it nulls every target field filled here and removes every
 * listener, and a second call throws. Most ids come from com.belrebex.hncy.R; two come from other
 * R classes.
 */
package com.belrebex.qoffice.biz.autograph;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.hncy.R;

public class NativeMarkActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind treats null here as the sign that the bindings were already
   * cleared.
   */
  private NativeMarkActivity target;

  /**
   * Each of these view fields holds a view that received a click listener, kept only so unbind can
   * remove that listener. Views bound without a listener are not held here.
   */
  private View viewCsvRed;

  private View viewCsvBlack;

  private View viewCsvThickness1;

  private View viewCsvThickness2;

  private View viewFiPageLeft;

  private View viewFiPageRight;

  private View viewLlPdfLeft;

  private View viewLlPdfRight;

  private View viewFiMarkStatus;

  private View viewLlEraser;

  private View viewTxtSave;

  private View viewFiClear;

  private View viewFiUndo;

  private View viewBack;

  private View viewFiTypeText;

  private View viewFiWritingStatus;

  private View viewLlUndo;

  /**
   * Every lookup here is required: findRequiredView throws IllegalStateException naming the quoted
   * field or method when source lacks the id, and castView throws when the view is not of the
   * given class. A failure midway therefore leaves the earlier target fields already set. The
   * listeners are anonymous classes capturing target, so they keep the activity reachable until
   * unbind clears them.
   */
  public NativeMarkActivity_ViewBinding(final NativeMarkActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, or a listener alone.
    View view;
    view = Utils.findRequiredView(source, R.id.csv_red, "field 'mCsvRed' and method 'selectColor'");
    target.mCsvRed = Utils.castView(view, R.id.csv_red, "field 'mCsvRed'", CircleSelectView.class);
    viewCsvRed = view;
    // DebouncingOnClickListener drops a click that arrives before the reset posted by an earlier
    // accepted click has run. That gate is shared by all such listeners, so two quick taps on
    // different bound views yield only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor(v);
      }
    });
    // Red and black both call selectColor, which gets the tapped view and so must tell the two
    // apart from v.
    view = Utils.findRequiredView(source, R.id.csv_black, "field 'mCsvBlack' and method 'selectColor'");
    target.mCsvBlack = Utils.castView(view, R.id.csv_black, "field 'mCsvBlack'", CircleSelectView.class);
    viewCsvBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectColor(v);
      }
    });
    // Both thickness circles go to selectThickness with the tapped view, the same way as the
    // colour pair.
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
    // These views are only stored in fields; they get no listener and no private view field.
    target.mTvPdfIndex = Utils.findRequiredViewAsType(source, R.id.tv_pdf_index, "field 'mTvPdfIndex'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mTvPageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page_index, "field 'mTvPageIndex'", TextView.class);
    target.mFiPdfLeft = Utils.findRequiredViewAsType(source, R.id.fi_pdf_left, "field 'mFiPdfLeft'", FontIcon.class);
    target.mTvPdfLeft = Utils.findRequiredViewAsType(source, R.id.tv_pdf_left, "field 'mTvPdfLeft'", TextView.class);
    target.mTvPdfRight = Utils.findRequiredViewAsType(source, R.id.tv_pdf_right, "field 'mTvPdfRight'", TextView.class);
    target.mFiPdfRight = Utils.findRequiredViewAsType(source, R.id.fi_pdf_right, "field 'mFiPdfRight'", FontIcon.class);
    // Page arrows, PDF switchers, mark status, eraser and the buttons further down all share
    // onViewClicked, which has only v to decide which one fired.
    view = Utils.findRequiredView(source, R.id.fi_page_left, "field 'mFiPageLeft' and method 'onViewClicked'");
    target.mFiPageLeft = Utils.castView(view, R.id.fi_page_left, "field 'mFiPageLeft'", FontIcon.class);
    viewFiPageLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_page_right, "field 'mFiPageRight' and method 'onViewClicked'");
    target.mFiPageRight = Utils.castView(view, R.id.fi_page_right, "field 'mFiPageRight'", FontIcon.class);
    viewFiPageRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pdf_left, "field 'mLlPdfLeft' and method 'onViewClicked'");
    target.mLlPdfLeft = Utils.castView(view, R.id.ll_pdf_left, "field 'mLlPdfLeft'", LinearLayout.class);
    viewLlPdfLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pdf_right, "field 'mLlPdfRight' and method 'onViewClicked'");
    target.mLlPdfRight = Utils.castView(view, R.id.ll_pdf_right, "field 'mLlPdfRight'", LinearLayout.class);
    viewLlPdfRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Kept as a plain View with no castView check, so the target field must accept View.
    target.mRlMarkBottom = Utils.findRequiredView(source, R.id.rl_mark_bottom, "field 'mRlMarkBottom'");
    view = Utils.findRequiredView(source, R.id.fi_mark_status, "field 'mFiMarkStatus' and method 'onViewClicked'");
    target.mFiMarkStatus = Utils.castView(view, R.id.fi_mark_status, "field 'mFiMarkStatus'", FontIconTextView.class);
    viewFiMarkStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_eraser, "field 'mLlEraser' and method 'onViewClicked'");
    // Assigned without castView, unlike its neighbours, so mLlEraser takes whatever View the
    // layout holds under ll_eraser.
    target.mLlEraser = view;
    viewLlEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFiEraser = Utils.findRequiredViewAsType(source, R.id.fi_eraser, "field 'mFiEraser'", FontIcon.class);
    target.mTvEraser = Utils.findRequiredViewAsType(source, R.id.tv_eraser, "field 'mTvEraser'", TextView.class);
    target.mRecycleBin = Utils.findRequiredView(source, R.id.ll_recycle_bin, "field 'mRecycleBin'");
    target.mLlMarkOpt = Utils.findRequiredView(source, R.id.ll_mark_opt, "field 'mLlMarkOpt'");
    target.mTvDeleteDesc = Utils.findRequiredViewAsType(source, R.id.tv_delete_desc, "field 'mTvDeleteDesc'", TextView.class);
    // This id comes from com.belrebex.ysx.R, not the R used by the other lookups. The inflated
    // layout must still contain a view with it.
    target.mEtText = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.et_text, "field 'mEtText'", EditText.class);
    // From here on the views are bound by listener only. The activity gets no field for them, and
    // only the private view field reaches them again in unbind.
    view = Utils.findRequiredView(source, R.id.txt_save, "method 'onViewClicked'");
    viewTxtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_clear, "method 'onViewClicked'");
    viewFiClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_undo, "method 'onViewClicked'");
    viewFiUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back id comes from com.belrebex.cmcc.R.
    view = Utils.findRequiredView(source, com.belrebex.cmcc.R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_type_text, "method 'onViewClicked'");
    viewFiTypeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_writing_status, "method 'onViewClicked'");
    viewFiWritingStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_undo, "method 'onViewClicked'");
    viewLlUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so a repeated unbind sees null and
    // throws instead of clearing twice.
    NativeMarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the bindings are
    // cleared.
    target.mCsvRed = null;
    target.mCsvBlack = null;
    target.mCsvThickness1 = null;
    target.mCsvThickness2 = null;
    target.mTvPdfIndex = null;
    target.mFlContainer = null;
    target.mTvPageIndex = null;
    target.mFiPdfLeft = null;
    target.mTvPdfLeft = null;
    target.mTvPdfRight = null;
    target.mFiPdfRight = null;
    target.mFiPageLeft = null;
    target.mFiPageRight = null;
    target.mLlPdfLeft = null;
    target.mLlPdfRight = null;
    target.mRlMarkBottom = null;
    target.mFiMarkStatus = null;
    target.mLlEraser = null;
    target.mFiEraser = null;
    target.mTvEraser = null;
    target.mRecycleBin = null;
    target.mLlMarkOpt = null;
    target.mTvDeleteDesc = null;
    target.mEtText = null;

    // Each listener is detached before its reference is dropped. All these fields are set once the
    // constructor returns, so no null check is needed here.
    viewCsvRed.setOnClickListener(null);
    viewCsvRed = null;
    viewCsvBlack.setOnClickListener(null);
    viewCsvBlack = null;
    viewCsvThickness1.setOnClickListener(null);
    viewCsvThickness1 = null;
    viewCsvThickness2.setOnClickListener(null);
    viewCsvThickness2 = null;
    viewFiPageLeft.setOnClickListener(null);
    viewFiPageLeft = null;
    viewFiPageRight.setOnClickListener(null);
    viewFiPageRight = null;
    viewLlPdfLeft.setOnClickListener(null);
    viewLlPdfLeft = null;
    viewLlPdfRight.setOnClickListener(null);
    viewLlPdfRight = null;
    viewFiMarkStatus.setOnClickListener(null);
    viewFiMarkStatus = null;
    viewLlEraser.setOnClickListener(null);
    viewLlEraser = null;
    viewTxtSave.setOnClickListener(null);
    viewTxtSave = null;
    viewFiClear.setOnClickListener(null);
    viewFiClear = null;
    viewFiUndo.setOnClickListener(null);
    viewFiUndo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFiTypeText.setOnClickListener(null);
    viewFiTypeText = null;
    viewFiWritingStatus.setOnClickListener(null);
    viewFiWritingStatus = null;
    viewLlUndo.setOnClickListener(null);
    viewLlUndo = null;
  }
}
