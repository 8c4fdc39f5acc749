/*
 * Binds a list of strings into cloth-colour child rows, writing empty text to the colour,
 * multiple, required and actual demand fields, so a recycled row keeps nothing from its last use.
 * The String item itself is not read.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * 库存需求详情 - 布料子列表
 * Row layout: {@code R.layout.item_stock_demand_detail_cloth_child}.
 */

public class StockDemandDetailClothChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StockDemandDetailClothChildAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_temp_custom_cloth_color, "");
        helper.setText(R.id.tv_cloth_multiple, "");
        helper.setText(R.id.tv_cloth_required_demand, "");
        helper.setText(R.id.tv_cloth_real_demand, "");
    }
}
