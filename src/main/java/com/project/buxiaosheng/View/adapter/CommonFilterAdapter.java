/*
 * Binds FilterItem rows in a layout chosen by the caller, which must hold a view with id text.
 * Each item's select flag becomes that view's selected state. The adapter only reflects the flag
 * on each bind and never changes it.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.model.FilterItem;

import java.util.List;

public class CommonFilterAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {
    public CommonFilterAdapter(int layoutResId, @Nullable List<FilterItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getName());
        textView.setSelected(item.isSelect());
    }
}
