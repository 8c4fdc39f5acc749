/*
 * Connects MultipleEditCodePop's annotated fields to views found in a source view and forwards
 * clicks on the confirm button and the eight arithmetic buttons to its onClick. The constructor
 * does every lookup at once and keeps each clickable view in its own field. unbind later uses
 * those fields to detach the listeners, and it clears every bound field on the popup. A binder can
 * be unbound once; a second call throws.
 */
package com.project.buxiaosheng.View.pop;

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

public class MultipleEditCodePop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MultipleEditCodePop target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewTvConfirm;

  private View viewIvPlus;

  private View viewIvLess;

  private View viewIvMultiply;

  private View viewIvExcept;

  private View viewIvPlusCustom;

  private View viewIvLessCustom;

  private View viewIvMultiplyCustom;

  private View viewIvExceptCustom;

  /**
   * Must run on the main thread; every id looked up below must exist in source, or the lookup
   * throws with the given description in its message.
   */
  @UiThread
  public MultipleEditCodePop_ViewBinding(MultipleEditCodePop target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView plus castView so the same View can be stored for unbind
    // and type-checked for the field; plain fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, then
    // forwards to the popup's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCode = Utils.findRequiredViewAsType(source, R.id.rv_code, "field 'rvCode'", RecyclerView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onClick'");
    target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
    viewIvPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less, "field 'ivLess' and method 'onClick'");
    target.ivLess = Utils.castView(view, R.id.iv_less, "field 'ivLess'", ImageView.class);
    viewIvLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multiply, "field 'ivMultiply' and method 'onClick'");
    target.ivMultiply = Utils.castView(view, R.id.iv_multiply, "field 'ivMultiply'", ImageView.class);
    viewIvMultiply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_except, "field 'ivExcept' and method 'onClick'");
    target.ivExcept = Utils.castView(view, R.id.iv_except, "field 'ivExcept'", ImageView.class);
    viewIvExcept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // etCustomNum gets no listener; the popup reads its text only when a custom button is clicked.
    target.etCustomNum = Utils.findRequiredViewAsType(source, R.id.et_custom_num, "field 'etCustomNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_plus_custom, "field 'ivPlusCustom' and method 'onClick'");
    target.ivPlusCustom = Utils.castView(view, R.id.iv_plus_custom, "field 'ivPlusCustom'", ImageView.class);
    viewIvPlusCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_custom, "field 'ivLessCustom' and method 'onClick'");
    target.ivLessCustom = Utils.castView(view, R.id.iv_less_custom, "field 'ivLessCustom'", ImageView.class);
    viewIvLessCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multiply_custom, "field 'ivMultiplyCustom' and method 'onClick'");
    target.ivMultiplyCustom = Utils.castView(view, R.id.iv_multiply_custom, "field 'ivMultiplyCustom'", ImageView.class);
    viewIvMultiplyCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_except_custom, "field 'ivExceptCustom' and method 'onClick'");
    target.ivExceptCustom = Utils.castView(view, R.id.iv_except_custom, "field 'ivExceptCustom'", ImageView.class);
    viewIvExceptCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The single-edit views are bound in both modes; the popup only hides their container in batch
    // mode.
    target.tvOriginalCode = Utils.findRequiredViewAsType(source, R.id.tv_original_code, "field 'tvOriginalCode'", TextView.class);
    target.etChangeCode = Utils.findRequiredViewAsType(source, R.id.et_change_code, "field 'etChangeCode'", EditText.class);
    target.llSingleEdit = Utils.findRequiredViewAsType(source, R.id.ll_single_edit, "field 'llSingleEdit'", LinearLayout.class);
  }

  /**
   * Overrides must call this, and it may run only once per binder.
   */
  @Override
  @CallSuper
  public void unbind() {
    MultipleEditCodePop target = this.target;
    // target is cleared right after this check, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the popup's references to its views.
    target.tvConfirm = null;
    target.tvTitle = null;
    target.rvCode = null;
    target.tvNumber = null;
    target.ivPlus = null;
    target.ivLess = null;
    target.ivMultiply = null;
    target.ivExcept = null;
    target.etCustomNum = null;
    target.ivPlusCustom = null;
    target.ivLessCustom = null;
    target.ivMultiplyCustom = null;
    target.ivExceptCustom = null;
    target.tvOriginalCode = null;
    target.etChangeCode = null;
    target.llSingleEdit = null;

    // Listeners are removed so the views stop calling into the popup, then each stored view is
    // cleared.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvPlus.setOnClickListener(null);
    viewIvPlus = null;
    viewIvLess.setOnClickListener(null);
    viewIvLess = null;
    viewIvMultiply.setOnClickListener(null);
    viewIvMultiply = null;
    viewIvExcept.setOnClickListener(null);
    viewIvExcept = null;
    viewIvPlusCustom.setOnClickListener(null);
    viewIvPlusCustom = null;
    viewIvLessCustom.setOnClickListener(null);
    viewIvLessCustom = null;
    viewIvMultiplyCustom.setOnClickListener(null);
    viewIvMultiplyCustom = null;
    viewIvExceptCustom.setOnClickListener(null);
    viewIvExceptCustom = null;
  }
}
