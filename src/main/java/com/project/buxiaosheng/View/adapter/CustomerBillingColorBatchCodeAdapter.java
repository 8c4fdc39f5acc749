/*
 * Binds one cell of a batch's stock detail list: a formatted value and, when present, its pin
 * number.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class CustomerBillingColorBatchCodeAdapter extends BaseQuickAdapter<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean, BaseViewHolder> {

    public CustomerBillingColorBatchCodeAdapter(@Nullable List<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean> data) {
        super(R.layout.item_customer_billing_custom_number_detail_color_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean.JsonArrayBean.StockDetailInfoBean item) {
        // tv_code is removed from the layout when getPinNumber() is null or empty, since
        // TextUtils.isEmpty treats both alike. The value always passes through
        // NumberUtils.formatNumber.
        helper.setText(R.id.tv_value, NumberUtils.formatNumber(item.getValue()))
                .setText(R.id.tv_code, item.getPinNumber())
                .setGone(R.id.tv_code, !TextUtils.isEmpty(item.getPinNumber()));
    }
}
