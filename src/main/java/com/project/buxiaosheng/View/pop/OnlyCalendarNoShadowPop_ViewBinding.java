/*
 * Looks up each view of the calendar popup by id in source, casts it to its field type and stores
 * it on target, throwing when a required view is missing or of the wrong type. The six clickable
 * views share one handler, target.onViewClicked, wrapped in ButterKnife's
 * DebouncingOnClickListener. The binder keeps its own references to those six views so unbind can
 * remove their listeners after target's fields are cleared, and unbind may run only once.
 */
package com.project.buxiaosheng.View.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Widget.FilterCalendar;

/**
 * Binds OnlyCalendarNoShadowPop's views from source and routes its six clickable views to
 * target.onViewClicked. unbind undoes both.
 */
public class OnlyCalendarNoShadowPop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private OnlyCalendarNoShadowPop target;

  /**
   * Held only so unbind can detach the click listener, since target's field is nulled before that.
   */
  private View viewTvCancel;

  private View viewIvYearLeft;

  private View viewIvYearRight;

  private View viewIvMonthLeft;

  private View viewIvMonthRight;

  private View viewTvComfirm;

  @UiThread
  public OnlyCalendarNoShadowPop_ViewBinding(OnlyCalendarNoShadowPop target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is not found in
    // source.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvYear gets no click handler, and neither does tvMonth below; only the arrows, cancel and
    // confirm call onViewClicked.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_year_left, "field 'ivYearLeft' and method 'onViewClicked'");
    target.ivYearLeft = Utils.castView(view, R.id.iv_year_left, "field 'ivYearLeft'", ImageView.class);
    viewIvYearLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_year_right, "field 'ivYearRight' and method 'onViewClicked'");
    target.ivYearRight = Utils.castView(view, R.id.iv_year_right, "field 'ivYearRight'", ImageView.class);
    viewIvYearRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_month_left, "field 'ivMonthLeft' and method 'onViewClicked'");
    target.ivMonthLeft = Utils.castView(view, R.id.iv_month_left, "field 'ivMonthLeft'", ImageView.class);
    viewIvMonthLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_month_right, "field 'ivMonthRight' and method 'onViewClicked'");
    target.ivMonthRight = Utils.castView(view, R.id.iv_month_right, "field 'ivMonthRight'", ImageView.class);
    viewIvMonthRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // DateRangePopup calls calendar.setData right after its super constructor, so this field must
    // already be bound by then.
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", FilterCalendar.class);
    view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
    target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
    viewTvComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyCalendarNoShadowPop target = this.target;
    // A second unbind throws rather than doing nothing, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail at the check above.
    this.target = null;

    target.tvCancel = null;
    target.tvYear = null;
    target.ivYearLeft = null;
    target.ivYearRight = null;
    target.tvMonth = null;
    target.ivMonthLeft = null;
    target.ivMonthRight = null;
    target.calendar = null;
    target.tvComfirm = null;

    // Listeners come off the binder's own view references, because target's fields are already
    // null at this point.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvYearLeft.setOnClickListener(null);
    viewIvYearLeft = null;
    viewIvYearRight.setOnClickListener(null);
    viewIvYearRight = null;
    viewIvMonthLeft.setOnClickListener(null);
    viewIvMonthLeft = null;
    viewIvMonthRight.setOnClickListener(null);
    viewIvMonthRight = null;
    viewTvComfirm.setOnClickListener(null);
    viewTvComfirm = null;
  }
}
