package com.project.buxiaosheng.callback;

import android.content.Context;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.utils.ToastUtils;

import java.io.IOException;

import io.reactivex.functions.Consumer;

/**
 * A request's failure: closes the screen's loading dialog and tells the user what went wrong.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private final Context context;

    public ErrorConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Throwable throwable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
        ToastUtils.show(context, throwable instanceof IOException ? "网络连接失败，请检查网络" : "请求失败：" + throwable.getMessage());
    }
}
