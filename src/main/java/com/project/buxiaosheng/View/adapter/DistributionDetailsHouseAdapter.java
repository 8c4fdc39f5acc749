/*
 * Binds one warehouse inside a distribution product row: it shows the warehouse name and builds a
 * DistributionDetailsBatchAdapter over the warehouse's batchJson list in the row's nested list.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class DistributionDetailsHouseAdapter extends BaseQuickAdapter<DistributionDetailEntity.HouseJsonBean, BaseViewHolder> {
    public DistributionDetailsHouseAdapter(int layoutResId, @Nullable List<DistributionDetailEntity.HouseJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionDetailEntity.HouseJsonBean item) {
        helper.setText(R.id.tv_city, item.getHouseName());
        RecyclerView recyclerView = helper.getView(R.id.rv_batch);
        // Rebuilt on every bind, so the nested list always matches this warehouse's batches and
        // not those of a recycled row.
        DistributionDetailsBatchAdapter batchAdapter = new DistributionDetailsBatchAdapter(R.layout.details_distribution_batch_item, item.getBatchJson());
        batchAdapter.bindToRecyclerView(recyclerView);
    }
}
