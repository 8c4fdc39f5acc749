/*
 * Binds each direct storage record to a row showing its initiator, product, stored count,
 * warehouse, creation time and type label. The row's status decides whether the cancel button and
 * a status badge appear. The host registers OnCancelClickListener, and a cancel tap hands it only
 * the row's position, so the host looks up the record and carries out the cancel itself.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectStorageEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Direct storage records, each with a status badge and a cancel button the host handles through
 * OnCancelClickListener.
 * Row layout: {@code R.layout.item_direct_storage_list}.
 */
public class DirectStorageListAdapter extends BaseQuickAdapter<DirectStorageEntity, BaseViewHolder> {

    /**
     * May stay null; cancel taps are then ignored.
     */
    private OnCancelClickListener onCancelClickListener;

    public DirectStorageListAdapter(int layoutResId, @Nullable List<DirectStorageEntity> data) {
        super(layoutResId, data);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectStorageEntity item) {
        // Names longer than three characters are cut to their first three, so a five-character
        // name shows its first three. A null or empty name shows blank text.
        if (!TextUtils.isEmpty(item.getInitiatorName())) {
            if (item.getInitiatorName().length() > 3) {
                helper.setText(R.id.tv_accept_name, item.getInitiatorName().substring(0, 3));
            } else {
                helper.setText(R.id.tv_accept_name, item.getInitiatorName());
            }
        } else {
            helper.setText(R.id.tv_accept_name, "");
        }
        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_in_number, "入库数：" + NumberUtils.formatNumber(item.getHouseNum()));
        helper.setText(R.id.tv_in_type, "入库仓：" + item.getHouseName());
        helper.setText(R.id.tv_in_time, DateFormatter.getInstance().format(item.getCreateTime()));
        // -1 shows the rejected badge and no cancel button. Statuses 0 and 1 show the cancel
        // button and no badge. Status 2 shows both the button and the right badge, and status 3
        // shows the cancelled badge without the button.
        switch (item.getStatus()) {
            case -1:
                helper.setVisible(R.id.btn_cancel, false);
                helper.setVisible(R.id.iv_status, true);
                helper.setImageResource(R.id.iv_status, R.mipmap.instock_rejected);
                break;
            case 0:
            case 1:
                helper.setVisible(R.id.btn_cancel, true);
                helper.setVisible(R.id.iv_status, false);
                break;
            case 2:
                helper.setVisible(R.id.btn_cancel, true);
                helper.setVisible(R.id.iv_status, true);
                helper.setImageResource(R.id.iv_status, R.mipmap.instock_right);
                break;
            case 3:
                helper.setVisible(R.id.btn_cancel, false);
                helper.setVisible(R.id.iv_status, true);
                helper.setImageResource(R.id.iv_status, R.mipmap.instock_already_cancel);
                break;
        }
        // The position is read when the button is tapped, so a row that has moved since binding
        // reports where it is now.
        helper.getView(R.id.btn_cancel).setOnClickListener(view -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel(helper.getLayoutPosition());
            }
        });
        // Only purchaseType 0 reads 采购; every other value is labelled 加工.
        if (item.getPurchaseType() == 0) {
            helper.setText(R.id.tv_type, "采购");
        } else {
            helper.setText(R.id.tv_type, "加工");
        }
    }

    /**
     * Implemented by the host to receive the position of the row whose cancel button was tapped.
     */
    public interface OnCancelClickListener {
        void onCancel(int position);
    }
}
