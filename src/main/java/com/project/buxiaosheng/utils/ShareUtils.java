package com.project.buxiaosheng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a PNG file in the public Pictures folder (the caller holds the storage
 * permission), where the gallery finds it, and says how it went.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        File file = write(bitmap, picturesDir());
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        ToastUtils.show(context, file != null ? "图片已保存到相册" : "保存图片失败");
    }

    /**
     * The public Pictures folder, under external storage, which the app's FileProvider shares.
     */
    static File picturesDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
    }

    /**
     * Writes the picture as a new PNG file in dir; null when there is no picture or it can't be written.
     */
    static File write(Bitmap bitmap, File dir) {
        File file = new File(dir, "buxiaosheng_" + System.currentTimeMillis() + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file;
            }
        } catch (IOException e) {
            // told as no file
        }
        file.delete();
        return null;
    }
}
