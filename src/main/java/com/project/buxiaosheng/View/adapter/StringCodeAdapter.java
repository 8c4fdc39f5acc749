/*
 * Shows each code string unchanged in one cell's tv_code text view.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * The code values of an advance order's colour, one cell each.
 */
public class StringCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StringCodeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is the text itself, so a list with a repeated code shows it twice.
        helper.setText(R.id.tv_code, item);
    }
}
