/*
 * Binds one colour row in the direct-billing detail preview: colour name, settlement unit, total,
 * settlement number, price and amount, plus their false-value counterparts. The host must be
 * DirectBillingDetailActivity, whose isShowPrice() decides whether prices and amounts appear or
 * read "-". Unlike the code-detail colour row, this row holds no nested list.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.DirectBillingDetailActivity;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 代单发货详情预览 -- 款式详情Item
 */

public class DirectBillingDetailColorAdapter extends BaseQuickAdapter<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean, BaseViewHolder> {

    public DirectBillingDetailColorAdapter(@Nullable List<DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean> data) {
        super(R.layout.item_direct_billing_detail_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingDetailEntity.OrderInfosBean.OrderDetailInfosBean item) {
        // Each false field uses setGone, so it is GONE and takes no space unless its value parses
        // above zero. The false price and the false amount also need price permission, while the
        // false settlement number does not. The rebate line shows the false amount and, in
        // brackets, the rebate amount formatted by NumberUtils.formatSigned with true as its flag.
        helper.setText(R.id.tv_color_name,item.getColorName())
                .setText(R.id.tv_settle_name, String.format("结算单位 %s", item.getSettleUnitName()))
                .setText(R.id.tv_total_num, item.getTotal())
                .setText(R.id.tv_settle_number_falsity, NumberUtils.format(item.getSettleNumberFalse()))
                .setGone(R.id.tv_settle_number_falsity,NumberUtils.toDouble(item.getSettleNumberFalse())>0)
                .setText(R.id.tv_settle_number, NumberUtils.format(item.getSettleNumber()))
                .setText(R.id.tv_price_falsity, String.format("￥%s",NumberUtils.format(item.getPriceFalse())))
                .setGone(R.id.tv_price_falsity,NumberUtils.toDouble(item.getPriceFalse())>0 && ((DirectBillingDetailActivity) mContext).isShowPrice())
                .setText(R.id.tv_price, ((DirectBillingDetailActivity) mContext).isShowPrice() ? String.format("￥%s",NumberUtils.format(item.getPrice())) : "-")
                .setText(R.id.tv_amount, ((DirectBillingDetailActivity) mContext).isShowPrice() ? String.format("￥%s",NumberUtils.format(item.getPaymentAmount())) : "-")
                .setText(R.id.tv_rebate_falsity, String.format("￥%s(%s)",NumberUtils.format(item.getPaymentAmountFalse()),NumberUtils.formatSigned(item.getRebateAmount(),true)))
                .setGone(R.id.tv_rebate_falsity,NumberUtils.toDouble(item.getPaymentAmountFalse())>0 && ((DirectBillingDetailActivity) mContext).isShowPrice());
    }
}
