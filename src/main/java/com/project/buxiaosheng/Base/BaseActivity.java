package com.project.buxiaosheng.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.project.buxiaosheng.utils.ToastUtils;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: inflates getLayoutId() as the root view, binds it with ButterKnife,
 * keeps the screen's @Subscriber methods registered on the EventBus from onCreate to onDestroy
 * (so results posted from onActivityResult reach them), then calls initData(). Requests are kept
 * in compositeDisposable and disposed with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected View mRootView;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Cleared by a screen once its form has been saved.
     */
    protected boolean hasUnsavedChanges;
    /**
     * Set by a screen whose layout brings its own title bar.
     */
    protected boolean useCustomLayout;

    private MaterialDialog loadingDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(mRootView);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * The screen's own start: views, listeners and first requests.
     */
    protected abstract void initData();

    /**
     * Keeps the soft keyboard hidden until a field is tapped, and lets it resize the screen.
     */
    protected void initWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content("加载中...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Safe from any thread (the print preview's page calls in on its own thread).
     */
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        compositeDisposable.dispose();
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
