/*
 * Connects the preview activity's five view fields to the inflated layout and sends taps on the
 * back, more and share icons to `onViewClicked`. Each clickable view is also kept in a field so
 * `unbind` can detach its listener and drop every reference.
 */
package com.project.buxiaosheng.View.activity.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.buxiaosheng.R;

public class PrintPerviewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by `unbind`, which makes a second `unbind` call throw.
     */
    private PrintPerviewActivity target;

    private View view2131231125;

    private View view2131231164;

    private View view2131231197;

    @UiThread
    public PrintPerviewActivity_ViewBinding(final PrintPerviewActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the given description if the view is missing or of the wrong type.
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131231125 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view2131231164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        view2131231197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrintPerviewActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbinding.
        target.web = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivMore = null;
        target.ivShare = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // holds the target either.
        view2131231125.setOnClickListener(null);
        view2131231125 = null;
        view2131231164.setOnClickListener(null);
        view2131231164 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
    }
}
