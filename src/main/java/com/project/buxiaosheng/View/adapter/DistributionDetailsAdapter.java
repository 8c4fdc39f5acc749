/*
 * Binds each product-and-colour entry with its piece total and formatted number. It then builds a
 * new DistributionDetailsHouseAdapter over the entry's houseJson list inside the row's nested
 * RecyclerView. That adapter nests batches the same way, so a single bind builds the whole tree
 * beneath one row.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Top level of a three-level detail: product rows hold warehouses, and warehouses hold batches.
 * Its host passes the row layout item_distribution_details.
 */
public class DistributionDetailsAdapter extends BaseQuickAdapter<DistributionDetailEntity, BaseViewHolder> {
    public DistributionDetailsAdapter(int layoutResId, @Nullable List<DistributionDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionDetailEntity item) {
        // The label joins product and colour with " / ". Appending "" turns the total into text
        // for setText.
        helper.setText(R.id.tv_goods, item.getProductName() + " / " + item.getProductColorName()).setText(R.id.tv_total, item.getTotal() + "").setText(R.id.tv_number, NumberUtils.format(1, item.getNumber()));
        RecyclerView recyclerView = helper.getView(R.id.rv_warehouse);
        // A new house adapter is created on every bind, so a recycled row drops the warehouse list
        // it showed before.
        DistributionDetailsHouseAdapter houseAdapter = new DistributionDetailsHouseAdapter(R.layout.details_distribution_warehouse_item, item.getHouseJson());
        houseAdapter.bindToRecyclerView(recyclerView);
    }
}
