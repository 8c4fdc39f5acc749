/*
 * Binds one product row of a customer billing detail and nests that product's color rows, drawn by
 * CustomerBillingDetailColorAdapter, in an inner list. Amount visibility follows the host's
 * isShowPrice(), so the context must be the warehouse CustomerBillingDetailActivity.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.warehouse.CustomerBillingDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class CustomerBillingDetailAdapter extends BaseQuickAdapter<CustomerBillingDetailEntity.OrderInfosBean, BaseViewHolder> {

    public CustomerBillingDetailAdapter(@Nullable List<CustomerBillingDetailEntity.OrderInfosBean> data) {
        super(R.layout.item_customer_billing_detail, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CustomerBillingDetailEntity.OrderInfosBean item) {
        helper.setText(R.id.tv_product_name, String.format("%s（%s）", item.getProductName(), item.getUnitName()))
                .setText(R.id.tv_total, item.getTotal())
                .setText(R.id.tv_number_settlement, NumberUtils.formatNumber(item.getSettleNumber()))
                .setGone(R.id.tv_payable, NumberUtils.toDouble(item.getSettleNumberFalse()) > 0)
                .setText(R.id.tv_payable, NumberUtils.formatNumber(item.getSettleNumberFalse()))
                .setText(R.id.tv_payment_amount, ((CustomerBillingDetailActivity) mContext).isShowPrice() ? item.getPaymentAmount() : "-")
                .setText(R.id.tv_payment_amount_false, NumberUtils.formatNumber(item.getPaymentAmountFalse()));
        // The extra payment amount appears only when it is above 0 and prices are visible.
        helper.setGone(R.id.tv_payment_amount_false, NumberUtils.toDouble(item.getPaymentAmountFalse()) > 0 && ((CustomerBillingDetailActivity) mContext).isShowPrice());
        RecyclerView rlList = helper.getView(R.id.rl_list_color);
        rlList.setNestedScrollingEnabled(false);
        // A new inner adapter on each bind keeps recycled rows from showing another product's
        // colors.
        CustomerBillingDetailColorAdapter adapter = new CustomerBillingDetailColorAdapter(item.getOrderDetailInfos());
        adapter.bindToRecyclerView(rlList);
    }
}
