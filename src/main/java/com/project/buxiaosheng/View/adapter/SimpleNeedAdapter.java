/*
 * Binds sales orders for the order list hosted by VirtualOrderListActivity, taking that host's
 * role flags into account for the cancel and modify buttons. A decision tree over the third-party
 * order number, buy, order, approval and deposit status, and the draft id sets each row's tip
 * text, status icon, arrears label and buttons. Cancel and modify taps pass the order id to
 * listeners supplied through the two setters. The print counters open PrintLogActivity for the
 * sale-order or factory-order log.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.SimpleNeedEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.PrintLogActivity;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderListActivity;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.List;

/**
 * 销售单-需求单列表
 * Its host passes the row layout item_simple_need.
 */
public class SimpleNeedAdapter extends BaseQuickAdapter<SimpleNeedEntity, BaseViewHolder> {

    /**
     * Stays null until setOnCancelClick is called; a tap before then does nothing.
     */
    private CancelClickListener onCancelClick;
    /**
     * Stays null until setOnModifyClick is called; a tap before then does nothing.
     */
    private ModifyClickListener onModifyClick;

    public SimpleNeedAdapter(int layoutResId, @Nullable List<SimpleNeedEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one sales-order row. The adapter must be hosted by VirtualOrderListActivity, because
     * mContext is cast to it for its role flags; any other context throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, final SimpleNeedEntity item) {
        TextView tvCancel = helper.getView(R.id.tv_cancel);
        TextView tvModify = helper.getView(R.id.tv_modify);
        ImageView ivStatus = helper.getView(R.id.iv_simple_need_status);
        TextView tvWaitTip = helper.getView(R.id.tv_wait_audit);
        // The price gets a ￥ prefix through String.format, so a price of 88 shows as ￥88; the
        // number is converted with String.valueOf.
        helper.setText(R.id.tv_custom_name, item.getCustomerName())
                .setText(R.id.tv_product_drawer, item.getDrawerName())
                .setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_multiple, String.valueOf(item.getNumber()))
                .setText(R.id.tv_product_price, String.format("￥%s", item.getPrice()))
                .setText(R.id.tv_create_time, DateFormatter.getInstance().format(item.getCreateTime()));
        tvModify.setVisibility(((VirtualOrderListActivity) mContext).canModifyOrder() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.v_tag_return).setVisibility(((VirtualOrderListActivity) mContext).showsReturnTag() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.v_tag_deposit).setVisibility(((VirtualOrderListActivity) mContext).showsDepositTag() ? View.VISIBLE : View.GONE);

        // The order code is wrapped in parentheses, e.g. SO123 becomes (SO123); when the number is
        // empty the view is not written at all.
        if (!TextUtils.isEmpty(item.getOrderNo())) {
            helper.setText(R.id.tv_order_code, "(" + item.getOrderNo() + ")");
        }

        // Orders without a third-party number go through the status tree below. The else branch
        // handles third-party orders: it always hides both buttons and shows the arrears label.
        if (TextUtils.isEmpty(item.getThirdPartyOrderNo())
        ) {
            // Only buy status 0 together with order status 0 can show the buttons; every later
            // branch hides both.
            if(mData.get(helper.getLayoutPosition()).getBuyStatus()==0&&mData.get(helper.getLayoutPosition()).getOrderStatus()==0){
                helper.setGone(R.id.tv_arrears, false);
                // Approval statuses 1, 2 and 3 lock both buttons. Any other value, e.g. 0, leaves
                // them to the host's flags unless a draft exists.
                if (mData.get(helper.getLayoutPosition()).getApprovalStatus() != 1&&mData.get(helper.getLayoutPosition()).getApprovalStatus() != 2&&mData.get(helper.getLayoutPosition()).getApprovalStatus() != 3) {
                    // A positive draft id means a draft is pending: the tip shows the draft
                    // message and both buttons are hidden whatever the host allows.
                    if (mData.get(helper.getLayoutPosition()).getOrderDraftId() > 0) {
                        tvWaitTip.setVisibility(View.VISIBLE);
                        tvWaitTip.setText("销售单进度处于草稿状态");
                        tvCancel.setVisibility(View.GONE);
                        tvModify.setVisibility(View.GONE);
                    } else {
                        tvWaitTip.setVisibility(View.GONE);
                        tvCancel.setVisibility(((VirtualOrderListActivity) mContext).canCancelOrder() ? View.VISIBLE : View.GONE);
                        tvModify.setVisibility(((VirtualOrderListActivity) mContext).canModifyOrder() ? View.VISIBLE : View.GONE);
                    }
                    ivStatus.setVisibility(View.GONE);

                }else{
                    if (mData.get(helper.getLayoutPosition()).getOrderDraftId() > 0) {
                        tvWaitTip.setVisibility(View.VISIBLE);
                        tvWaitTip.setText("销售单进度处于草稿状态");
                        tvCancel.setVisibility(View.GONE);
                        tvModify.setVisibility(View.GONE);
                    } else {
                        tvWaitTip.setVisibility(View.GONE);
                    }
                    tvCancel.setVisibility(View.GONE);
                    tvModify.setVisibility(View.GONE);
                    ivStatus.setVisibility(View.GONE);
                }
            }else if(mData.get(helper.getLayoutPosition()).getOrderStatus()==-3){
                //不可以再编辑或者取消
                tvWaitTip.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                // Status -3 is the only case that shows the ordered icon.
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.ic_ordered);
                helper.setGone(R.id.tv_arrears, false);
            } else if (mData.get(helper.getLayoutPosition()).getOrderStatus() == 6) {
                //可以再进行编辑
                tvWaitTip.setVisibility(View.VISIBLE);
                // This tip is written through the holder by view id rather than through tvWaitTip;
                // both reach the same view.
                helper.setText(R.id.tv_wait_audit, "点击可修改");
                tvCancel.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                ivStatus.setVisibility(View.GONE);
                helper.setGone(R.id.tv_arrears, false);
            } else{
                tvWaitTip.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                helper.setGone(R.id.tv_arrears, false);
                // Of the remaining statuses only -1 (stop icon) and -2 (cancel icon) show an icon;
                // any other value, e.g. 3, hides it.
                if (mData.get(helper.getLayoutPosition()).getOrderStatus() == -1) {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.mipmap.ic_stop);
                } else if (mData.get(helper.getLayoutPosition()).getOrderStatus() == -2) {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.mipmap.ic_cancel);

                    // For a cancelled order the deposit status picks the tip: 1 shows 未退定金, 2
                    // shows 已退定金, and any other value hides the tip.
                    if(item.getDepositStatus()==1){
                        tvWaitTip.setVisibility(View.VISIBLE);
                        tvWaitTip.setText("未退定金");
                    }else if (item.getDepositStatus()==2) {
                        tvWaitTip.setVisibility(View.VISIBLE);
                        tvWaitTip.setText("已退定金");
                    }else{
                        tvWaitTip.setVisibility(View.GONE);
                    }
                } else {
                    ivStatus.setVisibility(View.GONE);
                }
            }
        } else {
            //进度处于草稿状态
            if (mData.get(helper.getLayoutPosition()).getOrderDraftId() > 0) {
                tvWaitTip.setVisibility(View.VISIBLE);
                tvWaitTip.setText("销售单进度处于草稿状态");
                tvCancel.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
            } else {
                tvWaitTip.setVisibility(View.GONE);
            }
            // Third-party orders never show the buttons, with or without a draft, so these lines
            // take precedence over the ones just above.
            tvCancel.setVisibility(View.GONE);
            tvModify.setVisibility(View.GONE);
            if (mData.get(helper.getLayoutPosition()).getOrderStatus() == -2) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.ic_cancel);
            } else {
                ivStatus.setVisibility(View.GONE);
            }
            // setGone with true makes the arrears label visible. Only the third-party branch
            // passes true; every other branch passes false.
            helper.setGone(R.id.tv_arrears, true);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // the tap; the id is that of the item bound to this row.
        tvCancel.setOnClickListener(view -> {
            if (onCancelClick != null) {
                onCancelClick.onCancel(item.getId());
            }
        });
        tvModify.setOnClickListener(view -> {
            if (onModifyClick != null) {
                onModifyClick.onModify(item.getId());
            }
        });
        //================================================================================打印功能================================================================================
        helper.setText(R.id.tv_print_sale_order, item.getPrintSaleCount() == 0
                        ? "未打印"
                        : String.valueOf(item.getPrintSaleCount()))
                .setText(R.id.tv_print_factory_order, item.getPrintHouseCount() == 0
                        ? "未打印"
                        : String.valueOf(item.getPrintHouseCount()));

        // A count of 0 shows 未打印 and hides the tappable link; a count of 2 shows 2 and lets the
        // user open the log.
        helper.getView(R.id.v_print_sale_order).setVisibility(item.getPrintSaleCount() == 0 ? View.GONE : View.VISIBLE);
        helper.getView(R.id.v_print_factory_order).setVisibility(item.getPrintHouseCount() == 0 ? View.GONE : View.VISIBLE);

        // Type 0 opens the sale-order print log and type 1 the factory-order log, both for this
        // row's order id and number.
        helper.getView(R.id.v_print_sale_order).setOnClickListener(view -> {
            toPrintLogActivity(0, (int) item.getId(), item.getOrderNo());
        });
        helper.getView(R.id.v_print_factory_order).setOnClickListener(view -> {
            toPrintLogActivity(1, (int) item.getId(), item.getOrderNo());
        });
    }

    /**
     * Starts PrintLogActivity from the host with the extras type, orderId and orderNo, which the
     * receiving screen must read under these exact keys.
     */
    private void toPrintLogActivity(int type, int orderId, String orderNo) {
        mContext.startActivity(new Intent(mContext, PrintLogActivity.class)
                .putExtra("type", type)
                .putExtra("orderId", orderId)
                .putExtra("orderNo", orderNo));
    }

    public void setOnCancelClick(CancelClickListener onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    /**
     * Receives the id of the order whose cancel button was tapped.
     */
    public interface CancelClickListener {
        void onCancel(long id);
    }

    public void setOnModifyClick(ModifyClickListener onModifyClick) {
        this.onModifyClick = onModifyClick;
    }

    /**
     * Receives the id of the order whose modify button was tapped.
     */
    public interface ModifyClickListener {
        void onModify(long id);
    }
}
