/*
 * Binds one colour row of the code-detail preview. The row shows the colour name, the settlement
 * unit, the total, the label, out and settlement numbers, and the price and payment figures. Each
 * false-value field appears only when its value is above zero. Price and payment fields read
 * isShowPrice() from the host, so the host must be DirectBillingCodeDetailActivity. Each row holds
 * a nested batch list filled by DirectBillingCodeColorBatchAdapter, and each batch row holds its
 * own list of code cells.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.DirectBillingCodeDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 代单发货详情预览 -- 款式详情Item
 */

public class DirectBillingCodeColorAdapter extends BaseQuickAdapter<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean, BaseViewHolder> {

    public DirectBillingCodeColorAdapter(@Nullable List<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean> data) {
        super(R.layout.item_direct_billing_code_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean item) {
        // Nested scrolling is off so the inner batch list does not scroll on its own inside the
        // outer list. The list is shown only while the item's expend flag is true, so code outside
        // this method must flip that flag and rebind the row to open or close it.
        RecyclerView recyclerView = helper.getView(R.id.rlv_size);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setVisibility(item.isExpend() ? View.VISIBLE : View.GONE);
        // Every cast of mContext to DirectBillingCodeDetailActivity throws ClassCastException
        // under any other host. setVisible hides views with INVISIBLE, so hidden false-value
        // fields keep their space. The false payment line shows the false amount and, in brackets,
        // NumberUtils.subtract of the false and real amounts in that order. It appears only when
        // the false amount parses above zero and prices are allowed.
        helper.setText(R.id.tv_color_name,item.getColorName())
                .setText(R.id.tv_settle_name, String.format("结算单位 %s", item.getSettleUnitName()))
                .setText(R.id.tv_total_num, item.getTotal())
                .setText(R.id.tv_label_number, NumberUtils.formatNumber(item.getLabelNumber()))
                .setText(R.id.tv_out_number, NumberUtils.formatNumber(item.getOutNumber()))
                .setText(R.id.tv_price, ((DirectBillingCodeDetailActivity) mContext).isShowPrice() ? String.format("￥%s",NumberUtils.format(item.getPrice())) : "-")
                .setText(R.id.tv_price_falsity, String.format("￥%s",NumberUtils.format(item.getPriceFalse())))
                .setVisible(R.id.tv_price_falsity,NumberUtils.toDouble(item.getPriceFalse())>0 && ((DirectBillingCodeDetailActivity) mContext).isShowPrice())
                .setText(R.id.tv_settle_number, NumberUtils.formatNumber(item.getSettleNumber()))
                .setText(R.id.tv_settle_number_falsity, NumberUtils.formatNumber(item.getSettleNumberFalse()))
                .setVisible(R.id.tv_settle_number_falsity, NumberUtils.toDouble(item.getSettleNumberFalse()) > 0)
                .setText(R.id.tv_payment_amount, ((DirectBillingCodeDetailActivity) mContext).isShowPrice() ? String.format("￥%s",NumberUtils.format(item.getPaymentAmount())) : "-")
                .setText(R.id.tv_payment_amount_falsity, String.format("￥%s(%s)",NumberUtils.format(item.getPaymentAmountFalse()), NumberUtils.subtract(item.getPaymentAmountFalse(), item.getPaymentAmount())))
                .setVisible(R.id.tv_payment_amount_falsity,NumberUtils.toDouble(item.getPaymentAmountFalse()) > 0 && ((DirectBillingCodeDetailActivity) mContext).isShowPrice());

        // A new batch adapter is built and bound to this row's list on every bind, so a recycled
        // row never keeps the previous item's batches.
        DirectBillingCodeColorBatchAdapter adapter = new DirectBillingCodeColorBatchAdapter(item.getJsonArray());
        adapter.bindToRecyclerView(recyclerView);
    }
}
