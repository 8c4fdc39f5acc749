/*
 * Binds each factory refund document row with the factory, the product, the formatted total out
 * number, the receivable price and the create time. It also shows a short drawer sign and a stamp
 * chosen from the status and the approval status. The cancel link shows only for status 1 with
 * approval status 0. A tap on it passes the document's refund id to the OnCancelClickListener set
 * by the caller.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.FactoryRefundListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Adapter for the list of factory chargeback documents. Each row shows a status stamp and, when
 * allowed, a cancel action.
 * Row layout: {@code R.layout.item_factory_charge_back_list}.
 */
public class FactoryChargeBackListAdapter extends BaseQuickAdapter<FactoryRefundListEntity, BaseViewHolder> {
    /**
     * Optional; a cancel tap with no listener set does nothing.
     */
    private OnCancelClickListener onCancelClickListener;

    public FactoryChargeBackListAdapter(int layoutResId, @Nullable List<FactoryRefundListEntity> data) {
        super(layoutResId, data);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FactoryRefundListEntity item) {
        TextView tv_sign = helper.getView(R.id.tv_sign);//名称
        // The sign shows at most the first three characters of the drawer name, so a
        // five-character name shows its first three. An empty name leaves the text unset by this
        // bind.
        if (!TextUtils.isEmpty(item.getDrawerName())) {
            String str = item.getDrawerName();
            if (str.length() > 3) {
                tv_sign.setText(str.substring(0, 3));
            } else {
                tv_sign.setText(str);
            }
        }
        TextView tv_cancel = helper.getView(R.id.tv_cancel);
        helper.setText(R.id.tv_name, item.getFactoryName());//名称
        helper.setText(R.id.tv_product_name, item.getProductName());//品名
        helper.setText(R.id.tv_out_total, "总出库量：" + NumberUtils.format(item.getNumber()));//数值
        helper.setText(R.id.tv_price, "￥" + NumberUtils.format(item.getReceivablePrice()));//金额
        helper.setText(R.id.tv_time, DateFormatter.getInstance().format(item.getCreateTime()));//时间
        ImageView iv_check = helper.getView(R.id.iv_check);
        // Statuses 0, 2 and 3 each show a fixed stamp and hide cancel. Status 1 hides the stamp,
        // then its approval status chooses between the cancel link and a stamp. Any other status
        // hides both. Status 3 and approval status 2 share the same stamp image.
        switch (item.getStatus()) {
            case 0:
                iv_check.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                iv_check.setImageResource(R.mipmap.wqs);
                break;
            case 1:
                iv_check.setVisibility(View.GONE);
                // Approval status 0 is the only case that offers cancel.
                switch (item.getApprovalStatus()) {//审批状态
                    case 0:
                        tv_cancel.setVisibility(View.VISIBLE);
                        iv_check.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_cancel.setVisibility(View.GONE);
                        iv_check.setVisibility(View.VISIBLE);
                        iv_check.setImageResource(R.mipmap.shtg);
                        break;
                    case 2:
                        tv_cancel.setVisibility(View.GONE);
                        iv_check.setVisibility(View.VISIBLE);
                        iv_check.setImageResource(R.mipmap.yqs);
                        break;
                    case 3:
                        tv_cancel.setVisibility(View.GONE);
                        iv_check.setVisibility(View.VISIBLE);
                        iv_check.setImageResource(R.mipmap.shjj);
                        break;
                }
                break;
            case 2:
                iv_check.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                iv_check.setImageResource(R.mipmap.ysx);
                break;
            case 3:
                tv_cancel.setVisibility(View.GONE);
                iv_check.setVisibility(View.VISIBLE);
                iv_check.setImageResource(R.mipmap.yqs);
                break;
            default:
                iv_check.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                break;
        }
        // The listener is set again on each bind. The refund id is narrowed to int by the cast
        // before it is passed on.
        tv_cancel.setOnClickListener(v -> {//点击撤销
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel((int) item.getRefundyId());
            }
        });
    }

    /**
     * Implemented by the caller; it receives the refund id of the tapped row.
     */
    public interface OnCancelClickListener {
        void onCancel(int refundyId);
    }
}
