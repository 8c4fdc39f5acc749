/*
 * Connects CustomerBillingActivity's views to its fields by id and sends taps on six of them to
 * the activity's single onViewClicked(View): the expand, back and more icons, the next button, the
 * bill type and the bank. onViewClicked tells the six apart by the view it receives. The
 * constructor does all lookups in one pass and fails on the first id the layout lacks. unbind
 * reverses this, clearing every field and removing the six listeners, and can run only once per
 * binding.
 */
package com.project.buxiaosheng.View.activity.sales;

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

public class CustomerBillingActivity_ViewBinding implements Unbinder {
  private CustomerBillingActivity target;

  /**
   * The six clickable views are held here only so that unbind can detach their listeners after
   * clearing the activity's fields.
   */
  private View viewIvExpend;

  private View viewIvBack;

  private View viewIvMore;

  private View viewTvNext;

  private View viewTvBillType;

  private View viewTvBank;

  @UiThread
  public CustomerBillingActivity_ViewBinding(final CustomerBillingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found as a plain View for the listener, then
    // cast for the typed field.
    View view;
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.rvImgs = Utils.findRequiredViewAsType(source, R.id.rv_imgs, "field 'rvImgs'", RecyclerView.class);
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    // The description string is what the failure message shows if iv_expend is missing or of the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_expend, "field 'ivExpend' and method 'onViewClicked'");
    target.ivExpend = Utils.castView(view, R.id.iv_expend, "field 'ivExpend'", ImageView.class);
    viewIvExpend = view;
    // The debouncing listener ignores taps that arrive before the re-enable it posts to the main
    // thread has run, so a quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the view lets the single handler branch on which view was tapped.
        target.onViewClicked(v);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // All six clickable views follow the same find, cast, store and listen steps; adding one needs
    // a new field here and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCustomName = Utils.findRequiredViewAsType(source, R.id.tv_custom_name, "field 'tvCustomName'", TextView.class);
    target.etTrimPrice = Utils.findRequiredViewAsType(source, R.id.et_trim_price, "field 'etTrimPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bill_type, "field 'tvBillType' and method 'onViewClicked'");
    target.tvBillType = Utils.castView(view, R.id.tv_bill_type, "field 'tvBillType'", TextView.class);
    viewTvBillType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onViewClicked'");
    target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
    viewTvBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvArrear = Utils.findRequiredViewAsType(source, R.id.tv_arrear, "field 'tvArrear'", TextView.class);
    target.etReceivable = Utils.findRequiredViewAsType(source, R.id.et_receivable, "field 'etReceivable'", EditText.class);
    target.etDeposit = Utils.findRequiredViewAsType(source, R.id.et_deposit, "field 'etDeposit'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Bound without a cast, so these fields hold plain View types in the activity.
    target.llContact = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact'");
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerBillingActivity target = this.target;
    // target is copied to a local and the field is nulled before any clearing, so a second call
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected with the layout even if this
    // binding lives on.
    target.llNumber = null;
    target.tvAttention = null;
    target.rvImgs = null;
    target.rvProducts = null;
    target.ivExpend = null;
    target.tvTotal = null;
    target.tvCount = null;
    target.ivBack = null;
    target.ivMore = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.tvCustomName = null;
    target.etTrimPrice = null;
    target.tvBillType = null;
    target.tvBank = null;
    target.rvList = null;
    target.tvArrear = null;
    target.etReceivable = null;
    target.etDeposit = null;
    target.etRemark = null;
    target.tvPhone = null;
    target.llContact = null;
    target.tvContact = null;
    target.mainView = null;
    target.mRootView = null;

    // Each listener captures the activity, so detaching it stops a view that outlives the binding
    // from calling into a released activity.
    viewIvExpend.setOnClickListener(null);
    viewIvExpend = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewTvBillType.setOnClickListener(null);
    viewTvBillType = null;
    viewTvBank.setOnClickListener(null);
    viewTvBank = null;
  }
}
