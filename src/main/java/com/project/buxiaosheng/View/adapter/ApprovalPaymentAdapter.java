/*
 * Binds each payment approval to one row, and the status given at construction sets the row kind
 * for the whole adapter. With status 0, the pending rows name the approval in the title. Their
 * reject and approve buttons report the approval id, payment id, factory id and row position to
 * the listener set through setOnBtnClick. Any other status names the real approver and shows a
 * stamp chosen by handleStatus. A revoke flag worked out per row switches both the button labels
 * and the stamps.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ApprovalPaymentEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Rows of the payment approvals (AppraovalPaymentFragment): item_approval_payment with the reject
 * and approve buttons while pending (status 0), item_approval_payment_done with the result stamp
 * otherwise. The twin of ApprovalInComeAdapter.
 */
public class ApprovalPaymentAdapter extends BaseQuickAdapter<ApprovalPaymentEntity, BaseViewHolder> {

    /**
     * Labels of paymentType 0 to 6; types 0, 1, 2 and 6 read "撤销" after them while paymentStatus is
     * not 0 (a revocation).
     */
    private static final String[] TYPES = {"供货商付款单", "生产商付款单", "加工商付款单", "调整金额", "资产管理", "筹资管理", "客户退款单"};

    /**
     * Optional; while it is null the buttons are still bound but their taps do nothing.
     */
    private ApprovalButtonListener onBtnClick;
    /**
     * Fixed for the adapter's life: 0 binds pending rows, any other value handled rows.
     */
    private int status;

    public ApprovalPaymentAdapter(int layoutResId, @Nullable List<ApprovalPaymentEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    public void setOnBtnClick(ApprovalButtonListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApprovalPaymentEntity entity) {
        String drawer = entity.getInitiatorName();
        // Names longer than three characters are cut to their first three, so a five-character
        // name shows three; shorter names show whole.
        holder.setText(R.id.tv_item_drawer, drawer.length() > 3 ? drawer.substring(0, 3) : drawer);
        holder.setText(R.id.tv_approval_title, String.format("%s的审批", status == 0 ? entity.getApprovalName() : entity.getRealApproverName()));
        // A row without a factory name shows the customer name in the same field.
        holder.setText(R.id.tv_item_factory_name, TextUtils.isEmpty(entity.getFactoryName()) ? entity.getCustomerName() : entity.getFactoryName());
        holder.setText(R.id.tv_item_price, NumberUtils.format(entity.getAmount()));
        holder.setText(R.id.tv_item_date, DateFormatter.getInstance().format(entity.getCreateTime()));
        holder.setText(R.id.tv_collection_channel, TextUtils.isEmpty(entity.getBankName()) ? "无" : entity.getBankName());

        int type = entity.getPaymentType();
        // For example, type 1 with paymentStatus 1 is a revocation and reads "生产商付款单撤销", while
        // type 3 with the same status is not one.
        boolean revoke = entity.getPaymentStatus() != 0 && (type <= 2 || type == 6);
        // A type outside 0 to 6 sets no label, so a recycled row keeps the text it showed before.
        if (type >= 0 && type < TYPES.length) {
            holder.setText(R.id.tv_item_return_type, TYPES[type] + (revoke ? "撤销" : ""));
        }
        // An adjustment moves no money through a bank.
        holder.setGone(R.id.ll_collection_channel, type != 3);
        // The amount caption follows the same split as the channel row: type 3 reads as an
        // adjusted amount, every other type as a payment.
        holder.setText(R.id.tv_item_price_name, type == 3 ? "调整金额" : "付款金额");

        if (status == 0) {
            holder.setText(R.id.tv_item_reject, revoke ? "拒绝撤销" : "拒绝");
            holder.setText(R.id.tv_item_agree, revoke ? "同意撤销" : "同意");
            // Listeners are set again on every bind and read the layout position at tap time, so a
            // recycled row reports where it now sits.
            holder.getView(R.id.tv_item_reject).setOnClickListener(view -> {
                if (onBtnClick != null) {
                    onBtnClick.onRejectClick(entity.getId(), entity.getPaymentId(), entity.getFactoryId(), holder.getLayoutPosition());
                }
            });
            holder.getView(R.id.tv_item_agree).setOnClickListener(view -> {
                if (onBtnClick != null) {
                    onBtnClick.onApproveClick(entity.getId(), entity.getPaymentId(), entity.getFactoryId(), holder.getLayoutPosition());
                }
            });
        } else {
            // The stamps of ApprovalInComeAdapter: agreed or refused, a revocation or not.
            if (entity.getHandleStatus() == 1) {
                // handleStatus 1 means agreed and 2 refused; any other value sets no stamp and
                // leaves the view's previous image.
                holder.setImageResource(R.id.iv_finish, revoke ? R.mipmap.icon_removed_already_agree : R.mipmap.icon_delete_already_agree);
            } else if (entity.getHandleStatus() == 2) {
                holder.setImageResource(R.id.iv_finish, revoke ? R.mipmap.icon_removed_state : R.mipmap.icon_already_operand_state);
            }
        }
    }

    /**
     * Called only from pending rows, with the approval's own id first, then the payment's id and
     * the factory id.
     */
    public interface ApprovalButtonListener {
        void onRejectClick(long approvalId, long paymentId, long factoryId, int position);

        void onApproveClick(long approvalId, long paymentId, long factoryId, int position);
    }
}
