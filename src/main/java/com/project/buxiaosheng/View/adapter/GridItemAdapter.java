/*
 * Binds one picked-state item per grid cell: its value goes through NumberUtils.format into a
 * single text view, and the item's isSelect flag drives that view's selected state.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.HouseValEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * The pieces of a matched batch in a grid: each cell shows its value, highlighted while picked.
 */
public class GridItemAdapter extends BaseQuickAdapter<HouseValEntity.ItemListBean, BaseViewHolder> {

    public GridItemAdapter(int layoutResId, @Nullable List<HouseValEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseValEntity.ItemListBean item) {
        TextView tv_item_grid_full_batch = helper.getView(R.id.tv_item_grid_full_batch);
        tv_item_grid_full_batch.setText(NumberUtils.format(1, item.getValue()));
        // Setting the state on every bind, true or false, matters because RecyclerView reuses
        // holders, so a cell would otherwise keep the highlight of the item it last showed.
        tv_item_grid_full_batch.setSelected(item.isSelect());
    }
}
