/*
 * Works on either label numbers or settle numbers, chosen once from the title, and on the caller's
 * own product list, so every operation changes the caller's items in place. apply runs the chosen
 * operation over each item, recomputes the sum with total and reports it; total is also shown once
 * when the popup is built. Products without an item list are skipped in both.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/**
 * Changes the label numbers ("修改标签数量") or else the settle numbers of every item of an order's
 * products at once: the value typed is added, subtracted, multiplied or divided into each, and
 * the new total goes to the OnConfirmListener after each step. Reset hands back to the caller,
 * which restores its copy and closes the popup.
 */
public class QuantityPop extends BasePopup {

    private final List<DirectBillingOrderEntity.ProductListBean> products;
    /**
     * True when the title contains 标签; label numbers are then changed, otherwise settle numbers.
     */
    private final boolean label;
    private final TextView tvNumber;
    private final EditText etValue;
    private OnConfirmListener onConfirmListener;
    private Runnable onResetListener;

    public QuantityPop(Context context, String title, List<DirectBillingOrderEntity.ProductListBean> products) {
        super(context);
        // The list is kept as given, not copied, so changes reach the caller's items and reset
        // relies on the caller's own saved copy.
        this.products = products;
        this.label = title.contains("标签");
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(title);
        tvNumber = getContentView().findViewById(R.id.tv_number);
        etValue = getContentView().findViewById(R.id.et_value);
        // The value typed keeps at most one decimal.
        etValue.addTextChangedListener(new TextWatcherAdapter(1));
        getContentView().findViewById(R.id.tv_plus).setOnClickListener(v -> apply('+'));
        getContentView().findViewById(R.id.tv_less).setOnClickListener(v -> apply('-'));
        getContentView().findViewById(R.id.tv_multiply).setOnClickListener(v -> apply('*'));
        getContentView().findViewById(R.id.tv_except).setOnClickListener(v -> apply('/'));
        getContentView().findViewById(R.id.tv_reset).setOnClickListener(v -> {
            if (onResetListener != null) {
                onResetListener.run();
            }
        });
        // The starting total shows before any operation.
        tvNumber.setText("合计：" + total());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_quantity;
    }

    private void apply(char operation) {
        String value = etValue.getText().toString();
        if (TextUtils.isEmpty(value)) {
            showToast("请先输入数值");
            return;
        }
        // Every item gets the same operation; e.g. adding 2 to items 3 and 4.5 gives 5 and 6.5 and
        // a total of 11.5.
        for (DirectBillingOrderEntity.ProductListBean product : products) {
            if (product.getItemList() == null) {
                continue;
            }
            for (DirectBillingOrderEntity.ProductListBean.ItemListBean item : product.getItemList()) {
                String number = label ? item.getLabelNumber() : item.getSettleNumber();
                String result = operation == '+' ? NumberUtils.add(number, value)
                        : operation == '-' ? NumberUtils.subtract(number, value)
                        : operation == '*' ? NumberUtils.multiply(number, value, 1)
                        : NumberUtils.divide(number, value, 1);
                if (label) {
                    item.setLabelNumber(result);
                } else {
                    item.setSettleNumber(result);
                }
            }
        }
        String total = total();
        tvNumber.setText("合计：" + total);
        // The listener hears the new total after every operation, not only once at the end.
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(total);
        }
    }

    /**
     * Sums the same field apply changes, starting from "0", so an order with no items gives 0 in
     * the NumberUtils format.
     */
    private String total() {
        String total = "0";
        for (DirectBillingOrderEntity.ProductListBean product : products) {
            if (product.getItemList() == null) {
                continue;
            }
            for (DirectBillingOrderEntity.ProductListBean.ItemListBean item : product.getItemList()) {
                total = NumberUtils.add(total, label ? item.getLabelNumber() : item.getSettleNumber());
            }
        }
        return NumberUtils.format(1, total);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnResetListener(Runnable onResetListener) {
        this.onResetListener = onResetListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String total);
    }
}
