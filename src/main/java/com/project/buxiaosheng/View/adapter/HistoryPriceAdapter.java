/*
 * Fills one row per past sale with the customer name, a price label and the creation time, all
 * taken from the item as they are.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.HistoryPriceEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * One past sale price per row: the customer, the price per unit and the date of the sale.
 */
public class HistoryPriceAdapter extends BaseQuickAdapter<HistoryPriceEntity.ItemListBean, BaseViewHolder> {

    public HistoryPriceAdapter(int layoutResId, @Nullable List<HistoryPriceEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryPriceEntity.ItemListBean item) {
        // The price label joins the formatted price and the unit name with a slash, so a price
        // formatted as "12.5" with unit "kg" reads "12.5/kg"; the three setText calls chain on the
        // same holder.
        helper.setText(R.id.tv_customer_name, item.getCustomerName())
                .setText(R.id.tv_price, NumberUtils.format(item.getPrice()) + "/" + item.getUnitName())
                .setText(R.id.tv_create_time, item.getCreateTime());
    }
}
