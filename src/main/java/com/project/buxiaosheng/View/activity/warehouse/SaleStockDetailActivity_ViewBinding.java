/*
 * Binds the stock detail views into a SaleStockDetailActivity and routes clicks on the back image
 * to its onClick. The constructor finds each id in source, casts the view to TextView or ImageView
 * and assigns the matching field. It also keeps the back view here so unbind can later detach its
 * listener. unbind works once: it clears every field it set and the listener, and a second call
 * throws.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class SaleStockDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated call is caught.
   */
  private SaleStockDetailActivity target;

  /**
   * Kept apart from target.ivBack so the listener can still be removed after that field is
   * cleared.
   */
  private View viewIvBack;

  @UiThread
  public SaleStockDetailActivity_ViewBinding(final SaleStockDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debounced listener passes the clicked view, which onClick checks against R.id.iv_back
    // before closing the page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Every other view is bound for display only; these are the fields loadDetail fills after a
    // successful reply.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInStockTime = Utils.findRequiredViewAsType(source, R.id.tv_in_stock_time, "field 'tvInStockTime'", TextView.class);
    target.tvWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tvWarehouse'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductColor = Utils.findRequiredViewAsType(source, R.id.tv_product_color, "field 'tvProductColor'", TextView.class);
    target.tvProductUnit = Utils.findRequiredViewAsType(source, R.id.tv_product_unit, "field 'tvProductUnit'", TextView.class);
    target.tvBatchNum = Utils.findRequiredViewAsType(source, R.id.tv_batch_num, "field 'tvBatchNum'", TextView.class);
    target.tvShelves = Utils.findRequiredViewAsType(source, R.id.tv_shelves, "field 'tvShelves'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tv_pin, "field 'tvPin'", TextView.class);
    target.tvOriginalNumber = Utils.findRequiredViewAsType(source, R.id.tv_original_number, "field 'tvOriginalNumber'", TextView.class);
    target.tvPreDeduct = Utils.findRequiredViewAsType(source, R.id.tv_pre_deduct, "field 'tvPreDeduct'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvIngredient = Utils.findRequiredViewAsType(source, R.id.tv_ingredient, "field 'tvIngredient'", TextView.class);
    target.tvFukuan = Utils.findRequiredViewAsType(source, R.id.tv_fukuan, "field 'tvFukuan'", TextView.class);
    target.tvKezhong = Utils.findRequiredViewAsType(source, R.id.tv_kezhong, "field 'tvKezhong'", TextView.class);
    target.tvInStockRemark = Utils.findRequiredViewAsType(source, R.id.tv_in_stock_remark, "field 'tvInStockRemark'", TextView.class);
    target.tvQualityInspectionRemark = Utils.findRequiredViewAsType(source, R.id.tv_quality_inspection_remark, "field 'tvQualityInspectionRemark'", TextView.class);
    target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_num, "field 'tvLabelNum'", TextView.class);
    target.tvActualNum = Utils.findRequiredViewAsType(source, R.id.tv_actual_num, "field 'tvActualNum'", TextView.class);
    target.tvFlawType = Utils.findRequiredViewAsType(source, R.id.tv_flaw_type, "field 'tvFlawType'", TextView.class);
    target.tvFlawLocation = Utils.findRequiredViewAsType(source, R.id.tv_flaw_location, "field 'tvFlawLocation'", TextView.class);
    target.tvFlawNum = Utils.findRequiredViewAsType(source, R.id.tv_flaw_num, "field 'tvFlawNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and nulling the field first makes unbind one-shot; a second call throws.
    SaleStockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set, in the same order.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvInStockTime = null;
    target.tvWarehouse = null;
    target.tvProductName = null;
    target.tvProductColor = null;
    target.tvProductUnit = null;
    target.tvBatchNum = null;
    target.tvShelves = null;
    target.tvTotal = null;
    target.tvPin = null;
    target.tvOriginalNumber = null;
    target.tvPreDeduct = null;
    target.tvNumber = null;
    target.tvIngredient = null;
    target.tvFukuan = null;
    target.tvKezhong = null;
    target.tvInStockRemark = null;
    target.tvQualityInspectionRemark = null;
    target.tvLabelNum = null;
    target.tvActualNum = null;
    target.tvFlawType = null;
    target.tvFlawLocation = null;
    target.tvFlawNum = null;

    // The saved view is used because target.ivBack was just cleared. Removing the listener drops
    // its captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
