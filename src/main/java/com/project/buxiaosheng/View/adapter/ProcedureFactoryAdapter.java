/*
 * Shows each factory step of a plan: factory name, wastage rate, output product, colour and unit,
 * production and other costs, and a pricing-type label picked from a numeric code.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/** Row layout: {@code R.layout.item_procedure_factory}. */
public class ProcedureFactoryAdapter extends BaseQuickAdapter<PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean, BaseViewHolder> {
    /**
     * The layout comes from the caller and must contain every view id used in convert.
     */
    public ProcedureFactoryAdapter(int layoutResId, @Nullable List<PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean item) {
        helper.setText(R.id.tv_item_procedure_name,item.getFactoryName());
        // The wastage rate is shown with a % suffix, e.g. 5 shows as "5%".
        helper.setText(R.id.tv_item_procedure_damage_rate,item.getWastageRate()+"%");
        helper.setText(R.id.tv_item_procedure_product,item.getOutputProductName());
        helper.setText(R.id.tv_item_procedure_color,item.getOutputProductColorName());
        helper.setText(R.id.tv_item_procedure_unit,item.getOutputProductUnit());
        helper.setText(R.id.tv_item_procedure_predict,item.getProductionPrice());
        helper.setText(R.id.tv_item_procedure_other,item.getOtherCost());
        helper.setText(R.id.tv_item_procedure_cost_unit,item.getUnit());
        // Code 0 means pre-production pricing and 1 means post-production; any other value leaves
        // the price-type view unchanged.
        switch (item.getValuationType()) {
            case 0:
                helper.setText(R.id.tv_item_procedure_price_type,"产前计价");
                break;
            case 1:
                helper.setText(R.id.tv_item_procedure_price_type,"产后计价");
                break;
        }
    }
}
