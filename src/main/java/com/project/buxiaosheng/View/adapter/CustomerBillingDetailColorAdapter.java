/*
 * Binds one color row under a product in the warehouse billing detail: names, settlement
 * quantities, price and amount, and an extra amount with a rebate figure. It reads isShowPrice()
 * from the host, so its context must be a CustomerBillingDetailActivity.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.warehouse.CustomerBillingDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class CustomerBillingDetailColorAdapter extends BaseQuickAdapter<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean, BaseViewHolder> {

    public CustomerBillingDetailColorAdapter(@Nullable List<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean> data) {
        super(R.layout.item_customer_billing_detail_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean item) {
        helper.setText(R.id.tv_color_name, item.getColorName())
                .setText(R.id.tv_unit, String.format("结算单位 %s", item.getSettleUnitName()))
                .setText(R.id.tv_total, item.getTotal())
                .setText(R.id.tv_payable, NumberUtils.format(item.getSettleNumberFalse()))
                .setGone(R.id.tv_payable, NumberUtils.toDouble(item.getSettleNumberFalse()) > 0)
                .setText(R.id.tv_number_settlement, NumberUtils.format(item.getSettleNumber()))
                .setText(R.id.tv_price_false, String.format("¥%s", NumberUtils.format(item.getPriceFalse())))
                .setGone(R.id.tv_price_false, NumberUtils.toDouble(item.getPriceFalse()) > 0 && ((CustomerBillingDetailActivity) mContext).isShowPrice())
                .setText(R.id.tv_price, ((CustomerBillingDetailActivity) mContext).isShowPrice() ? String.format("¥%s", NumberUtils.format(item.getPrice())) : "-")
                .setText(R.id.tv_amount, ((CustomerBillingDetailActivity) mContext).isShowPrice() ? String.format("¥%s", NumberUtils.format(item.getPaymentAmount())) : "-")
                .setText(R.id.tv_payment_amount_rebate, String.format("¥%s(%s)", NumberUtils.format(item.getPaymentAmountFalse()), NumberUtils.formatSigned(item.getRebateAmount(), true)))
                .setGone(R.id.tv_payment_amount_rebate, NumberUtils.toDouble(item.getPaymentAmountFalse()) > 0 && ((CustomerBillingDetailActivity) mContext).isShowPrice());
    }
}
