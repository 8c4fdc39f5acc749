/*
 * Draws each item of a direct-billing order product as a selected number cell that shows its
 * settlement number.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * 代单调整码单编号adapter
 * Row layout: {@code R.layout.item_direct_modify_num_child}.
 */

public class DirectModifyNumChildAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean.ItemListBean, BaseViewHolder> {
    public DirectModifyNumChildAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity.ProductListBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Every cell gets the same look whatever the item: selected state, blue background and white
     * text, so no cell here appears unselected. The text comes from NumberUtils.format(1,
     * settleNumber), while the row layout is whatever id the caller passed to the constructor.
     */
    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean.ItemListBean item) {
        TextView textView = helper.getView(R.id.tv_number);
        textView.setSelected(true);
        textView.setText(NumberUtils.format(1, item.getSettleNumber()));
        textView.setBackgroundResource(R.drawable.rectangle_all_blue_all);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }
}
