/*
 * Lists shipped orders that can be linked to the current one. Each row has a button whose tap
 * hands that order's id, number, customer, drawer and notice to the registered
 * OnButtonClickListener.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ShippedListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.List;

/**
 * Shipped orders offered for linking to the current order.
 * Row layout: {@code R.layout.item_correlation_order_num}.
 */
public class CorrelationOrderNumAdapter extends BaseQuickAdapter<ShippedListEntity, BaseViewHolder> {
    /**
     * Null until it is set; with no listener, button taps do nothing.
     */
    private OnButtonClickListener onButtonClickListener;

    public CorrelationOrderNumAdapter(int layoutResId, @Nullable List<ShippedListEntity> data) {
        super(layoutResId, data);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShippedListEntity item) {
        TextView username = helper.getView(R.id.user_text);
        String storeman = item.getDrawerName();
        // The drawer name is cut to its first 3 characters; for example, a 4-character name shows
        // 3.
        if (storeman.length() > 3) {
            storeman = storeman.substring(0, 3);
        }
        username.setText(storeman);

        // The order number view is made visible on every bind.
        helper.getView(R.id.order_number).setVisibility(View.VISIBLE);
        helper.setText(R.id.button, "关联本单")
                .setText(R.id.customer_name, item.getCustomerName())
                .setText(R.id.product_name, item.getProductName())
                .setText(R.id.number, item.getNumber())
                .setText(R.id.create_time, DateFormatter.getInstance().format(item.getCreateTime()))
                .setText(R.id.order_number, item.getOrderNo());


        // The callback passes the customer id as clientId and the drawer id as storeId, in the
        // order the interface declares.
        helper.getView(R.id.button).setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClick(item.getId(),
                        item.getOrderNo(), item.getCustomerId(), item.getCustomerName(),
                        item.getDrawerId(), item.getNotice());
            }
        });
    }

    public interface OnButtonClickListener {
        void onButtonClick(long id, String orderNo, long clientId, String clientName, int storeId, int notice);
    }
}
