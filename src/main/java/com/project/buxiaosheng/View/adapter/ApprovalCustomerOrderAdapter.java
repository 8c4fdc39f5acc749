/*
 * Binds customer-order approval rows whose behavior depends on a status fixed at construction. A
 * status of 0 makes each row a pending approval with agree and reject buttons; any other value
 * makes it a handled one that shows a result icon. The buttons pass the order id and sub type to a
 * CustomerOrderClickListener set through setOnBtnClick, which is read at tap time.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ApprovalCustomerOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.List;

//客户   审批

/** Row layouts: {@code R.layout.item_approval_customer_order} (pending), {@code R.layout.item_approval_recall_customer_order} (handled). */
public class ApprovalCustomerOrderAdapter extends BaseQuickAdapter<ApprovalCustomerOrderEntity, BaseViewHolder> {

    /**
     * Chosen once per adapter and final, so one instance serves a single list; switching between
     * pending and handled means building a new adapter.
     */
    private final int status;
    private CustomerOrderClickListener onBtnClick;

    public ApprovalCustomerOrderAdapter(int layoutResId, @Nullable List<ApprovalCustomerOrderEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    public void setOnBtnClick(CustomerOrderClickListener onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ApprovalCustomerOrderEntity item) {
        TextView tvDrawer = baseViewHolder.getView(R.id.tv_item_drawer);
        TextView tvApprovalTitle = baseViewHolder.getView(R.id.tv_approval_title);
        TextView tvOrderNum = baseViewHolder.getView(R.id.tv_item_order_cold_num);
        TextView tvProduct = baseViewHolder.getView(R.id.tv_item_factory_name);
        TextView tvNumber = baseViewHolder.getView(R.id.tv_item_number);
        TextView tvDate = baseViewHolder.getView(R.id.tv_item_date);
        TextView tvReject = baseViewHolder.getView(R.id.tv_item_reject);
        TextView tvAgree = baseViewHolder.getView(R.id.tv_item_agree);
        ImageView ivResult = baseViewHolder.getView(R.id.iv_finish);

        // The initiator name is cut to three characters, so a five-character name shows only its
        // first three; shorter names show whole.
        String drawer = item.getInitiatorName();
        if (drawer.length() > 3) {
            tvDrawer.setText(drawer.substring(0, 3));
        } else {
            tvDrawer.setText(drawer);
        }
        // Pending rows name the approver and handled rows the real approver, inside the 的审批 title
        // format.
        String approvalTitle = String.format("%s的审批", status == 0 ? item.getApproverName() : item.getRealApproverName());
        tvApprovalTitle.setText(approvalTitle);
        tvOrderNum.setText(item.getOrderNo());
        tvProduct.setText(String.format("品名：%s", item.getProductName()));
        tvNumber.setText(item.getNumber());
        tvDate.setText(DateFormatter.getInstance().format(item.getCreateTime()));


        if (status == 0) {
            // Sub type 0 gets the 撤销 labels; any other value gets the 修改 labels.
            if (item.getSubType() == 0) {
                tvAgree.setText("同意撤销");
                tvReject.setText("拒绝撤销");
            } else {
                tvAgree.setText("同意修改");
                tvReject.setText("拒绝修改");
            }


            tvReject.setOnClickListener(v -> {
                if (onBtnClick != null) {
                    onBtnClick.onReject(item.getOrderId(), item.getSubType());
                }
            });
            tvAgree.setOnClickListener(v -> {
                if (onBtnClick != null) {
                    onBtnClick.onAgree(item.getOrderId(), item.getSubType());
                }
            });
        } else {

            // Handle status 1 and 2 each pick an icon by sub type, 0 versus any other value; other
            // handle statuses set no icon in this pass.
            if (item.getHandleStatus() == 1) {
                if (item.getSubType() == 0) {
                    ivResult.setImageResource(R.mipmap.icon_process_state);

                } else {
                    ivResult.setImageResource(R.mipmap.icon_already_processed);
                }

            } else if (item.getHandleStatus() == 2) {

                if (item.getSubType() == 0) {
                    ivResult.setImageResource(R.mipmap.icon_removed_state);
                } else {
                    ivResult.setImageResource(R.mipmap.icon_already_processed_rejected);
                }
            }
        }
    }

    /**
     * Both callbacks receive the same pair, so the receiver tells revoke from modify by sub type.
     */
    public interface CustomerOrderClickListener {
        void onReject(int orderId, int subType);

        void onAgree(int orderId, int subType);
    }
}
