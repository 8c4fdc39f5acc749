package com.project.buxiaosheng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a picture to the device's gallery and says how it went.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        String url = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "buxiaosheng_" + System.currentTimeMillis(), null);
        ToastUtils.show(context, url != null ? "图片已保存到相册" : "保存图片失败");
    }
}
