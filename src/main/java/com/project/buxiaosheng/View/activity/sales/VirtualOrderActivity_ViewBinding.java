/*
 * Connects VirtualOrderActivity's layout to its fields and click handling. The constructor finds
 * each view by id and assigns it to the activity. For seven clickable views it sets a
 * DebouncingOnClickListener that passes the view to target.onViewClicked, and keeps the view in a
 * private field. unbind is called once: it nulls all twenty-one of the activity's view fields,
 * removes the seven listeners and drops the kept views. A second call throws
 * IllegalStateException.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class VirtualOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A later unbind detects the null and throws.
   */
  private VirtualOrderActivity target;

  /**
   * Kept, like the six View fields below, only so unbind can remove this view's listener.
   */
  private View viewIvBack;

  private View viewIvSearch;

  private View viewTvReceiptType;

  private View viewTvNext;

  private View viewTvContact;

  private View viewIvMore;

  private View viewIvAddItem;

  @UiThread
  public VirtualOrderActivity_ViewBinding(final VirtualOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // All seven listeners call the same onViewClicked. It distinguishes the tapped view by the
    // View argument. Repeat taps that come immediately after a click are dropped by the debouncing
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvCountTotal = Utils.findRequiredViewAsType(source, R.id.tvCountTotal, "field 'tvCountTotal'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvReceivable = Utils.findRequiredViewAsType(source, R.id.tvReceivable, "field 'tvReceivable'", TextView.class);
    target.etDeposit = Utils.findRequiredViewAsType(source, R.id.etDeposit, "field 'etDeposit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvReceiptType, "field 'tvReceiptType' and method 'onViewClicked'");
    target.tvReceiptType = Utils.castView(view, R.id.tvReceiptType, "field 'tvReceiptType'", TextView.class);
    viewTvReceiptType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etName is an AutoCompleteTextView and tvPhone an EditText. castView checks these exact
    // classes.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AutoCompleteTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", EditText.class);
    target.rvImgs = Utils.findRequiredViewAsType(source, R.id.rvImgs, "field 'rvImgs'", RecyclerView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    target.etHouseAttention = Utils.findRequiredViewAsType(source, R.id.etHouseAttention, "field 'etHouseAttention'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootView = Utils.findRequiredView(source, R.id.mRootView, "field 'mRootView'");
    target.llContact = Utils.findRequiredView(source, R.id.llContact, "field 'llContact'");
    view = Utils.findRequiredView(source, R.id.tvContact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tvContact, "field 'tvContact'", TextView.class);
    viewTvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
    // ivMore is stored as a plain View, without castView, so any view type under this id is
    // accepted.
    target.ivMore = view;
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddItem, "field 'ivAddItem' and method 'onViewClicked'");
    target.ivAddItem = Utils.castView(view, R.id.ivAddItem, "field 'ivAddItem'", ImageView.class);
    viewIvAddItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // contentView, like mRootView and llContact, has no listener and so no kept private field.
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VirtualOrderActivity target = this.target;
    // Stops a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each of the activity's fields the constructor set, so the activity no longer holds
    // the unbound layout's views.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.rvList = null;
    target.tvCountTotal = null;
    target.tvTotal = null;
    target.tvReceivable = null;
    target.etDeposit = null;
    target.tvReceiptType = null;
    target.etName = null;
    target.tvPhone = null;
    target.rvImgs = null;
    target.etRemark = null;
    target.etHouseAttention = null;
    target.tvNext = null;
    target.mRootView = null;
    target.llContact = null;
    target.tvContact = null;
    target.ivMore = null;
    target.ivAddItem = null;
    target.contentView = null;

    // Each anonymous listener refers to the activity through target. Detaching the listeners keeps
    // the views from holding the activity after unbind.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewTvReceiptType.setOnClickListener(null);
    viewTvReceiptType = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewTvContact.setOnClickListener(null);
    viewTvContact = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvAddItem.setOnClickListener(null);
    viewIvAddItem = null;
  }
}
