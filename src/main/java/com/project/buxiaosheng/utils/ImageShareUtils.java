/*
 * Both share calls decode the page's picture with ShareContentBuilder and write it as a PNG
 * through ShareUtils.write into their folder. The file then goes out as a FileProvider Uri inside
 * an ACTION_SEND chooser. If decoding or writing fails, the user sees the 分享失败 toast instead.
 */
package com.project.buxiaosheng.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Shares the print page's picture through the system's share sheet (WeChat and QQ take it there):
 * shareImage from the app's cache, shareImageFile from a file in the public Pictures folder (it
 * needs the storage permission).
 */
public final class ImageShareUtils {

    private ImageShareUtils() {
    }

    public static boolean isWeChatInstalled(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    public static void shareImage(Context context, String image) {
        // The cache subfolder needs no storage permission but must be among the provider's shared
        // paths.
        File dir = new File(context.getCacheDir(), "share");
        share(context, image, dir);
    }

    public static void shareImageFile(Context context, String image) {
        share(context, image, ShareUtils.picturesDir());
    }

    private static void share(Context context, String image, File dir) {
        File file = ShareUtils.write(ShareContentBuilder.getInstance().build(image), dir);
        if (file == null) {
            ToastUtils.show(context, "分享失败");
            return;
        }
        Uri uri = ApkUtils.uriFor(context, file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets a non-Activity context open the chooser.
        context.startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
