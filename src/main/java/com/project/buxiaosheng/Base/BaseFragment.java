/*
 * Gives the app's fragments one life cycle: onAttach keeps the host activity, onCreateView
 * inflates getLayoutId() and binds ButterKnife to that view, and onViewCreated then calls
 * initViews() before initData(), so both run with views already bound. Loading calls reach the
 * host's dialog only when the host is a BaseActivity and do nothing otherwise. Requests in
 * compositeDisposable are cleared in onDestroyView rather than disposed, so the same container
 * takes new requests when the view is created again.
 */
package com.project.buxiaosheng.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.buxiaosheng.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds it with ButterKnife, then calls
 * initViews() and initData(). Loading goes through the host screen's dialog (the one an
 * ErrorConsumer of that screen closes); requests are kept in compositeDisposable until the view
 * goes.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity; showToast and both loading calls depend on this field.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; the container is passed only so the root's layout params are resolved.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void dismissLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(activity, message);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // clear() cancels the running requests but keeps the container usable, whereas dispose()
        // would make every later add cancel at once.
        compositeDisposable.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
