/*
 * Lists customer and product name pairs in swipeable rows and reports edit and delete taps by the
 * item's id. The index field is shared by every row's slide listener, so sliding one row open
 * closes the row recorded before it. A tap or a delete also updates that shared index.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ProductCustomerListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Widget.SwipeEditeLayout;

import java.util.List;

public class CustomerNameListAdapter extends BaseQuickAdapter<ProductCustomerListEntity, BaseViewHolder> {

    /**
     * Both callbacks are optional and are skipped while they are null.
     */
    private OnEditClickListener onEditClickListener;
    private OnDeleteClickListener onItemDeleteClickListener;

    // layout position of the currently opened swipe item, -1 if none
    private int index = -1;

    public CustomerNameListAdapter(@Nullable List<ProductCustomerListEntity> data) {
        super(R.layout.item_customer_name_list, data);
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnItemDeleteClickListener(OnDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Each row's root view must be a SwipeEditeLayout, since it is cast directly. New listeners
     * are attached on every bind, so a recycled row always acts for its current item.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final ProductCustomerListEntity item) {
        ((SwipeEditeLayout) holder.itemView).setOnSlide(new SwipeEditeLayout.OnSlideListener() {
            @Override
            public void onSlide(boolean slide) {
                // Closes the previously opened row before recording this one. The null check
                // covers a row that is not currently laid out.
                if (index != -1 && index != holder.getLayoutPosition()) {
                    SwipeEditeLayout swipeLayout = (SwipeEditeLayout) getRecyclerView().getLayoutManager().findViewByPosition(index);
                    if (swipeLayout != null) {
                        swipeLayout.close();
                    }
                }
                index = holder.getLayoutPosition();
            }

            // A tap closes the recorded open row, which may be this row itself, then records this
            // row and passes the item's id to the edit listener.
            @Override
            public void onClick() {
                if (index != -1) {
                    SwipeEditeLayout swipeLayout = (SwipeEditeLayout) getRecyclerView().getLayoutManager().findViewByPosition(index);
                    if (swipeLayout != null) {
                        swipeLayout.close();
                    }
                }
                index = holder.getLayoutPosition();
                if (onEditClickListener != null) {
                    onEditClickListener.onEditClick(item.getId());
                }
            }
        });
        // index is cleared before the delete callback so a later slide does not try to close a
        // position the removal may have shifted. The reset happens only when a listener is set.
        holder.getView(R.id.btn_delete).setOnClickListener(v -> {
            if (onItemDeleteClickListener != null) {
                index = -1;
                onItemDeleteClickListener.onDeleteClick(item.getId());
            }
        });

        holder.setText(R.id.tv_customer, item.getCustomerName())
                .setText(R.id.tv_product, item.getProductName());
    }

    public interface OnEditClickListener {
        void onEditClick(int id);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int id);
    }
}
