/*
 * Binds each piece of a distributed batch to one cell whose only text is the piece value after
 * NumberUtils.format.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * The pieces of a distributed batch, one cell with its value each.
 */
public class ScanCodeValAdapter extends BaseQuickAdapter<DistributionDetailEntity.BatchJsonBean.NumberJsonBean, BaseViewHolder> {

    public ScanCodeValAdapter(int layoutResId, @Nullable List<DistributionDetailEntity.BatchJsonBean.NumberJsonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributionDetailEntity.BatchJsonBean.NumberJsonBean item) {
        // Each call uses the same format as GridItemAdapter, so the same piece reads the same in
        // both grids.
        helper.setText(R.id.tv_text, NumberUtils.format(1, item.getValue()));
    }
}
