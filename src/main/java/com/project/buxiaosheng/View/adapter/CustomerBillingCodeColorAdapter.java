/*
 * Binds one color row of a customer billing detail: its names, quantities, prices and amounts,
 * plus a nested list of that color's batches drawn by CustomerBillingCodeColorBatchAdapter. Price
 * and amount fields depend on the host's isShowPrice(), so the adapter only works when its context
 * is a CustomerBillingCodeDetailActivity; any other context fails at the cast.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.CustomerBillingCodeDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class CustomerBillingCodeColorAdapter extends BaseQuickAdapter<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean, BaseViewHolder> {

    public CustomerBillingCodeColorAdapter(@Nullable List<CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean> data) {
        super(R.layout.item_customer_billing_code_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean item) {
        RecyclerView rlList = helper.getView(R.id.rl_list);
        rlList.setNestedScrollingEnabled(false);
        // The batch list shows only while the item's isExpend() is true, and visibility is set
        // only here, so flipping that flag takes effect once the row is bound again.
        rlList.setVisibility(item.isExpend() ? View.VISIBLE : View.GONE);
        // When isShowPrice() is false, the price and payment amount show "-" and both
        // price-dependent extra views are hidden. setVisible hides with INVISIBLE, so hidden views
        // keep their space. The bracket in tv_payment_amount_false holds NumberUtils.subtract of
        // getPaymentAmountFalse() and getPaymentAmount().
        helper.setText(R.id.tv_color_name, item.getColorName())
                .setText(R.id.tv_unit, String.format("结算单位 %s", item.getSettleUnitName()))
                .setText(R.id.tv_total, item.getTotal())
                .setText(R.id.tv_label_number, NumberUtils.formatNumber(item.getLabelNumber()))
                .setText(R.id.tv_out, NumberUtils.formatNumber(item.getOutNumber()))
                .setText(R.id.tv_price, ((CustomerBillingCodeDetailActivity) mContext).isShowPrice() ? String.format("¥%s", NumberUtils.format(item.getPrice())) : "-")
                .setText(R.id.tv_price_false, String.format("¥%s", NumberUtils.format(item.getPriceFalse())))
                .setVisible(R.id.tv_price_false, NumberUtils.toDouble(item.getPriceFalse()) > 0 && ((CustomerBillingCodeDetailActivity) mContext).isShowPrice())
                .setText(R.id.tv_number_settlement, NumberUtils.formatNumber(item.getSettleNumber()))
                .setText(R.id.tv_payable, NumberUtils.formatNumber(item.getSettleNumberFalse()))
                .setVisible(R.id.tv_payable, NumberUtils.toDouble(item.getSettleNumberFalse()) > 0)
                .setText(R.id.tv_payment_amount, ((CustomerBillingCodeDetailActivity) mContext).isShowPrice() ? String.format("¥%s", NumberUtils.format(item.getPaymentAmount())) : "-")
                .setText(R.id.tv_payment_amount_false, String.format("¥%s(%s)", NumberUtils.format(item.getPaymentAmountFalse()), NumberUtils.subtract(item.getPaymentAmountFalse(), item.getPaymentAmount())))
                .setVisible(R.id.tv_payment_amount_false, NumberUtils.toDouble(item.getPaymentAmountFalse()) > 0 && ((CustomerBillingCodeDetailActivity) mContext).isShowPrice());
        // A fresh batch adapter is built on every bind, so a recycled row never keeps the batches
        // of the item it showed before.
        CustomerBillingCodeColorBatchAdapter adapter = new CustomerBillingCodeColorBatchAdapter(item.getJsonArray());
        adapter.bindToRecyclerView(rlList);
    }

}
