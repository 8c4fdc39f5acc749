/*
 * Renders each batch row as a header with its batch number and counts. Below it sits a collapsible
 * three-column grid of the batch's items, shown by a fresh GridItemAdapter on every bind. Tapping
 * the header flips the entity's expand flag and rebinds only that row. Tapping a grid cell reports
 * the row and cell positions to the host listener, then redraws both the grid and the whole list,
 * so changes the host made to the entities show up.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.MatchHouseProductValEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Binds one batch row with a collapsible grid of its child items. The expand flag lives on the
 * entity, so it survives rebinding and recycling.
 * Its host passes the row layout item_match_child.
 */
public class MatchChildAdapter extends BaseQuickAdapter<MatchHouseProductValEntity, BaseViewHolder> {
    /**
     * Optional host callback; when it is unset, grid cell taps do nothing at all, not even a
     * refresh.
     */
    private OnChildClickListener onClickListener;
    public MatchChildAdapter(int layoutResId, @Nullable List<MatchHouseProductValEntity> data) {
        super(layoutResId, data);
    }

    public void setOnClickListener(OnChildClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchHouseProductValEntity item) {
        View layout_child=helper.getView(R.id.layout_child);
        View layout_father=helper.getView(R.id.layout_father);
        ImageView img_expend=helper.getView(R.id.img_expend);
        RecyclerView erv_tv_content_match=helper.getView(R.id.erv_tv_content_match);


        helper.setText(R.id.tv_batch_number,item.getBatcNumber());

        // For total 5, number 12 and unit name m this shows 5条/12m.
        helper.setText(R.id.tv_count,item.getTotal()+"条/"+item.getNumber()+item.getUnitName());


        GridItemAdapter mAdapter = new GridItemAdapter(R.layout.rv_grid_full_item,item.getItemList());
        erv_tv_content_match.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onClickListener != null) {
                // The row position is read at tap time, so it stays right after rows above it
                // move.
                onClickListener.onClick(helper.getLayoutPosition(), position);
                mAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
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
            // The new flag is the opposite of the bound item's, and notifyItemChanged makes
            // convert show or hide the grid and swap the arrow.
            mData.get(helper.getLayoutPosition()).setExpend(!item.isExpend());
            notifyItemChanged(helper.getLayoutPosition());
        });



    }
    public interface OnChildClickListener {
        void onClick(int pPosition, int cPosition);
    }
}
