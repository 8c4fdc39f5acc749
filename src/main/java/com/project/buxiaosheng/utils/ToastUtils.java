package com.project.buxiaosheng.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Sets one margin of a list row, in dp: side 0 is the top, 1 the right, 2 the bottom, 3 the
     * left.
     */
    public static void setMargin(Context context, View view, int dp, int side) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int px = DensityUtil.dip2px(context, dp);
        if (side == 0) {
            params.topMargin = px;
        } else if (side == 1) {
            params.rightMargin = px;
        } else if (side == 2) {
            params.bottomMargin = px;
        } else {
            params.leftMargin = px;
        }
        view.setLayoutParams(params);
    }
}
