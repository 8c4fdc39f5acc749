/*
 * Binds completed out-order rows and decides, for each row, which parts are shown. Customer, price
 * and operator buttons follow visibility flags read from the hosting activity. The approval status
 * picks the content block, the status icon and the modify hint. Rows with a third-party order
 * number skip the approval logic and hide those parts. Operator taps go to OnOperatorClickListener
 * with the order id and 0 or 1, while taps on the sale or warehouse print counters open
 * PrintLogActivity directly.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CompeleteOutOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.PrintLogActivity;
import com.project.buxiaosheng.View.activity.warehouse.CompeleteOutOrderActivity;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Completed out-order rows. mContext must be a CompeleteOutOrderActivity, since its visibility
 * flags are read by cast and any other context throws ClassCastException.
 * Its host passes the row layout item_compelete_out_order.
 */
public class CompeleteOutOrderAdapter extends BaseQuickAdapter<CompeleteOutOrderEntity, BaseViewHolder> {

    /**
     * Receives operator-button taps; while it is null, taps are ignored. It may be set before or
     * after binding, because the click lambdas read the field at tap time.
     */
    private CompeleteOutOrderAdapter.OnOperatorClickListener onOperatorClickListener;

    public CompeleteOutOrderAdapter(int layoutResId, @Nullable List<CompeleteOutOrderEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Opens the print log for one order. Type 0 comes from print_sale_layout and 1 from
     * print_house_layout, and the order id and number are passed as extras.
     */
    private void toPrintLogActivity(int type, int id, String orderNo) {
        mContext.startActivity(new Intent(mContext, PrintLogActivity.class)
                .putExtra("type", type)
                .putExtra("orderId", id)
                .putExtra("orderNo", orderNo));
    }

    public void setOnOperatorClickListener(OnOperatorClickListener onOperatorClickListener) {
        this.onOperatorClickListener = onOperatorClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompeleteOutOrderEntity item) {
        RelativeLayout content;
        TextView drawerText;
        TextView customerName;
        TextView firstOperator;
        TextView productNameText, number, createTime, price, secondOperator, modifyHint;
        ImageView statusImage;

        content = helper.getView(R.id.content);
        drawerText = helper.getView(R.id.user_text);
        firstOperator = helper.getView(R.id.first_operator);
        customerName = helper.getView(R.id.customer_name);
        productNameText = helper.getView(R.id.product_name_text);
        number = helper.getView(R.id.total_number);
        price = helper.getView(R.id.price);
        createTime = helper.getView(R.id.create_time);
        statusImage = helper.getView(R.id.status_image);
        modifyHint = helper.getView(R.id.modify_hint);
        secondOperator = helper.getView(R.id.second_operator);

        // The activity's flags are read through the cast on every bind, so a changed flag shows up
        // on the next rebind.
        customerName.setVisibility(((CompeleteOutOrderActivity) mContext).isCustomerVisible() ? View.VISIBLE : View.GONE);

        // Only the first 3 characters of the drawer name are shown; for example, a 5-character
        // name shows its first 3. An empty or null name sets no text.
        if (!TextUtils.isEmpty(item.getDrawerName())) {
            String name = item.getDrawerName();
            if (name.length() > 3) {
                name = name.substring(0, 3);
            }
            drawerText.setText(name);
        }

        // setGone shows the view when its boolean is true, so the third-party flag appears only
        // when a third-party order number is present.
        helper.setGone(R.id.third_order_flag, !TextUtils.isEmpty(item.getThirdPartyOrderNo()));

        customerName.setText(item.getCustomerName());
        productNameText.setText(item.getProductName());
        number.setText(String.format("总数量:%s", NumberUtils.formatNumber(item.getNumber())));
        createTime.setText(DateFormatter.getInstance().format(item.getCreateTime()));
        // These lines set the baseline before the status switch: the first operator follows the
        // activity flag and the second is hidden. Cases 4, 2, 1 and the third-party branch hide
        // both, case 5 recomputes both, and case 3 and the default keep this baseline.
        firstOperator.setVisibility(((CompeleteOutOrderActivity) mContext).isFirstOperatorVisible() ? View.VISIBLE : View.GONE);
        secondOperator.setVisibility(View.GONE);
        helper.setText(R.id.order_number, item.getOrderNo());

        // approval status only applies to orders without a third-party order number
        if (TextUtils.isEmpty(item.getThirdPartyOrderNo())) {
            switch (item.getApprovalStatus()) {
                // Status 4 shows the content with the ic_waitting_modify icon and hides both
                // operators and the hint.
                case 4:
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.mipmap.ic_waitting_modify);
                    content.setVisibility(View.VISIBLE);
                    firstOperator.setVisibility(View.GONE);
                    secondOperator.setVisibility(View.GONE);
                    modifyHint.setVisibility(View.GONE);
                    break;
                // Status 3 hides the content and the icon and shows the hint, and the operators
                // keep the visibility set above.
                case 3:
                    modifyHint.setVisibility(View.VISIBLE);
                    modifyHint.setText("点击进入修改");
                    content.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    break;
                // Status 5 is the only case where the second operator can appear, following the
                // activity's second-operator flag; no status icon is shown.
                case 5:
                    content.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.GONE);
                    firstOperator.setVisibility(((CompeleteOutOrderActivity) mContext).isFirstOperatorVisible() ? View.VISIBLE : View.GONE);
                    secondOperator.setVisibility(((CompeleteOutOrderActivity) mContext).isSecondOperatorVisible() ? View.VISIBLE : View.GONE);
                    modifyHint.setVisibility(View.GONE);
                    break;
                // Statuses 2 and 1 differ only in the icon, ic_daishenpi versus ic_yitongyi. Both
                // show the content and hide the operators and the hint.
                case 2:
                    content.setVisibility(View.VISIBLE);
                    modifyHint.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    firstOperator.setVisibility(View.GONE);
                    secondOperator.setVisibility(View.GONE);
                    statusImage.setImageResource(R.mipmap.ic_daishenpi);
                    break;
                case 1:
                    content.setVisibility(View.VISIBLE);
                    firstOperator.setVisibility(View.GONE);
                    secondOperator.setVisibility(View.GONE);
                    modifyHint.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.mipmap.ic_yitongyi);
                    break;
                // Any other status hides the content, the icon and the hint, and leaves the
                // operators at their baseline.
                default:
                    content.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    modifyHint.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Third-party orders never show operators, content, the status icon or the modify hint.
            modifyHint.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            firstOperator.setVisibility(View.GONE);
            secondOperator.setVisibility(View.GONE);
        }

        // Operators report the order id with type 0 for the first button and 1 for the second, and
        // the listener is checked at tap time.
        firstOperator.setOnClickListener(v -> {
            if (onOperatorClickListener != null) {
                onOperatorClickListener.onOperatorClick(item.getId(), 0);
            }
        });

        secondOperator.setOnClickListener(v -> {
            if (onOperatorClickListener != null) {
                onOperatorClickListener.onOperatorClick(item.getId(), 1);
            }
        });

        // The price gets a leading ￥ after NumberUtils formatting and is shown only when the
        // activity's price flag is set.
        price.setText(String.format("￥%s", (NumberUtils.formatNumber(item.getPrice()))));
        price.setVisibility(((CompeleteOutOrderActivity) mContext).isPriceVisible() ? View.VISIBLE : View.GONE);

        // A count of 0 sets the label to 未打印 and hides its layout. Any other count shows the
        // number; for example, 3 shows "3" with the layout visible.
        helper.setText(R.id.print_sale_count, item.getPrintSaleCount() == 0? "未打印" : String.valueOf(item.getPrintSaleCount()))
                .setText(R.id.print_house_count, item.getPrintHouseCount() == 0? "未打印" : String.valueOf(item.getPrintHouseCount()));
        helper.getView(R.id.print_sale_layout).setVisibility(item.getPrintSaleCount() == 0? View.GONE : View.VISIBLE);
        helper.getView(R.id.print_house_layout).setVisibility(item.getPrintHouseCount() == 0? View.GONE : View.VISIBLE);

        // The click listeners are attached on every bind, so a recycled row always opens the log
        // for the item it now shows.
        helper.getView(R.id.print_sale_layout).setOnClickListener(v -> {
            toPrintLogActivity(0, item.getId(), item.getOrderNo());
        });
        helper.getView(R.id.print_house_layout).setOnClickListener(v -> {
            toPrintLogActivity(1, item.getId(), item.getOrderNo());
        });
    }

    public interface OnOperatorClickListener {
        void onOperatorClick(long id, int type);
    }
}
