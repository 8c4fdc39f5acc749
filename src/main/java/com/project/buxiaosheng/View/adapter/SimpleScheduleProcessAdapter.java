/*
 * Lists the procedures of a plan detail, one row each with step number and name. Each row holds a
 * nested factory list built by SimpleScheduleProcessFactoryAdapter from that procedure's
 * getFactoryJson, and a colour strip taken from ColorPalette by row position. A tap on the detail
 * view reports the row position to the listener set through setOnProcedureDetailClick.
 */
package com.project.buxiaosheng.View.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PlanDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.ColorPalette;

import java.util.List;

/**
 * 简单排程-工序列表
 * Row layout: {@code R.layout.item_simple_schedule_process}.
 */
public class SimpleScheduleProcessAdapter extends BaseQuickAdapter<PlanDetailEntity.ProcedureJsonBean, BaseViewHolder> {

    /**
     * Stays null until setOnProcedureDetailClick is called; detail taps then do nothing.
     */
    private ProcedureDetailClickListener onProcedureDetailClick;

    public SimpleScheduleProcessAdapter(int layoutResId, @Nullable List<PlanDetailEntity.ProcedureJsonBean> data) {
        super(layoutResId, data);
    }

    public void setOnProcedureDetailClick(ProcedureDetailClickListener onProcedureDetailClick) {
        this.onProcedureDetailClick = onProcedureDetailClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PlanDetailEntity.ProcedureJsonBean item) {
        helper.setText(R.id.tv_process_no, "工序" + item.getProcedureSort())
                .setText(R.id.tv_custom_product_name, item.getProcedureName());
        //处理工厂列表
        RecyclerView factoryRecycler = helper.getView(R.id.rv_schedule_process_list);

        // A new factory adapter is built and bound on every bind, so a recycled row shows only
        // this procedure's factories.
        SimpleScheduleProcessFactoryAdapter factoryAdapter = new SimpleScheduleProcessFactoryAdapter(R.layout.item_schedule_process_factory_list,item.getFactoryJson());
        factoryAdapter.bindToRecyclerView(factoryRecycler);

        // The position is read when the tap happens, not when the row is bound.
        helper.getView(R.id.tv_process_detail).setOnClickListener(v -> {
            if(onProcedureDetailClick!=null) onProcedureDetailClick.onProcedureDetailClick(helper.getLayoutPosition());
        });

        ImageView ivColor = helper.getView(R.id.iv_color);

        // Colours cycle through the first ten palette entries, e.g. row 11 uses entry 1, which
        // matches the colours in the schedule editor for the same positions.
        ivColor.setBackgroundColor(Color.parseColor(ColorPalette.colors[helper.getLayoutPosition() % 10]));
    }

    public interface ProcedureDetailClickListener {
        void onProcedureDetailClick(int pos);
    }
}
