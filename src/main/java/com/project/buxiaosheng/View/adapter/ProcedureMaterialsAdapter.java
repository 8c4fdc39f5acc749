/*
 * Shows one row per factory and builds a nested child list of that factory's materials, passing
 * the plan's production unit down for conversion display.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Each row is one factory with a nested list of its materials.
 * Row layout: {@code R.layout.item_procedure_materials}.
 */
public class ProcedureMaterialsAdapter extends BaseQuickAdapter<PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean, BaseViewHolder> {
    private String unitName;

    public ProcedureMaterialsAdapter(int layoutResId, @Nullable List<PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean> data, String unitName) {
        super(layoutResId, data);
        this.unitName = unitName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean item) {
        helper.setText(R.id.tv_item_procedure_name,item.getFactoryName());
        RecyclerView rv = helper.getView(R.id.rv_item_procedure_materials);
        // Nested scrolling is off so the inner list scrolls with the outer one instead of on its
        // own.
        rv.setNestedScrollingEnabled(false);
        // A new child adapter is bound on every bind, so a recycled row always shows the current
        // factory's materials.
        new ProcedureMaterialsChildAdapter(R.layout.item_procedure_materials_child,item.getPricingMaterielInfos(), unitName).bindToRecyclerView(rv);
    }
}
