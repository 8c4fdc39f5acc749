package com.project.buxiaosheng.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a search once typing has settled: each search(text) replaces the one waiting, and the last
 * reaches the listener DELAY_MS later on the given looper.
 */
public class SearchDebouncer {

    public static final long DELAY_MS = 500;

    private final Handler handler;
    private OnSearchListener listener;
    private Runnable pending;

    public SearchDebouncer(Looper looper) {
        handler = new Handler(looper);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void search(String text) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> {
            if (listener != null) {
                listener.onSearch(text);
            }
        };
        handler.postDelayed(pending, DELAY_MS);
    }

    public interface OnSearchListener {
        void onSearch(String text);
    }
}
