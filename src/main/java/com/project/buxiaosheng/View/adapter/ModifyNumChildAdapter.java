/*
 * Draws each label entry of a batch as one grid cell showing its formatted label number.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.OrderTrackingOutProductEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class ModifyNumChildAdapter extends BaseQuickAdapter<OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean.ItemListBean, BaseViewHolder> {

    public ModifyNumChildAdapter(int layoutResId, @Nullable List<OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean.ItemListBean item) {
        TextView tv_item_grid_full_batch = helper.getView(R.id.tv_item_grid_full_batch);
        // The selected state follows the entity, but the grey background and text colour are set
        // on every bind regardless of it, overriding whatever a recycled view carried.
        tv_item_grid_full_batch.setSelected(item.isSelect());
        tv_item_grid_full_batch.setText(NumberUtils.format(1, item.getLabelNumber()));
        tv_item_grid_full_batch.setBackgroundResource(R.drawable.btn_round_grey);
        tv_item_grid_full_batch.setTextColor(ContextCompat.getColor(mContext,R.color.gray_brown));
    }

}
