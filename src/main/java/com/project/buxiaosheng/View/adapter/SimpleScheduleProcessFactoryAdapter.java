/*
 * Shows the factories of one procedure, writing name, wastage rate with a % suffix, pricing mode,
 * production price and other cost. It is the inner list that SimpleScheduleProcessAdapter builds
 * for each procedure row.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * 工序-工厂列表
 */
public class SimpleScheduleProcessFactoryAdapter extends BaseQuickAdapter<PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean, BaseViewHolder> {

    public SimpleScheduleProcessFactoryAdapter(int layoutResId, @Nullable List<PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDetailEntity.ProcedureJsonBean.FactoryJsonBean item) {
        // The wastage rate is joined with %, e.g. 3 shows as 3%.
        helper.setText(R.id.tv_factory_name,item.getFactoryName())
                .setText(R.id.tv_sp,item.getWastageRate()+"%");
        // Valuation type 0 shows pricing before production and 1 pricing after production; any
        // other value writes nothing, so the view keeps its current text.
        switch (item.getValuationType()){
            case 0:
                helper.setText(R.id.tv_product_type,"产前计价");
                break;
            case 1:
                helper.setText(R.id.tv_product_type,"产后计价");
                break;
        }
        helper.setText(R.id.tv_custom_product_price,item.getProductionPrice())
                .setText(R.id.tv_all_price,item.getOtherCost());
    };
}
