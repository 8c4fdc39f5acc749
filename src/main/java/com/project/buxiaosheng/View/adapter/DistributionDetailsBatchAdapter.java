/*
 * Binds one batch inside a warehouse row: batch number, piece total and formatted number. It then
 * lists the batch's numberJson values through ScanCodeValAdapter (row layout text_item) in a grid.
 * It is the innermost level built by DistributionDetailsHouseAdapter.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class DistributionDetailsBatchAdapter extends BaseQuickAdapter<DistributionDetailEntity.BatchJsonBean, BaseViewHolder> {
    public DistributionDetailsBatchAdapter(int layoutResId, @Nullable List<DistributionDetailEntity.BatchJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionDetailEntity.BatchJsonBean item) {
        helper.setText(R.id.tv_address, item.getBatchNumber()).setText(R.id.tv_total, item.getTotal() + "").setText(R.id.tv_number, NumberUtils.format(1, item.getNumber()));
        RecyclerView recyclerView = helper.getView(R.id.rv_rc);
        ScanCodeValAdapter scanCodeValAdapter = new ScanCodeValAdapter(R.layout.text_item, item.getNumberJson());
        // Five values per line; for example, twelve values fill three lines of 5, 5 and 2. A new
        // layout manager and adapter are set on every bind, replacing those of a recycled row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        recyclerView.setLayoutManager(layoutManager);
        scanCodeValAdapter.bindToRecyclerView(recyclerView);
    }
}
