/*
 * Binds rows of a shipped-order list: drawer, customer and product names, quantity, creation time,
 * electronic-order status, print counts and per-row action buttons. Which buttons appear depends
 * on the item's fields together with permission checks on the host, so the context must be a
 * CustomerOutOrderActivity. Button taps go to an optional OnOrderButtonClickListener, while the
 * print-log links start PrintLogActivity directly. Each branch sets visibility for every view it
 * touches, because rows are recycled.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ShippedListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.PrintLogActivity;
import com.project.buxiaosheng.View.activity.warehouse.CustomerOutOrderActivity;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Binds shipped order rows. The context must be CustomerOutOrderActivity, which decides whether
 * customer name, the open button, revoke and assign detail are shown.
 * Its host passes the row layout item_customer_out_order.
 */
public class CustomerOutOrderAdapter extends BaseQuickAdapter<ShippedListEntity, BaseViewHolder> {

    /**
     * Receives order, revoke and assign-detail taps; each tap is dropped while it is null.
     */
    private OnOrderButtonClickListener onButtonClickListener;

    public CustomerOutOrderAdapter(int layoutResId, @Nullable List<ShippedListEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Opens the print log for one order. The links below pass type 0 for the sale log and 1 for
     * the warehouse log, along with the order id and number.
     */
    private void toPrintLogActivity(int type, int orderid, String orderNum) {
        mContext.startActivity(new Intent(mContext, PrintLogActivity.class)
                .putExtra("type", type).putExtra("orderId", orderid).putExtra("orderNo", orderNum));
    }

    public interface OnOrderButtonClickListener {
        void onOrderClick(long orderId, int position);
        void onRevokeAssignClick(long importId);
        void onAssignDetailClick(long orderImportId,long customerId,String customerName,long orderId,String orderNo);
    }

    public void setOnButtonClickListener(OnOrderButtonClickListener onOrderButtonClickListener) {
        onButtonClickListener = onOrderButtonClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShippedListEntity item) {
        TextView tvDrawer = helper.getView(R.id.tv_name);
        TextView tvCustomerName = helper.getView(R.id.tv_customer_name);
        TextView tvProductName = helper.getView(R.id.tv_product_name);
        TextView tvNumber = helper.getView(R.id.tv_out_number);
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        TextView tvButton = helper.getView(R.id.tv_button);
        TextView tvElec = helper.getView(R.id.tv_elec);
        TextView tvOrderNum = helper.getView(R.id.tv_order_num);
        TextView tvDetail = helper.getView(R.id.tv_detail);

        tvCustomerName.setVisibility(((CustomerOutOrderActivity)mContext).isShowCustomer() ? View.VISIBLE : View.GONE);
        String drawerName = item.getDrawerName();
        // The drawer name is cut to its first three characters, so a five-character name shows
        // only the first three. The name must not be null.
        if (drawerName.length() > 3) {
            tvDrawer.setText(drawerName.substring(0,3));
        } else {
            tvDrawer.setText(drawerName);
        }
        // view_circle marks orders that carry a third-party order number.
        helper.setGone(R.id.view_circle, !TextUtils.isEmpty(item.getThirdPartyOrderNo()));
        tvOrderNum.setText(item.getOrderNo());
        // A positive draft id gives the button its first label, otherwise its second. The same
        // draft check later hides the revoke action.
        if (item.getOrderDraftId() > 0) {
            tvButton.setText("草稿");
        } else {
            tvButton.setText("开单");
        }
        tvCustomerName.setText(item.getCustomerName());
        tvProductName.setText(item.getProductName());
        tvNumber.setText(NumberUtils.format(item.getNumber()));
        tvCreateTime.setText(DateFormatter.getInstance().format(item.getCreateTime()));
        // The position is read at tap time, so it matches the row even after items above it were
        // added or removed.
        tvButton.setOnClickListener(view -> {
            if (onButtonClickListener != null) onButtonClickListener.onOrderClick(item.getId(), helper.getLayoutPosition());
        });

        // A non-zero import id enables the assign actions. Revoke starts hidden and becomes
        // visible only when the assign state is 1, the host allows revoking and the order has no
        // draft. A null assign state is checked first, so it is never unboxed.
        if (item.getImportId() != 0L) {
            TextView tv_order_import = helper.getView(R.id.tv_order_import);
            tv_order_import.setVisibility(View.GONE);
            if(item.getAssignState() != null && item.getAssignState()==1 && ((CustomerOutOrderActivity)mContext).canRevokeAssign() && item.getOrderDraftId() <= 0)
                tv_order_import.setVisibility(View.VISIBLE);

            tvDetail.setVisibility(((CustomerOutOrderActivity) mContext).canViewAssignDetail() ? View.VISIBLE : View.GONE);
            tvDetail.setText("配货详情");
            tv_order_import.setText("撤销配货");
            tv_order_import.setOnClickListener(view -> {
                if(onButtonClickListener!=null)
                    onButtonClickListener.onRevokeAssignClick(item.getImportId());
            });
        } else {
            // Without an import id, both assign views are hidden.
            helper.getView(R.id.tv_order_import).setVisibility(View.GONE);
            helper.getView(R.id.tv_detail).setVisibility(View.GONE);
        }
        // The listener is set on every bind, but it can only fire while tvDetail is visible, which
        // needs a non-zero import id.
        tvDetail.setOnClickListener(v->{
            if (onButtonClickListener!=null)
                onButtonClickListener.onAssignDetailClick(item.getImportId(),item.getCustomerId(),item.getCustomerName(),item.getId(),item.getOrderNo());
        });
        // An electronic order (flag 1) shows a colored badge. Unpaid (status 0) turns it red and
        // hides the open button whatever the host allows; any other status turns it green and
        // leaves the button to canOpenOrder(). Non-electronic orders hide the badge and also leave
        // the button to canOpenOrder().
        if (item.getElectronicOrder() == 1) {
            tvElec.setVisibility(View.VISIBLE);
            if (item.getPayStatus() == 0) {
                tvElec.setTextColor(Color.parseColor("#F56A54"));
                tvElec.setBackgroundResource(R.drawable.corners_ff6040_background);
                tvElec.setText("电子码单-待收款");
                tvButton.setVisibility(View.GONE);
            } else {
                tvElec.setTextColor(Color.parseColor("#5EC15B"));
                tvElec.setBackgroundResource(R.drawable.corners_4dc55f_background);
                tvElec.setText("电子码单-已收款");
                tvButton.setVisibility(((CustomerOutOrderActivity)mContext).canOpenOrder()?View.VISIBLE:View.GONE);
            }
        } else {
            tvElec.setVisibility(View.GONE);
            tvButton.setVisibility(((CustomerOutOrderActivity)mContext).canOpenOrder()?View.VISIBLE:View.GONE);
        }

        // A count of 0 shows placeholder text instead of a number, and the matching log link is
        // hidden.
        helper.setText(R.id.tv_counts, item.getPrintSaleCount() == 0 ? "未打印" : String.valueOf( item.getPrintSaleCount()))
                .setText(R.id.tv_warehouse_counts, item.getPrintHouseCount() == 0 ? "未打印" : String.valueOf(item.getPrintHouseCount()));
        helper.getView(R.id.tv_sale_print_log).setVisibility(item.getPrintSaleCount() == 0 ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_warehouse_print_log).setVisibility(item.getPrintHouseCount() == 0 ? View.GONE : View.VISIBLE);

        // The order id is narrowed to int to match toPrintLogActivity's parameter.
        helper.getView(R.id.tv_sale_print_log).setOnClickListener(v -> toPrintLogActivity(0, (int) item.getId(), item.getOrderNo()));
        helper.getView(R.id.tv_warehouse_print_log).setOnClickListener(v -> toPrintLogActivity(1, (int) item.getId(), item.getOrderNo()));
    }
}
