/*
 * Fills one row per stored piece of a direct storage product: the value is formatted through
 * NumberUtils, and the pin-number label appears only when a pin number exists.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectStorageProductEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * One stored piece, showing its value and, when present, its pin number in parentheses.
 * Row layout: {@code R.layout.item_direct_storage_item}.
 */
public class DirectStorageItemAdapter extends BaseQuickAdapter<DirectStorageProductEntity.ItemListBean, BaseViewHolder> {
    public DirectStorageItemAdapter(int layoutResId, @Nullable List<DirectStorageProductEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectStorageProductEntity.ItemListBean item) {
        TextView tv_number = helper.getView(R.id.tv_number);
        tv_number.setText(NumberUtils.format(1, item.getValue()));
        // In setGone, false hides the label. The else branch must show it again because a recycled
        // row may have hidden it earlier.
        if (TextUtils.isEmpty(item.getPinNumber())) {
            helper.setGone(R.id.tv_pack_number, false);
        } else {
            helper.setGone(R.id.tv_pack_number, true);
            helper.setText(R.id.tv_pack_number, "(" + item.getPinNumber() + ")");
        }
    }
}
