/*
 * Shows each batch as a header with its batch number and a count line, over a three-column grid of
 * its label entries drawn by ModifyNumChildAdapter. The header's quantity is not read from the
 * batch but summed from its entries' label numbers, so on the next bind it follows edits made to
 * those entries. Tapping the header flips the entity's expand flag and rebinds that row.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.OrderTrackingOutProductEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Display-only batch rows with a collapsible grid of label entries. The expand flag is stored on
 * the entity.
 * Row layout: {@code R.layout.item_modify_num}.
 */
public class ModifyNumAdapter extends BaseQuickAdapter<OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean, BaseViewHolder> {


    public ModifyNumAdapter(int layoutResId, @Nullable List<OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean item) {
        View layout_child=helper.getView(R.id.layout_child);
        View layout_father=helper.getView(R.id.layout_father);
        ImageView img_expend=helper.getView(R.id.img_expend);
        RecyclerView erv_tv_content_match=helper.getView(R.id.erv_tv_content_match);

        helper.setText(R.id.tv_batch_number,item.getBatchNumber());
        // The sum starts from the string 0 and adds each entry's label number through
        // NumberUtils.add, so a batch with no entries sums to 0.
        String labelTotal = "0";
        for (int i = 0; i<mData.get(helper.getLayoutPosition()).getItemList().size();i++){
            labelTotal = NumberUtils.add(labelTotal,mData.get(helper.getLayoutPosition()).getItemList().get(i).getLabelNumber());
        }
        // For total 3 and unit name m, the line is 3条/ followed by the formatted sum and then m.
        helper.setText(R.id.tv_count, item.getTotal() + "条/" + NumberUtils.format(1, labelTotal) + item.getUnitName());

        BaseQuickAdapter<OrderTrackingOutProductEntity.OutProductResultListBean.BatchNumberListBean.ItemListBean, BaseViewHolder> mAdapter = new ModifyNumChildAdapter(R.layout.rv_grid_full_item, item.getItemList());
        erv_tv_content_match.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter.bindToRecyclerView(erv_tv_content_match);
        if (item.isExpend()) {
            layout_child.setVisibility(View.VISIBLE);
            img_expend.setImageResource(R.drawable.icon_arrow_down);
        } else {
            layout_child.setVisibility(View.GONE);
            img_expend.setImageResource(R.drawable.icon_arrow_right);
        }
        erv_tv_content_match.setLayoutManager(new GridLayoutManager(mContext, 3));

        layout_father.setOnClickListener(v -> {
            // Rebinding the single row applies the new flag through the visibility branch above.
            mData.get(helper.getLayoutPosition()).setExpend(!item.isExpend());
            notifyItemChanged(helper.getLayoutPosition());
        });

    }
}
