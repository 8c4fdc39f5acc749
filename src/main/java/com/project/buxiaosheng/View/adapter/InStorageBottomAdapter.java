/*
 * Binds each accessory row of a stock-demand colour by writing the product name and the quantity
 * into two text views.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.StockNeedDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * The accessories of a colour in a stock demand: name and quantity.
 */
public class InStorageBottomAdapter extends BaseQuickAdapter<StockNeedDetailEntity.ItemListBean.BottomListBean, BaseViewHolder> {

    public InStorageBottomAdapter(int layoutResId, @Nullable List<StockNeedDetailEntity.ItemListBean.BottomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockNeedDetailEntity.ItemListBean.BottomListBean item) {
        // Unlike the value grids, the quantity is handed to setText as getNumber returns it, with
        // no NumberUtils formatting.
        helper.setText(R.id.tv_accessory_name, item.getProductName())
                .setText(R.id.tv_accessory_number, item.getNumber());
    }
}
