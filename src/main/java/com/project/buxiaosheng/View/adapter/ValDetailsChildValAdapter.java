/*
 * Binds one entry's delivered and received values, each followed by its pin number as the unit,
 * and the difference between them. The sign of the difference picks the text color and the end
 * icon: zero shows the equal pair, above zero the up pair and below zero the down pair.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectStorageProductEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Shows the delivered and received values of one entry, and the difference between them.
 * Row layout: {@code R.layout.item_val_details_child_val}.
 */
public class ValDetailsChildValAdapter extends BaseQuickAdapter<DirectStorageProductEntity.NumberJsonEntity, BaseViewHolder> {

    public ValDetailsChildValAdapter(int layoutResId, @Nullable List<DirectStorageProductEntity.NumberJsonEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectStorageProductEntity.NumberJsonEntity item) {
        TextView differNumView = helper.getView(R.id.tv_state);
        // Each value is passed through NumberUtils.format with 1, and the result through the
        // one-argument format, before display.
        helper.setText(R.id.tv_item_delivery, NumberUtils.format(NumberUtils.format(1, item.getDeliveryValue())));
        helper.setText(R.id.tv_delivery_unit, item.getPinNumber());
        helper.setText(R.id.tv_item_receipt, NumberUtils.format(NumberUtils.format(1, item.getValue())));
        helper.setText(R.id.tv_receipt_unit, item.getPinNumber());
        // Adding an empty string turns the difference into text; a difference of -2 shows as -2,
        // with the down icon and the less color.
        differNumView.setText(item.getDifferNum() + "");
        if (item.getDifferNum() == 0) {
            differNumView.setTextColor(ContextCompat.getColor(mContext, R.color.difference_equal));
            // The icon is set on the end side, so it follows the number in right-to-left layouts
            // too.
            differNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.icon_difference_equal), null);
        } else if (item.getDifferNum() > 0) {
            differNumView.setTextColor(ContextCompat.getColor(mContext, R.color.difference_more));
            differNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.icon_difference_up), null);
        } else if (item.getDifferNum() < 0) {
            differNumView.setTextColor(ContextCompat.getColor(mContext, R.color.difference_less));
            differNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.icon_difference_down), null);
        }
    }
}
