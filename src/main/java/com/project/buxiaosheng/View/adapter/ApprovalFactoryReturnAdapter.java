/*
 * Binds factory-return approval rows, with a status fixed at construction selecting pending (0) or
 * handled behavior. Each row shows its fields and a return type chosen by return status. Pending
 * rows then split again by return status into an ordinary approval or a revoke approval. For an
 * ordinary approval, submit opens FactoryChargeBackActivity and reject goes to a
 * FactoryReturnButtonClickListener; for a revoke approval, both buttons go to a
 * FactoryReturnApprovalListener. Handled rows only set a result icon. Both listeners are optional
 * and read at tap time.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ApprovalFactoryReturnEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.warehouse.FactoryChargeBackActivity;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.List;

/**
 * Factory return approvals, pending (status 0) or handled, one row each.
 * Its host passes the row layout item_approval_factory_return.
 */
public class ApprovalFactoryReturnAdapter extends BaseQuickAdapter<ApprovalFactoryReturnEntity, BaseViewHolder> {

    /**
     * Receives reject taps on ordinary pending returns; while null, such taps do nothing.
     */
    private FactoryReturnButtonClickListener onBtnClickListener;
    /**
     * Receives agree and reject taps on pending revoke approvals.
     */
    private FactoryReturnApprovalListener onApprovalListener;
    private int status;

    public ApprovalFactoryReturnAdapter(int layoutResId, @Nullable List<ApprovalFactoryReturnEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    public void setOnApprovalListener(FactoryReturnApprovalListener onApprovalListener) {
        this.onApprovalListener = onApprovalListener;
    }

    public void setOnBtnClickListener(FactoryReturnButtonClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApprovalFactoryReturnEntity entity) {

        TextView tvDrawer = holder.getView(R.id.tv_item_drawer);
        TextView tvApprovalTitle = holder.getView(R.id.tv_approval_title);
        TextView tvFactoryName = holder.getView(R.id.tv_item_factory_name);
        TextView tvProduct = holder.getView(R.id.tv_item_product);
        TextView tvPurchaseNum = holder.getView(R.id.tv_item_purchase_num);
        TextView tvPrice = holder.getView(R.id.tv_item_price);
        TextView tvDate = holder.getView(R.id.tv_item_date);
        TextView tvApprovalSubmit = holder.getView(R.id.tv_item_charge_back_submit);
        ImageView ivResult = holder.getView(R.id.iv_finish);
        TextView tvReturnType = holder.getView(R.id.tv_item_return_type);
        TextView tvReject = holder.getView(R.id.tv_item_reject);

        // A null initiator skips the drawer text; longer names are cut to three characters, so a
        // five-character name shows its first three.
        if (entity.getInitiatorName() != null) {
            String drawer = entity.getInitiatorName();
            if (drawer.length() > 3) {
                tvDrawer.setText(drawer.substring(0, 3));
            } else {
                tvDrawer.setText(drawer);
            }
        }
        // Pending rows name the approver, handled ones the real approver.
        String approvalTitle = String.format("%s的审批", status == 0 ? entity.getApproverName() : entity.getRealApproverName());
        tvApprovalTitle.setText(approvalTitle);
        tvFactoryName.setText(entity.getFactoryName());
        tvProduct.setText(entity.getProductName());
        tvPurchaseNum.setText(String.format("出库量：%s", entity.getOutNumber()));
        tvPrice.setText(String.format("￥%s", entity.getReceivablePrice()));
        tvDate.setText(DateFormatter.getInstance().format(entity.getCreateTime()));
        //退款单审批0，退款单撤销审批1
        if (entity.getReturnStatus() == 0) {
            tvReturnType.setText("厂商退单审批");
        } else {
            tvReturnType.setText("厂商退单撤销审批");
        }

        if (status == 0) {

            // Return status 0 is the ordinary approval; any other value takes the revoke branch.
            if (entity.getReturnStatus() == 0) {
                tvApprovalSubmit.setText("进入审批");
                tvReject.setText("拒绝");
                tvApprovalSubmit.setOnClickListener(view -> {
                    // The screen opens in approval mode, with the refund order id under id and the
                    // approval's own id under approvalId.
                    Intent intent = new Intent(mContext, FactoryChargeBackActivity.class);
                    intent.putExtra("isApproval", true);
                    intent.putExtra("id", entity.getRefundyOrderId());
                    intent.putExtra("approvalId", entity.getId());
                    mContext.startActivity(intent);
                });
                // Looked up again by the same id, so this is the same view as tvReject.
                holder.getView(R.id.tv_item_reject).setOnClickListener(view -> {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onFactoryReturnAction(entity.getId(), entity.getRefundyOrderId());
                    }
                });
            } else {
                tvApprovalSubmit.setText("同意撤销");
                tvReject.setText("拒绝撤销");
                tvApprovalSubmit.setOnClickListener(view -> {
                    if (onApprovalListener != null) {
                        // Agree passes 1 and reject passes 0 as the first argument; the long
                        // refund order id is cast to int, which keeps only its low 32 bits.
                        onApprovalListener.onApprovalAction(1, (int) entity.getRefundyOrderId());
                    }
                });
                tvReject.setOnClickListener(view -> {
                    if (onApprovalListener != null) {
                        onApprovalListener.onApprovalAction(0, (int) entity.getRefundyOrderId());
                    }
                });
            }
        } else {

            // Handle status other than 1 or 2 leaves the icon unchanged.
            if (entity.getHandleStatus() == 1) {
                ivResult.setImageResource(R.mipmap.icon_delete_already_agree);
            } else if (entity.getHandleStatus() == 2) {
                ivResult.setImageResource(R.mipmap.icon_already_operand_state);
            }
        }
    }

    /**
     * Carries both the approval id and the refund order id as longs, unlike the int pair of the
     * revoke listener.
     */
    public interface FactoryReturnButtonClickListener {
        void onFactoryReturnAction(long id, long refundOrderId);
    }

    public interface FactoryReturnApprovalListener {

        void onApprovalAction(int agree, int refundOrderId);
    }
}
