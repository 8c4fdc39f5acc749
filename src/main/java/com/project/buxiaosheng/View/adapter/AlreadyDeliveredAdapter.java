/*
 * Binds delivered-order rows in a BaseQuickAdapter list. convert fills each row's text views from
 * one AlreadyDeliveredEntity and wires its button to a listener that the host sets through
 * setOnBtnClick. The listener is read when the button is tapped, not when the row is bound, so it
 * may be set or replaced after the data is shown.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.AlreadyDeliveredEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;

/**
 * @Description 已发货
 * Row layout: {@code R.layout.item_already_delivered}.
 */
public class AlreadyDeliveredAdapter extends BaseQuickAdapter<AlreadyDeliveredEntity, BaseViewHolder> {

    /**
     * Null until setOnBtnClick is called; taps before then do nothing.
     */
    private DeliveredButtonClickListener onBtnClick;

    public AlreadyDeliveredAdapter(int layoutResId, @Nullable List<AlreadyDeliveredEntity> data) {
        super(layoutResId, data);
    }

    public void setOnBtnClick(DeliveredButtonClickListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlreadyDeliveredEntity item) {

        TextView tvDrawer = baseViewHolder.getView(R.id.tv_item_drawer);
        TextView tvCustomer = baseViewHolder.getView(R.id.tv_item_customer);
        TextView tvInfo = baseViewHolder.getView(R.id.tv_item_info);
        TextView tvQuality = baseViewHolder.getView(R.id.tv_item_quality);
        TextView tvCreatTime = baseViewHolder.getView(R.id.tv_item_date);
        TextView btn = baseViewHolder.getView(R.id.btn_item_running_out_or_complete);

        // Only the row at the last index of getData() passes 10 to ToastUtils.setMargin, and every
        // other row passes 0, so with three items only position 2 differs.
        if (baseViewHolder.getLayoutPosition() == (getData().size() - 1)) {
            ToastUtils.setMargin(mContext, baseViewHolder.itemView, 10, 2);
        } else {
            ToastUtils.setMargin(mContext, baseViewHolder.itemView, 0, 2);
        }

        if (!TextUtils.isEmpty(item.getDrawerName())) {
            String drawer = item.getDrawerName();
            // Names longer than three characters are cut, so a five-character name shows its first
            // three; an empty or null name skips this block.
            if (drawer.length() > 3) {
                tvDrawer.setText(drawer.substring(0, 3));
            } else {
                tvDrawer.setText(drawer);
            }
        }
        btn.setText("完成");

        tvCustomer.setText(item.getCustomerName());
        tvInfo.setText(item.getProductName());
        tvQuality.setText(item.getNumber() + "  ￥" + item.getPrice());
        tvCreatTime.setText(DateFormatter.getInstance().format(item.getCreateTime()));

        // Reports the row's entity id rather than its position.
        btn.setOnClickListener(v -> {
            if (onBtnClick != null) {
                onBtnClick.onButtonClick(item.getId());
            }
        });
    }

    public interface DeliveredButtonClickListener {
        void onButtonClick(int id);
    }
}
