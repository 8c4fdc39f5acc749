/*
 * Binds one batch row: a batch label and a nested list of that batch's stock detail cells, drawn
 * by CustomerBillingColorBatchCodeAdapter. Each bind builds a new inner adapter and replaces the
 * inner list's spacing decoration, so a recycled row is rebound from scratch.
 */
package com.project.buxiaosheng.View.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.DensityUtil;

import java.util.List;

public class CustomerBillingCodeColorBatchAdapter extends BaseQuickAdapter<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean, BaseViewHolder> {
    public CustomerBillingCodeColorBatchAdapter(@Nullable List<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean> data) {
        super(R.layout.item_customer_billing_detail_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean item) {
        helper.setText(R.id.tv_batch_name, String.format("批号 %s",item.getBatchNumber()));
        RecyclerView rlList = helper.getView(R.id.rl_list_code);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        rlList.setNestedScrollingEnabled(false);
        CustomerBillingColorBatchCodeAdapter adapter = new CustomerBillingColorBatchCodeAdapter(item.getStockDetailInfo());
        adapter.bindToRecyclerView(rlList);
        // A recycled row drops the spacing its earlier binding added, so the offsets are not
        // added twice.
        if (rlList.getItemDecorationCount() > 0) {
            rlList.removeItemDecorationAt(0);
        }
        // Every cell gets 8dp above it and 10dp to its left, converted to pixels with DensityUtil.
        // The modulo then clears the left offset on every fifth position: positions 0, 5 and 10
        // get no left gap, while position 3 keeps its 10dp.
        rlList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // super resets outRect to zero, so right and bottom stay 0 while left and top are
                // set below.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtil.dip2px(mContext, 10f);
                outRect.top = DensityUtil.dip2px(mContext, 8f);
                // first item of each row of five has no left spacing
                if (parent.getChildLayoutPosition(view) % 5 == 0) {
                    outRect.left = 0;
                }
            }
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
    }
}
