/*
 * Fills the rows of a completed delivery-order list with drawer, customer, product, out number,
 * price, date, order number and print counts. The host must be DirectBillingCompeleteActivity,
 * whose isShowCustomer, isShowPrice, isShowModify and isShowCancel flags decide which fields and
 * buttons appear. The order status picks the row's controls, and a newType of "0" then hides all
 * of them. Modify and cancel taps go to the OperateListener set by the host, and print-count taps
 * open PrintLogActivity.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingCompeleteEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.DirectBillingCompeleteActivity;
import com.project.buxiaosheng.View.activity.sales.PrintLogActivity;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.List;

/**
 * 代单发货详情
 * Its host passes the row layout item_direct_billing_compelete.
 */

public class DirectBillingCompeleteAdapter extends BaseQuickAdapter<DirectBillingCompeleteEntity, BaseViewHolder> {

    /**
     * Null until setOnOperateClick is called. It must be set before any modify or cancel tap,
     * because the click lambdas call it without a check.
     */
    private OperateListener onOperateClick;

    public DirectBillingCompeleteAdapter(int layoutResId, @Nullable List<DirectBillingCompeleteEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Type 0 is used from the sales print-count block and 1 from the detail print-count block. The
     * id and order number identify the order in the opened screen.
     */
    private void toPrintLogActivity(int type, int rowId, String orderNo) {
        mContext.startActivity(new Intent(mContext, PrintLogActivity.class)
                .putExtra("type", type)
                .putExtra("orderId", rowId)
                .putExtra("orderNo", orderNo));
    }

    public void setOnOperateClick(OperateListener onOperateClick) {
        this.onOperateClick = onOperateClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingCompeleteEntity item) {
        LinearLayout llOperate = helper.getView(R.id.ll_operate);
        TextView tvModify = helper.getView(R.id.tv_modify);
        TextView tvCancel = helper.getView(R.id.tv_cancel);
        ImageView ivRightArrow = helper.getView(R.id.iv_right_arrow);
        TextView tvAuditStatus = helper.getView(R.id.tv_audit_status);

        if (!TextUtils.isEmpty(item.getDrawerName())) {
            // Names longer than three characters are cut to the first three; a five-character
            // name, for example, shows only its characters 0 to 2. An empty or null name leaves
            // tv_drawer as it was.
            if (item.getDrawerName().length() > 3) {
                helper.setText(R.id.tv_drawer, item.getDrawerName().substring(0, 3));
            } else {
                helper.setText(R.id.tv_drawer, item.getDrawerName());
            }

        }
        helper.setText(R.id.tv_customer_name, item.getCustomerName());
        // setGone with the host flag: the customer name is VISIBLE when the host allows it and
        // GONE otherwise. The price below follows the same rule with isShowPrice().
        helper.setGone(R.id.tv_customer_name, ((DirectBillingCompeleteActivity) mContext).isShowCustomer());

        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_num, "出库数：" + item.getNumber());
        helper.setText(R.id.tv_price, "￥" + item.getPrice());
        helper.setGone(R.id.tv_price, ((DirectBillingCompeleteActivity) mContext).isShowPrice());

        helper.setText(R.id.tv_delivery_date, DateFormatter.getInstance().format(item.getCreateTime()));

        helper.setText(R.id.tv_order_code, item.getOrderNo());
        // Status 5 shows the operate bar, with modify and cancel each subject to host permission.
        // Status 6 shows the tap-to-modify hint, -2 shows only the arrow, and -1 and -3 show
        // cancel-approval and modify-approval in progress. Any other status leaves these views as
        // an earlier bind set them.
        switch (item.getOrderStatus()) {
            case 5:
                llOperate.setVisibility(View.VISIBLE);
                tvModify.setVisibility(((DirectBillingCompeleteActivity) mContext).isShowModify() ? View.VISIBLE : View.GONE);
                tvCancel.setVisibility(((DirectBillingCompeleteActivity) mContext).isShowCancel() ? View.VISIBLE : View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                tvAuditStatus.setVisibility(View.GONE);
                tvAuditStatus.setText("");
                break;
            case 6:
                llOperate.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                tvAuditStatus.setVisibility(View.VISIBLE);
                tvAuditStatus.setText("点击可修改");
                break;
            case -2:
                llOperate.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.VISIBLE);
                tvAuditStatus.setVisibility(View.GONE);
                tvAuditStatus.setText("");
                break;
            case -1:
                llOperate.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                tvAuditStatus.setVisibility(View.VISIBLE);
                tvAuditStatus.setText("撤销审批中");
                break;
            case -3:
                llOperate.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                tvAuditStatus.setVisibility(View.VISIBLE);
                tvAuditStatus.setText("修改审批中");
                break;
        }
        // Runs after the switch, so it overrides every status by hiding the operate bar, the arrow
        // and the audit text. A null newType never matches.
        if("0".equals(item.getNewType())){
            llOperate.setVisibility(View.GONE);
            ivRightArrow.setVisibility(View.GONE);
            tvAuditStatus.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row reports this item's id; the
        // second argument is 0 for modify and 1 for cancel.
        tvModify.setOnClickListener(v -> onOperateClick.onOperate(item.getId(), 0));
        tvCancel.setOnClickListener(v -> onOperateClick.onOperate(item.getId(), 1));

        helper.setText(R.id.tv_pdf_sales_num, item.getPrintSaleCount() == 0 ? "未打印" : String.valueOf(item.getPrintSaleCount()))
                .setText(R.id.tv_pdf_detail_num, item.getPrintHouseCount() == 0 ? "未打印" : String.valueOf(item.getPrintHouseCount()));
        // Each print-count block is GONE when its count is 0, so only printed orders show a
        // tappable count.
        helper.getView(R.id.ll_sales_num).setVisibility(item.getPrintSaleCount() == 0 ? View.GONE : View.VISIBLE);
        helper.getView(R.id.ll_detail_num).setVisibility(item.getPrintHouseCount() == 0 ? View.GONE : View.VISIBLE);

        // The long id is passed as an int extra under orderId, together with the order number.
        helper.getView(R.id.ll_sales_num).setOnClickListener(v -> toPrintLogActivity(0, (int) item.getId(), item.getOrderNo()));
        helper.getView(R.id.ll_detail_num).setOnClickListener(v -> toPrintLogActivity(1, (int) item.getId(), item.getOrderNo()));
    }

    /**
     * Callback for the row buttons: rowId is the item's id, and type is 0 for modify or 1 for
     * cancel.
     */
    public interface OperateListener {
        void onOperate(long rowId, int type);
    }
}
