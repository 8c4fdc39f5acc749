/*
 * Binds delivery addresses into swipeable rows and hands their delete, edit and tap actions to
 * listeners that the host sets. Delete and edit pass the address id, while a tap passes the row's
 * layout position. The index field is shared by every bound row: when a row reports a slide, any
 * other row recorded there is closed if it is still laid out, and then the sliding row is
 * recorded.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DeliveryAddressEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Widget.SwipeEditeLayout;

import java.util.List;

public class DeliveryAddressAdapter extends BaseQuickAdapter<DeliveryAddressEntity, BaseViewHolder> {


    private DeleteClickListener onDeleteClickListener;
    private EditClickListener onEditClickListener;
    private ItemClickListener onItemClickListener;
    /**
     * Layout position of the last row that reported a slide, or -1 before any row has slid.
     */
    private int index = -1;

    public DeliveryAddressAdapter(@Nullable List<DeliveryAddressEntity> data) {
        super(R.layout.item_delivery_address, data);

    }

    public void setOnDeleteClickListener(DeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnEditClickListener(EditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DeliveryAddressEntity item) {
        holder
                .setText(R.id.tv_delivery_address, item.getAddress())
                .setText(R.id.tv_desc, String.format("%s %s", item.getName(), item.getPhone()));
        // BaseViewHolder.setGone shows the view when the flag is true, so the default label
        // appears only when defaultType is 1 and is otherwise removed from layout.
        holder.setGone(R.id.tv_default, item.getDefaultType() == 1);
        holder.getView(R.id.tv_delete).setOnClickListener(v -> {

            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(item.getId());
                // The swipe menu closes only when a delete listener is set. The cast requires the
                // item layout's root view to be a SwipeEditeLayout.
                SwipeEditeLayout swipeEditeLayout = (SwipeEditeLayout) holder.itemView;
                swipeEditeLayout.close();
            }
        });
        holder.getView(R.id.ll_edit).setOnClickListener(v -> {

            if (onEditClickListener != null)
                onEditClickListener.onEditClick(item.getId());
        });

        // Registered on every bind, so a recycled row view drops the listener it had for its
        // previous item.
        SwipeEditeLayout swipeEditeLayout = (SwipeEditeLayout) holder.itemView;
        swipeEditeLayout.setOnSlide(new SwipeEditeLayout.OnSlideListener() {
            @Override
            public void onSlide(boolean isOpen) {
                if (index != -1 && index != holder.getLayoutPosition()) {//关闭上一个打开的条目
                    // findViewByPosition returns null when that row is not laid out, and the
                    // instanceof check also fails on null.
                    if (getRecyclerView().getLayoutManager().findViewByPosition(index) != null && getRecyclerView().getLayoutManager().findViewByPosition(index) instanceof SwipeEditeLayout) {//判断view是否存在该index下
                        SwipeEditeLayout viewCache = (SwipeEditeLayout) getRecyclerView().getLayoutManager().findViewByPosition(index);
                        viewCache.close();//然后关闭菜单
                    }
                }
                // Recorded whether the row opened or closed.
                index = holder.getLayoutPosition();
            }

            @Override
            public void onClick() {
                // The position is read at click time rather than captured at bind time.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    /**
     * Receives the id of the address whose edit area was tapped.
     */
    public interface EditClickListener {
        void onEditClick(int id);
    }

    /**
     * Receives the id of the address whose delete button was tapped.
     */
    public interface DeleteClickListener {
        void onDeleteClick(int id);
    }

    /**
     * Receives the layout position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
