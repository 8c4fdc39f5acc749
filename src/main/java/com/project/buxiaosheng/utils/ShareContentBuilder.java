package com.project.buxiaosheng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Turns the picture the print page hands over (base64, with or without a "data:image/...;base64,"
 * head) into a Bitmap; null when it holds none.
 */
public class ShareContentBuilder {

    private static final ShareContentBuilder INSTANCE = new ShareContentBuilder();

    public static ShareContentBuilder getInstance() {
        return INSTANCE;
    }

    public Bitmap build(String image) {
        if (image == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
