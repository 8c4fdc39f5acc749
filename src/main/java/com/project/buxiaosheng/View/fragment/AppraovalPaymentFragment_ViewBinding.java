/*
 * Connects the fragment's four view fields to views in the inflated layout and clears them again
 * on unbind. The constructor resolves each id in source and fails if a view is missing or has the
 * wrong type. unbind nulls the fields and the target, so it may run only once.
 */
package com.project.buxiaosheng.View.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppraovalPaymentFragment_ViewBinding implements Unbinder {
  private AppraovalPaymentFragment target;

  @UiThread
  public AppraovalPaymentFragment_ViewBinding(AppraovalPaymentFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message if the id is absent or the view is not
    // of the requested class.
    target.rvApproval = Utils.findRequiredViewAsType(source, R.id.rvApproval, "field 'rvApproval'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraovalPaymentFragment target = this.target;
    // The target is nulled below, so a second unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvApproval = null;
    target.refreshLayout = null;
    target.llTime = null;
    target.tvTime = null;
  }
}
