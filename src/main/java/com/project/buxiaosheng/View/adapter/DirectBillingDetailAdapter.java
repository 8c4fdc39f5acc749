/*
 * Binds one product block of the direct-billing detail preview. The block shows the product and
 * unit name, the total, the settlement number, the payment amount and their false values. It then
 * fills a nested colour list with DirectBillingDetailColorAdapter from the product's detail
 * entries. Payment fields depend on isShowPrice() of the host, which must be
 * DirectBillingDetailActivity.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.DirectBillingDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 代单发货详情预览
 */

public class DirectBillingDetailAdapter extends BaseQuickAdapter<DirectBillingDetailEntity.OrderInfosBean, BaseViewHolder> {

    public DirectBillingDetailAdapter(@Nullable List<DirectBillingDetailEntity.OrderInfosBean> data) {
        super(R.layout.item_direct_billing_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingDetailEntity.OrderInfosBean item) {
        // The false settlement number is GONE unless it parses above zero. The payment amount is
        // shown as its raw string with no number formatting, or "-" when prices are hidden.
        helper.setText(R.id.tv_product_unit_name, String.format("%s（%s）", item.getProductName(), item.getUnitName()))
                .setText(R.id.tv_total_num, item.getTotal())
                .setText(R.id.tv_settle_number, NumberUtils.formatNumber(item.getSettleNumber()))
                .setText(R.id.tv_settle_number_falsity, NumberUtils.formatNumber(item.getSettleNumberFalse()))
                .setGone(R.id.tv_settle_number_falsity, NumberUtils.toDouble(item.getSettleNumberFalse()) > 0)
                .setText(R.id.tv_payment_amount, ((DirectBillingDetailActivity) mContext).isShowPrice() ? item.getPaymentAmount() : "-")
                .setText(R.id.tv_payment_amount_falsity, NumberUtils.formatNumber(item.getPaymentAmountFalse()));
        // The false payment amount appears only when it is above zero and the host allows prices;
        // otherwise it is GONE.
        helper.setGone(R.id.tv_payment_amount_falsity, NumberUtils.toDouble(item.getPaymentAmountFalse()) > 0 && ((DirectBillingDetailActivity) mContext).isShowPrice());

        RecyclerView recyclerView = helper.getView(R.id.rlv_colour);
        // A new colour adapter is bound on each bind, and nested scrolling is off so the colour
        // list sizes inside the product block.
        recyclerView.setNestedScrollingEnabled(false);
        DirectBillingDetailColorAdapter adapter = new DirectBillingDetailColorAdapter(item.getOrderDetailInfos());
        adapter.bindToRecyclerView(recyclerView);
    }
}
