package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.HouseProductDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;

/**
 * Display-only list of matched stock records. Each row only copies entity fields into views.
 * Row layout: {@code R.layout.item_match_main}.
 */
public class MatchMainAdapter extends BaseQuickAdapter<HouseProductDetailEntity, BaseViewHolder> {

    public MatchMainAdapter(int layoutResId, @Nullable List<HouseProductDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseProductDetailEntity item) {
        // The same create time is shown again below as the match time.
        helper.setText(R.id.tv_match_storage_time, DateFormatter.getInstance().format(item.getCreateTime()));//入库时间
        helper.setText(R.id.tv_match_warehouse, item.getHouseName());//仓库
        helper.setText(R.id.tv_match_products, item.getProductName());//产品
        helper.setText(R.id.tv_model, item.getProductColorName());//色号
        helper.setText(R.id.tv_match_total, String.valueOf(item.getTotal()));//条数
        helper.setText(R.id.tv_match_match_quantity, String.valueOf(item.getNumber()));//数量
        helper.setText(R.id.tv_unit, item.getUnitName());//单位
        helper.setText(R.id.tv_batch_number, item.getBatchNumber());//批次号
        helper.setText(R.id.tv_match_shelf, item.getShelvesNumber());//货架号
        helper.setText(R.id.tv_match_match_time, DateFormatter.getInstance().format(item.getCreateTime()));//匹配时间
        // Only the last row, found by comparing its layout position with the data size, gets the
        // bottom margin; the others are reset to 0 because views are recycled.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            ToastUtils.setMargin(mContext, helper.itemView, 10, 2);
        } else {
            ToastUtils.setMargin(mContext, helper.itemView, 0, 2);
        }

    }
}
