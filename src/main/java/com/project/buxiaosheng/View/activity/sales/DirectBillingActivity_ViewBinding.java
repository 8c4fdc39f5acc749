/*
 * Binds DirectBillingActivity's layout to its fields and click handling, and implements Butter
 * Knife's Unbinder. The constructor looks up each view in source and assigns it to the activity's
 * field. For eight clickable views it also keeps the view in a private field and sets a
 * DebouncingOnClickListener that passes the clicked view to target.onViewClicked. unbind is called
 * once after construction: it nulls the activity's fields, removes the eight listeners and drops
 * the kept views, and a second call throws IllegalStateException.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class DirectBillingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. It is set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private DirectBillingActivity target;

  /**
   * Holds the tv_next view only so unbind can remove its listener. The seven other private View
   * fields below do the same for their own clickable views.
   */
  private View view2131232185;

  private View viewIvBack;

  private View view2131231193;

  private View view2131231935;

  private View view2131231884;

  private View viewIvMore;

  private View view2131231422;

  private View view2131231410;

  @UiThread
  public DirectBillingActivity_ViewBinding(final DirectBillingActivity target, View source) {
    this.target = target;

    View view;
    target.rvImgs = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImgs'", RecyclerView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mToolBar = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131232185 = view;
    // Every listener in this class forwards to the same onViewClicked, which tells views apart by
    // the View passed in. The debouncing listener drops a repeat click that arrives right after
    // another, so a fast double tap on next is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTallyTime = Utils.findRequiredViewAsType(source, R.id.tv_tally_time, "field 'tvTallyTime'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    view2131231935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill_type, "field 'tvBillType' and method 'onViewClicked'");
    target.tvBillType = Utils.castView(view, R.id.tv_bill_type, "field 'tvBillType'", TextView.class);
    view2131231884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.etTrimPrice = Utils.findRequiredViewAsType(source, R.id.et_trim_price, "field 'etTrimPrice'", EditText.class);
    target.etNetreceiptsPrice = Utils.findRequiredViewAsType(source, R.id.et_netreceipts_price, "field 'etNetreceiptsPrice'", EditText.class);
    target.llTallyTime = Utils.findRequiredView(source, R.id.ll_tally_time, "field 'llTallyTime'");
    // llSeleTallyTime is a plain View field, so the found view is assigned directly without
    // castView.
    view = Utils.findRequiredView(source, R.id.ll_sele_tally_time, "field 'llSeleTallyTime' and method 'onViewClicked'");
    target.llSeleTallyTime = view;
    view2131231422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_pay_type, "field 'llSelectPayType' and method 'onViewClicked'");
    target.llSelectPayType = Utils.castView(view, R.id.ll_select_pay_type, "field 'llSelectPayType'", LinearLayout.class);
    view2131231410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llContact, tvArrearPrice and etRemark get no listener, so they have no kept private field.
    target.llContact = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact'");
    target.tvArrearPrice = Utils.findRequiredViewAsType(source, R.id.tv_arrear_price, "field 'tvArrearPrice'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectBillingActivity target = this.target;
    // A second unbind stops here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity.
    this.target = null;

    // Every field the constructor set is nulled, so the activity stops holding views of the layout
    // it unbound.
    target.rvImgs = null;
    target.mRootView = null;
    target.mToolBar = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.ivBack = null;
    target.tvTallyTime = null;
    target.tvCustomer = null;
    target.ivSearch = null;
    target.tvPhone = null;
    target.tvContact = null;
    target.tvBillType = null;
    target.ivMore = null;
    target.rvList = null;
    target.tvPayType = null;
    target.etTrimPrice = null;
    target.etNetreceiptsPrice = null;
    target.llTallyTime = null;
    target.llSeleTallyTime = null;
    target.llSelectPayType = null;
    target.llContact = null;
    target.tvArrearPrice = null;
    target.etRemark = null;

    // Listeners are removed as well, because each anonymous listener holds target. Nulling only
    // the fields would leave these views still referring to the activity.
    view2131232185.setOnClickListener(null);
    view2131232185 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
    view2131231935.setOnClickListener(null);
    view2131231935 = null;
    view2131231884.setOnClickListener(null);
    view2131231884 = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    view2131231422.setOnClickListener(null);
    view2131231422 = null;
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
  }
}
