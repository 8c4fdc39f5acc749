package com.project.buxiaosheng.utils;

import android.util.Log;

/**
 * Writes an entity's JSON to the log, in pieces short enough for logcat.
 */
public final class EntityUtils {

    private static final int PIECE = 3000;

    private EntityUtils() {
    }

    public static void print(String json) {
        String text = String.valueOf(json);
        for (int start = 0; start < text.length(); start += PIECE) {
            Log.d("EntityUtils", text.substring(start, Math.min(text.length(), start + PIECE)));
        }
    }
}
