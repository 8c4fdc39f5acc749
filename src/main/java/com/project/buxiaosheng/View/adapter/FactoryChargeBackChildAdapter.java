/*
 * Binds the stock picks nested in one chargeback row and lets the user edit each pick's value, or
 * swipe a pick open to delete it. Every edit or removal changes the shared list first and then
 * calls OnNumChangeListener, which the parent uses to re-sum the row. The index field tracks the
 * row whose swipe menu was opened last, so that opening another row closes the earlier one first.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.FactoryChargebackEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Widget.SwipeEditeLayout;
import com.project.buxiaosheng.callback.TextWatcherAdapter;

import java.util.List;

public class FactoryChargeBackChildAdapter extends BaseQuickAdapter<FactoryChargebackEntity.ItemListBean, BaseViewHolder> {

    /**
     * Set by the parent after construction; each call site checks it for null.
     */
    private OnNumChangeListener onNumChangeListener;
    /**
     * Position of the last row whose swipe menu opened, or -1 when no row is tracked.
     */
    private int index = -1;

    public FactoryChargeBackChildAdapter(int layoutResId, @Nullable List<FactoryChargebackEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FactoryChargebackEntity.ItemListBean item) {
        //刷新子列表
        helper.setText(R.id.tv_number, item.getNumber());
        helper.setText(R.id.tv_house_name, item.getHouseName());
        helper.setText(R.id.tv_total_number, String.valueOf(item.getTotal()));
        EditText et_value = helper.getView(R.id.et_value);
        // The watcher of the row's last bind goes before the value is shown, so showing it neither
        // writes the list nor tells the parent.
        et_value.removeTextChangedListener((TextWatcher) et_value.getTag());
        et_value.setText(item.getValue());
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {//点击删除行
            // Removes the pick, closes this row's swipe, lets the parent re-sum, rebinds all picks
            // and forgets the open row.
            mData.remove(helper.getLayoutPosition());
            ((SwipeEditeLayout) helper.itemView).close();
            if (onNumChangeListener != null) {
                onNumChangeListener.onNumChanged();
            }
            notifyDataSetChanged();
            index = -1;
        });
        TextWatcher watcher = new TextWatcherAdapter(1) {//监听数值的变化
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Stores the typed value on the pick at the current position before the parent
                // re-sums.
                mData.get(helper.getLayoutPosition()).setValue(s.toString());
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChanged();
                }
            }
        };
        et_value.addTextChangedListener(watcher);
        et_value.setTag(watcher);
        SwipeEditeLayout swipeLayout = (SwipeEditeLayout) helper.itemView;
        // Keeps one swipe menu open at a time. When a row opens or starts sliding, the child view
        // at index is closed and the current position becomes index. A null child from getChildAt
        // is skipped.
        swipeLayout.setOnSlide(new SwipeEditeLayout.OnSlideListener() {
            @Override
            public void onSlide(boolean status) {
                if (status) {
                    if (index != -1 && index != helper.getLayoutPosition()) {
                        SwipeEditeLayout lastSwipeLayout = (SwipeEditeLayout) getRecyclerView().getChildAt(index);
                        if (lastSwipeLayout != null)
                            lastSwipeLayout.close();
                    }
                    index = helper.getLayoutPosition();
                }
            }

            @Override
            public void onSlideStart() {
                if (index != -1) {
                    SwipeEditeLayout lastSwipeLayout = (SwipeEditeLayout) getRecyclerView().getChildAt(index);
                    if (lastSwipeLayout != null)
                        lastSwipeLayout.close();
                }
                index = helper.getLayoutPosition();
            }
        });
    }

    /**
     * The callback carries no arguments; the listener reads the shared list itself.
     */
    public interface OnNumChangeListener {
        void onNumChanged();//监听件数的变化
    }
}
