package com.project.buxiaosheng.observer;

import android.content.Context;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.callback.ErrorConsumer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of one request: shows the screen's loading dialog when subscribed (override
 * onSubscribe to go without it), and on failure closes it and tells the user. The answer comes to
 * onNext.
 */
public class BaseObserver<T> implements Observer<T> {

    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        new ErrorConsumer(context).accept(e);
    }

    @Override
    public void onComplete() {
    }
}
