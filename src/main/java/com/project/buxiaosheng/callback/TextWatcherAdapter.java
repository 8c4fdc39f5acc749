package com.project.buxiaosheng.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that needs only afterTextChanged. Built with a number of decimals, it drops the
 * digits typed beyond that many places (subclasses call super.afterTextChanged first).
 */
public class TextWatcherAdapter implements TextWatcher {

    private final int decimals;

    public TextWatcherAdapter() {
        this(-1);
    }

    public TextWatcherAdapter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int point = s.toString().indexOf('.');
        if (decimals >= 0 && point >= 0 && s.length() - point - 1 > decimals) {
            s.delete(point + decimals + 1, s.length());
        }
    }
}
