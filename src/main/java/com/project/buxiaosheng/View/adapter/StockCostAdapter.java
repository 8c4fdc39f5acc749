/*
 * Lists the stock cost of each warehouse the way StockAdapter does, with a short label from the
 * first two characters of the warehouse name. It adds a fifth field with the cost amount. Each
 * number is passed to NumberUtils.format as text built with String.valueOf.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.StockCostEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 成本金额
 * Row layout: {@code R.layout.item_stock_cost}.
 */
public class StockCostAdapter extends BaseQuickAdapter<StockCostEntity.ItemListBean, BaseViewHolder> {

    public StockCostAdapter(int layoutResId, @Nullable List<StockCostEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockCostEntity.ItemListBean item) {
        String houseName = item.getHouseName();
        // There is no empty check here, so the name must not be null, or length() throws
        // NullPointerException; e.g. 原料仓 gives the label 原料.
        if (houseName.length() > 2) {
            helper.setText(R.id.tv_stock_type, houseName.substring(0, 2));
        } else {
            // Names of two characters or fewer are used whole as the label.
            helper.setText(R.id.tv_stock_type, houseName);
        }
        // Each number is turned into a String first, because format takes text.
        helper.setText(R.id.tv_stock_name, houseName)
                .setText(R.id.tv_stock_price, NumberUtils.format(String.valueOf(item.getRice())))
                .setText(R.id.tv_stock_num, NumberUtils.format(String.valueOf(item.getCode())))
                .setText(R.id.tv_stock_kg, NumberUtils.format(String.valueOf(item.getKg())))
                .setText(R.id.tv_stock_work_cost, NumberUtils.format(String.valueOf(item.getCostAmount())));
    }
}
