/*
 * Binds each material of one factory into a row of name, colour, planned amount, unit, price and
 * cost. It is the inner list that SimpleMaterialsFactoryAdapter creates for every factory row.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.SimpleMaterialsEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * 原料列表
 */
public class SimpleMaterialslistAdapter extends BaseQuickAdapter<SimpleMaterialsEntity.FactoryJsonBean.MaterielJsonBean, BaseViewHolder> {

    public SimpleMaterialslistAdapter(int layoutResId, @Nullable List<SimpleMaterialsEntity.FactoryJsonBean.MaterielJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleMaterialsEntity.FactoryJsonBean.MaterielJsonBean item) {
        // setText returns the holder, so the six writes chain into one statement; each getter's
        // value is written as returned, with no formatting or placeholder.
        helper.setText(R.id.tv_custom_product_name,item.getProductName())
                .setText(R.id.tv_custom_product_color,item.getProductColorName())
                .setText(R.id.tv_multiple,item.getPlanned())
                .setText(R.id.tv_product_unit,item.getUnit())
                .setText(R.id.tv_custom_product_price,item.getPrice())
                .setText(R.id.tv_all_price,item.getCost());
    };
}
