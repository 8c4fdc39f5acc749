/*
 * Shows the materials of one factory: name, colour, unit, price, cost and planned quantity, and
 * adds a conversion line when the material's unit differs from the production unit.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class ProcedureMaterialsChildAdapter extends BaseQuickAdapter<PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean.PricingMaterielInfosBean, BaseViewHolder> {
    private String unitName;
    /**
     * unitName must be non-null, because convert calls equals on it.
     */
    public ProcedureMaterialsChildAdapter(int layoutResId,
                                          @Nullable List<PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean.PricingMaterielInfosBean> data,
                                          String unitName) {
        super(layoutResId, data);
        this.unitName = unitName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDetailEntity.PricingMaterielListBean.PricingMaterielDetailsBean.PricingMaterielInfosBean item) {
        // Numbering restarts at 1 inside each factory's nested list, e.g. the first material shows
        // 物料1.
        helper.setText(R.id.tv_item_price_material_title,"物料" + (helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_item_price_material,item.getProductName());
        helper.setText(R.id.tv_item_procedure_color,item.getProductColorName());
        helper.setText(R.id.tv_item_procedure_unit,item.getUnit());
        helper.setText(R.id.tv_item_price_price,item.getPrice());
        LinearLayout ll = helper.getView(R.id.ll_item_material_child_conversion_container);
        // Same unit: the conversion row is hidden and only the planned quantity with its unit is
        // shown.
        if (unitName.equals(item.getUnit())) {
            ll.setVisibility(View.GONE);
            helper.setText(R.id.tv_item_price_planning_num,item.getPlanned() + item.getUnit());
        }else {
            ll.setVisibility(View.VISIBLE);
            // For example, unit 公斤, rate 3, production unit 米, planned 10 and plannedBefore 30
            // show "1公斤 = 3米" and "10公斤 / 30米".
            helper.setText(R.id.tv_item_price_material_conversion,"1"+item.getUnit()+" = " + item.getRateValue() + unitName);
            helper.setText(R.id.tv_item_price_planning_num,item.getPlanned() + item.getUnit() + " / " + item.getPlannedBefore() + unitName);
        }
        helper.setText(R.id.tv_item_price_cost, item.getCost());
    }
}
