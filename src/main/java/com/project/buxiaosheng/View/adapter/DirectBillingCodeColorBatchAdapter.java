/*
 * Binds one batch row under a colour: the batch-number label and a nested list of code cells.
 * DirectBillingColorBatchCodeAdapter builds those cells from the batch's stock detail entries.
 * Each bind also resets the spacing decoration on the nested list, so every cell gets a left and
 * top gap except cells at positions that are multiples of five.
 */
package com.project.buxiaosheng.View.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.DensityUtil;

import java.util.List;

/**
 * 代单发货详情预览 -- 款式详情里面的批次列表
 */

public class DirectBillingCodeColorBatchAdapter extends BaseQuickAdapter<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean, BaseViewHolder> {

    public DirectBillingCodeColorBatchAdapter(@Nullable List<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean> data) {
        super(R.layout.item_direct_billing_code_color_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean item) {
        helper.setText(R.id.tv_batch_name, String.format("批号 %s", item.getBatchNumber()));
        RecyclerView recyclerView = helper.getView(R.id.rlv_code);
        // Nested scrolling is off so the code list lays out inside the batch row instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        // A fresh adapter on each bind replaces whatever a recycled row was showing.
        DirectBillingColorBatchCodeAdapter adapter = new DirectBillingColorBatchCodeAdapter(item.getStockDetailInfo());
        adapter.bindToRecyclerView(recyclerView);

        // Spacing for the code cells: 10dp left and 8dp top, converted to pixels for the device
        // density.
        // A recycled row drops the spacing its earlier binding added, so the offsets are not
        // added twice.
        if (recyclerView.getItemDecorationCount() > 0) {
            // Only index 0 is removed. This method adds exactly one decoration after the removal,
            // so the count never grows past one.
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The default call zeroes the rect, so right and bottom stay 0 and only left and
                // top are set below.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtil.dip2px(mContext, 10.0F);
                outRect.top = DensityUtil.dip2px(mContext, 8.0F);
                // first item of every row of five has no left gap
                if (parent.getChildLayoutPosition(view) % 5 == 0) {
                    // Example: positions 0, 5 and 10 get a left gap of 0, while position 3 gets
                    // 10dp. The top gap applies to every cell, the first row included.
                    outRect.left = 0;
                }
            }


            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Only the default drawing runs; this decoration adds offsets and draws nothing of
                // its own.
                super.onDraw(c, parent, state);
            }
        });
    }
}
