package com.project.buxiaosheng.callback;

import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * Receives a request's answer on the screen that made it; the screen handles it in onSuccess.
 * Failures go to the ErrorConsumer passed beside it.
 */
public abstract class ProgressSubscriber<T> implements Consumer<T> {

    /**
     * @param context the screen that made the request
     */
    public ProgressSubscriber(Context context) {
    }

    @Override
    public void accept(T t) throws Exception {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
