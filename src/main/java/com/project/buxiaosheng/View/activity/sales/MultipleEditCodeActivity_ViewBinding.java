/*
 * Binds MultipleEditCodeActivity's views and sends clicks on iv_more, iv_back and tv_save to its
 * onClick. Each of these three views is kept in a private field only so unbind can detach its
 * listener. iv_back and tv_save get no field on the activity. unbind may run once: it nulls the
 * activity's eight view fields and removes the three listeners.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class MultipleEditCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a repeated unbind then throws IllegalStateException.
   */
  private MultipleEditCodeActivity target;

  private View viewIvMore;

  private View viewIvBack;

  private View viewTvSave;

  @UiThread
  public MultipleEditCodeActivity_ViewBinding(final MultipleEditCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductColor = Utils.findRequiredViewAsType(source, R.id.tv_product_color, "field 'tvProductColor'", TextView.class);
    target.tvOutNumber = Utils.findRequiredViewAsType(source, R.id.tv_out_number, "field 'tvOutNumber'", TextView.class);
    target.tvLabelNumber = Utils.findRequiredViewAsType(source, R.id.tv_label_number, "field 'tvLabelNumber'", TextView.class);
    target.tvSettleNumber = Utils.findRequiredViewAsType(source, R.id.tv_settle_number, "field 'tvSettleNumber'", TextView.class);
    // Only a listener is wanted here, so the view is found but not cast or stored on the activity.
    // The description names the method alone.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
    // Save, like the other two views, goes through a debouncing listener. A tap that follows
    // another immediately is dropped, so one quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleEditCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight fields set in the constructor are cleared. iv_back and tv_save had none.
    target.ivMore = null;
    target.tvTitle = null;
    target.rvList = null;
    target.tvProductName = null;
    target.tvProductColor = null;
    target.tvOutNumber = null;
    target.tvLabelNumber = null;
    target.tvSettleNumber = null;

    // Each listener holds the activity through target, so it is detached before the kept view is
    // dropped.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
