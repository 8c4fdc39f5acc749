package com.project.buxiaosheng.utils;

import android.content.Context;

/**
 * dp to pixels for the device's density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
