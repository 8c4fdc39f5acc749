/*
 * Shows each item as a grid cell whose number comes from the label quantity when type is 0 and
 * from the settle quantity otherwise, drawn selected when the item's select flag is set.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class MultipleEditCodePopAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean.ItemListBean, BaseViewHolder> {
    /**
     * Fixed at construction, so one adapter always shows a single kind of quantity.
     */
    private int type;
    public MultipleEditCodePopAdapter(@Nullable List<DirectBillingOrderEntity.ProductListBean.ItemListBean> data, int type) {
        super(R.layout.rv_grid_full_item, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean.ItemListBean item) {
        TextView tv_item_grid_full_batch=helper.getView(R.id.tv_item_grid_full_batch);
        tv_item_grid_full_batch.setText(NumberUtils.format(1,type==0?item.getLabelNumber():item.getSettleNumber()));
        tv_item_grid_full_batch.setSelected(item.isSelect());
    }
}
