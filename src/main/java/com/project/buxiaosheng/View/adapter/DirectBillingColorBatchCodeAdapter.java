/*
 * Binds a single code cell inside a batch: the formatted value of its stock detail entry and, when
 * present, its bar code text.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 代单发货详情预览 -- 款式详情里面的批次列表 -- 码单列表
 */

public class DirectBillingColorBatchCodeAdapter extends BaseQuickAdapter<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean, BaseViewHolder> {

    public DirectBillingColorBatchCodeAdapter(@Nullable List<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean> data) {
        super(R.layout.item_direct_billing_color_batch_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean item) {
        // setGone shows the bar-code view only when getPinNumber() is neither null nor empty.
        // Otherwise the view is GONE, so the cell collapses to the value alone and a recycled cell
        // does not keep an old bar code visible.
        helper.setText(R.id.tv_code_name, NumberUtils.formatNumber(item.getValue()))
                .setText(R.id.tv_bar_code, item.getPinNumber())
                .setGone(R.id.tv_bar_code, !TextUtils.isEmpty(item.getPinNumber()) );
    }
}
