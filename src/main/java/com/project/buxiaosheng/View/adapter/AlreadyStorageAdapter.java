/*
 * Binds warehouse-entry rows. convert fills each row from one AlreadyStorageListEntity, showing
 * price, required total and a quantity line built from the entity's number and need total, then
 * switches the row between two states by order status. The action button reports the entity id to
 * a StorageButtonClickListener set through setOnBtnClick. That listener is read at tap time, so it
 * can be set after binding.
 */
package com.project.buxiaosheng.View.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.AlreadyStorageListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;

/**
 * @Description 已入库列表适配器
 * Row layout: {@code R.layout.item_already_storage}.
 */
public class AlreadyStorageAdapter extends BaseQuickAdapter<AlreadyStorageListEntity, BaseViewHolder> {

    /**
     * Null until setOnBtnClick is called; a tap with no listener does nothing.
     */
    private StorageButtonClickListener onBtnClick;

    public AlreadyStorageAdapter(int layoutResId, @Nullable List<AlreadyStorageListEntity> data) {
        super(layoutResId, data);
    }

    public void setOnBtnClick(StorageButtonClickListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlreadyStorageListEntity item) {

        ImageView finish = baseViewHolder.getView(R.id.iv_complete);
        TextView tvDrawer = baseViewHolder.getView(R.id.tv_item_drawer);
        TextView tvCustomer = baseViewHolder.getView(R.id.tv_item_customer);
        TextView tvInfo = baseViewHolder.getView(R.id.tv_item_info);
        TextView tvUnit = baseViewHolder.getView(R.id.tv_item_unit);
        TextView tvMoney = baseViewHolder.getView(R.id.tv_item_price);
        TextView tvQuality = baseViewHolder.getView(R.id.tv_item_quality);
        TextView tvCreatTime = baseViewHolder.getView(R.id.tv_item_date);
        TextView tvState = baseViewHolder.getView(R.id.tv_item_already_ship);
        TextView btn = baseViewHolder.getView(R.id.btn_item_running_out_or_complete);

        // Only the row at the last index of getData() passes 10 to ToastUtils.setMargin; the rest
        // pass 0.
        if (baseViewHolder.getLayoutPosition() == (getData().size() - 1)) {
            ToastUtils.setMargin(mContext, baseViewHolder.itemView, 10, 2);
        } else {
            ToastUtils.setMargin(mContext, baseViewHolder.itemView, 0, 2);
        }

        // The drawer name is cut to its first three characters. An empty or null name shows
        // nothing.
        if (!TextUtils.isEmpty(item.getDrawerName())) {
            String drawer = item.getDrawerName();
            if (drawer.length() > 3) {
                tvDrawer.setText(drawer.substring(0, 3));
            } else {
                tvDrawer.setText(drawer);
            }
        } else {
            tvDrawer.setText("");
        }

        tvCustomer.setText(item.getCustomerName());
        tvInfo.setText(item.getProductName());
        tvUnit.setText("需求量：" + item.getNeedTotal());
        tvMoney.setText("￥" + item.getPrice());
        // Both the entity's number and its need total go to NumberUtils.formatDifference, and its
        // text follows the number after two spaces.
        tvQuality.setText(item.getNumber() + "  " + NumberUtils.formatDifference(item.getNumber(), item.getNeedTotal()));
        tvCreatTime.setText(DateFormatter.getInstance().format(item.getCreateTime()));

        // The click handler is attached in both states, though it only fires while the button is
        // visible.
        btn.setOnClickListener(v -> {
            if (onBtnClick != null) {
                onBtnClick.onButtonClick(item.getId());
            }
        });
        // Status 1 hides the button and shows the finish icon with the framed, red state label.
        // Any other value, including 0 or a negative one, shows the button labelled 收货.
        if (item.getOrderStatus() == 1) {
            tvState.setText("已出库待送货");
            btn.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
            tvState.setBackgroundResource(R.drawable.shape_already_ship_status_frame);
            tvState.setTextColor(Color.parseColor("#ff6565"));
        } else {
            tvState.setText("已出库运输中");
            btn.setVisibility(View.VISIBLE);
            btn.setText("收货");
            finish.setVisibility(View.GONE);
            // Rows are recycled, so each branch resets every property the other sets: background 0
            // drops the frame, and the text color returns to text_dark.
            tvState.setBackgroundResource(0);
            tvState.setTextColor(ContextCompat.getColor(mContext, R.color.text_dark));
        }
    }

    public interface StorageButtonClickListener {
        void onButtonClick(int id);
    }
}
