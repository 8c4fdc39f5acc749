/*
 * Connects ApprovalActivity's back arrow, title and two tab bars to the activity's fields from its
 * layout, and routes back-arrow taps to onViewClicked. On unbind it clears those fields and the
 * listener. Binding happens once per target, and unbind may run only once.
 */
package com.project.buxiaosheng.View.activity.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.project.buxiaosheng.R;

public class ApprovalActivity_ViewBinding implements Unbinder {
  private ApprovalActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View ivBackView;

  @UiThread
  public ApprovalActivity_ViewBinding(final ApprovalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.tabStatus = Utils.findRequiredViewAsType(source, R.id.tabStatus, "field 'tabStatus'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.tabStatus = null;

    // The listener holds the activity, so removing it keeps the view from reaching a released
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
