package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.model.FilterItem;

import java.util.List;

/**
 * Filter list whose look follows each item's select flag. There is no click handling here: the
 * caller updates isSelect and refreshes.
 * Row layout: {@code R.layout.item_month_filter}.
 */
public class MonthFilterAdater extends BaseQuickAdapter<FilterItem, BaseViewHolder> {
    public MonthFilterAdater(int layoutResId, @Nullable List<FilterItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        TextView tv = helper.getView(R.id.tv_item_month_filter);
        tv.setText(item.getName());
        tv.setSelected(item.isSelect());
    }
}
