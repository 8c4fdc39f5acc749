package com.project.buxiaosheng.Base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's popups. The constructor inflates getLayoutId(), binds it with ButterKnife and
 * sets the window up (initWindow() adjusts it) before the subclass constructor goes on, so its
 * views are ready there. Shown at a gravity of a parent with show(), at the bottom of the
 * activity's window with show(), or under a view with showAsDropDown().
 */
public abstract class BasePopup extends PopupWindow {

    protected Context context;
    /**
     * The popup's own requests, disposed when it closes.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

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
        fitTo(gravity);
        showAtLocation(parent, gravity, 0, 0);
    }

    /**
     * At the bottom of the window of the activity the popup was made with.
     */
    public void show() {
        show(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM);
    }

    /**
     * At a side (END, START) the popup is a panel of the full height and 4/5 of the width; at the
     * bottom it spans the width. Other gravities keep the size set up.
     */
    protected void fitTo(int gravity) {
        if (gravity == Gravity.END || gravity == Gravity.START || gravity == Gravity.RIGHT || gravity == Gravity.LEFT) {
            setWidth(ApkUtils.getScreenWidth(context) * 4 / 5);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (gravity == Gravity.BOTTOM) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        compositeDisposable.clear();
    }

    protected void showToast(String message) {
        ToastUtils.show(context, message);
    }

    /**
     * Sends a request the popup waits on: the data of a 200 answer goes to onData on the main
     * thread; another answer's message, or a failure, is shown. Closing the popup drops it.
     */
    protected <T> void fetch(Observable<BaseResponse<T>> request, Consumer<T> onData) {
        compositeDisposable.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() != 200) {
                        showToast(response.getMessage());
                        return;
                    }
                    onData.accept(response.getData());
                }, new ErrorConsumer(context)));
    }
}
