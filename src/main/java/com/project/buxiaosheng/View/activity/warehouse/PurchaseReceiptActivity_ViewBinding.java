/*
 * Binds the views of a purchase receipt screen from a root view into the fields of a
 * PurchaseReceiptActivity, and wires five clickable views to its onViewClicked method. The
 * constructor looks up each id in source, casts the view to the field's declared type and stores
 * it on the target. Clickable views are also kept in this class so their listeners can be removed
 * later. unbind undoes this work once: it clears every bound field, detaches each listener and
 * drops the saved views, and a second call throws.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class PurchaseReceiptActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, and a repeated unbind is detected by
   * finding it null.
   */
  private PurchaseReceiptActivity target;

  /**
   * Each clickable view is also saved here, apart from the target's fields, so unbind can still
   * reach it after those fields have been nulled.
   */
  private View viewIvBack;

  private View viewTvComfirm;

  private View viewLlSelectType;

  private View viewLlExpend;

  private View viewLlCustom;

  @UiThread
  public PurchaseReceiptActivity_ViewBinding(final PurchaseReceiptActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so that the same view object can be stored on the
    // target, remembered in viewIvBack and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All five listeners forward the clicked
    // view to the same method, so onViewClicked must tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
    target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
    viewTvComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // etPay, etSupplier, etPhone and etAddress are bound as TextView, not EditText, so the
    // activity's fields for them are TextView or a supertype of it.
    target.etPay = Utils.findRequiredViewAsType(source, R.id.et_pay, "field 'etPay'", TextView.class);
    target.etPayReal = Utils.findRequiredViewAsType(source, R.id.et_pay_real, "field 'etPayReal'", EditText.class);
    target.tvArears = Utils.findRequiredViewAsType(source, R.id.tv_arears, "field 'tvArears'", TextView.class);
    target.tvReceiptType = Utils.findRequiredViewAsType(source, R.id.tv_receipt_type, "field 'tvReceiptType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_type, "field 'llSelectType' and method 'onViewClicked'");
    target.llSelectType = Utils.castView(view, R.id.ll_select_type, "field 'llSelectType'", LinearLayout.class);
    viewLlSelectType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etSupplierNum = Utils.findRequiredViewAsType(source, R.id.et_supplier_num, "field 'etSupplierNum'", EditText.class);
    target.etSupplier = Utils.findRequiredViewAsType(source, R.id.et_supplier, "field 'etSupplier'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    target.tvWareHouse = Utils.findRequiredViewAsType(source, R.id.tv_ware_house, "field 'tvWareHouse'", TextView.class);
    // mRootView, llImgs and llViewExpend are taken as plain View with no cast, so any view class
    // at those ids is accepted.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.rvImgs = Utils.findRequiredViewAsType(source, R.id.rv_imgs, "field 'rvImgs'", RecyclerView.class);
    target.llImgs = Utils.findRequiredView(source, R.id.ll_imgs, "field 'llImgs'");
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    target.rvImgsTop = Utils.findRequiredViewAsType(source, R.id.rv_imgs_top, "field 'rvImgsTop'", RecyclerView.class);
    target.etTrimPrice = Utils.findRequiredViewAsType(source, R.id.et_trim_price, "field 'etTrimPrice'", EditText.class);
    target.llViewExpend = Utils.findRequiredView(source, R.id.ll_view_expend, "field 'llViewExpend'");
    // llExpend is also stored without a cast, and it is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.ll_expend, "field 'llExpend' and method 'onViewClicked'");
    target.llExpend = view;
    viewLlExpend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExpend = Utils.findRequiredViewAsType(source, R.id.tv_expend, "field 'tvExpend'", TextView.class);
    target.ivExpend = Utils.findRequiredViewAsType(source, R.id.iv_expend, "field 'ivExpend'", ImageView.class);
    // ll_custom is only a click source. No field on the activity receives it, so viewLlCustom is
    // the only reference unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_custom, "method 'onViewClicked'");
    viewLlCustom = view;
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
    // Copying target to a local and nulling the field first makes unbind one-shot: a second call
    // finds null and throws.
    PurchaseReceiptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to each view it was given, in the order the constructor
    // assigned them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTotalNum = null;
    target.tvTotalCount = null;
    target.tvComfirm = null;
    target.llBottom = null;
    target.rvList = null;
    target.etPay = null;
    target.etPayReal = null;
    target.tvArears = null;
    target.tvReceiptType = null;
    target.llSelectType = null;
    target.etRemark = null;
    target.etSupplierNum = null;
    target.etSupplier = null;
    target.tvContact = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvWareHouse = null;
    target.mRootView = null;
    target.rvImgs = null;
    target.llImgs = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.rvImgsTop = null;
    target.etTrimPrice = null;
    target.llViewExpend = null;
    target.llExpend = null;
    target.tvExpend = null;
    target.ivExpend = null;

    // Listeners are removed through the saved views because the target fields were nulled just
    // above. Removing them also releases each anonymous listener's captured reference to the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvComfirm.setOnClickListener(null);
    viewTvComfirm = null;
    viewLlSelectType.setOnClickListener(null);
    viewLlSelectType = null;
    viewLlExpend.setOnClickListener(null);
    viewLlExpend = null;
    viewLlCustom.setOnClickListener(null);
    viewLlCustom = null;
  }
}
