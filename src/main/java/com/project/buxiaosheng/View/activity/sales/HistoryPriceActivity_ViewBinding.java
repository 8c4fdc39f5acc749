/*
 * Butter Knife binding for HistoryPriceActivity. The constructor finds each required view in
 * source, casts it and assigns it to the activity's fields. For the back, product, color, customer
 * and expand views it installs a debouncing click listener that forwards to onViewClicked. unbind
 * reverses all of this: it nulls the fields, removes the listeners and marks the binding as
 * cleared.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class HistoryPriceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HistoryPriceActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity
   * fields are gone.
   */
  private View viewIvBack;

  private View viewTvProduct;

  private View viewTvColor;

  private View viewTvCustomer;

  private View viewLlExpend;

  @UiThread
  public HistoryPriceActivity_ViewBinding(final HistoryPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_product, "field 'tvProduct' and method 'onViewClicked'");
    target.tvProduct = Utils.castView(view, R.id.tv_product, "field 'tvProduct'", TextView.class);
    viewTvProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_color, "field 'tvColor' and method 'onViewClicked'");
    target.tvColor = Utils.castView(view, R.id.tv_color, "field 'tvColor'", TextView.class);
    viewTvColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer, "field 'tvCustomer' and method 'onViewClicked'");
    target.tvCustomer = Utils.castView(view, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    viewTvCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvMaxPrice = Utils.findRequiredViewAsType(source, R.id.tv_max_price, "field 'tvMaxPrice'", TextView.class);
    target.tvMinPrice = Utils.findRequiredViewAsType(source, R.id.tv_min_price, "field 'tvMinPrice'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.tvExpend = Utils.findRequiredViewAsType(source, R.id.tv_expend, "field 'tvExpend'", TextView.class);
    target.ivExpend = Utils.findRequiredViewAsType(source, R.id.iv_expend, "field 'ivExpend'", ImageView.class);
    target.expendView = Utils.findRequiredView(source, R.id.expend_view, "field 'expendView'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // ll_expend has no activity field and only a click handler, so this binding keeps the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.ll_expend, "method 'onViewClicked'");
    viewLlExpend = view;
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
    HistoryPriceActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvProduct = null;
    target.tvColor = null;
    target.tvCustomer = null;
    target.rvList = null;
    target.tvMaxPrice = null;
    target.tvMinPrice = null;
    target.mRootView = null;
    target.tvExpend = null;
    target.ivExpend = null;
    target.expendView = null;
    target.etSearch = null;

    // Removing the listeners drops the anonymous classes that hold the activity as target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvProduct.setOnClickListener(null);
    viewTvProduct = null;
    viewTvColor.setOnClickListener(null);
    viewTvColor = null;
    viewTvCustomer.setOnClickListener(null);
    viewTvCustomer = null;
    viewLlExpend.setOnClickListener(null);
    viewLlExpend = null;
  }
}
