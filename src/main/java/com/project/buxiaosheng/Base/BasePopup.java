package com.project.buxiaosheng.Base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.project.buxiaosheng.utils.ToastUtils;

import butterknife.ButterKnife;

/**
 * Base of the app's popups. The constructor inflates getLayoutId(), binds it with ButterKnife and
 * sets the window up (initWindow() adjusts it) before the subclass constructor goes on, so its
 * views are ready there. Shown at a gravity of a parent with show(), or under a view with
 * showAsDropDown().
 */
public abstract class BasePopup extends PopupWindow {

    protected Context context;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initWindow();
    }

    protected abstract int getLayoutId();

    /**
     * Size, animation and the like; called once from the constructor.
     */
    protected void initWindow() {
    }

    public void show(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
    }

    protected void showToast(String message) {
        ToastUtils.show(context, message);
    }
}
