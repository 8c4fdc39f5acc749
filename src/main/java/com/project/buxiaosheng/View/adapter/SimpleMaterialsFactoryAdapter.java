/*
 * Shows one row per factory with its name and a nested list of that factory's materials. Each
 * outer row builds its own SimpleMaterialslistAdapter from getMaterielJson, so the data runs two
 * levels deep: factories outside, their materials inside.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.SimpleMaterialsEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * 原料工厂
 * Row layout: {@code R.layout.item_simple_materials_factory}.
 */
public class SimpleMaterialsFactoryAdapter extends BaseQuickAdapter<SimpleMaterialsEntity.FactoryJsonBean, BaseViewHolder> {

    public SimpleMaterialsFactoryAdapter(int layoutResId, @Nullable List<SimpleMaterialsEntity.FactoryJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleMaterialsEntity.FactoryJsonBean item) {
        helper.setText(R.id.tv_factory_name,item.getFactoryName());
        RecyclerView materialsList = helper.getView(R.id.rv_materials_list);

        // A new inner adapter is built on every bind, including when a recycled row is bound
        // again. bindToRecyclerView attaches it to the nested list, so that list shows only this
        // factory's materials.
        SimpleMaterialslistAdapter materialslistAdapter = new SimpleMaterialslistAdapter(R.layout.item_simple_materials_list,item.getMaterielJson());
        materialslistAdapter.bindToRecyclerView(materialsList);

    };
}
