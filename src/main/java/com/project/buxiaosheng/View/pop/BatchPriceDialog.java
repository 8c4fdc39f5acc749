package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.text.InputType;

/**
 * Asks for one unit price for every product row; confirm closes the dialog and hands the price
 * (at most two decimals) to the OnConfirmListener.
 */
public class BatchPriceDialog extends InputDialog {

    private OnConfirmListener onConfirmListener;

    public BatchPriceDialog(Context context) {
        super(context);
        setTitle("批量修改单价");
        etInput.setHint("请输入单价");
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setMaxLength(2);
        setPositiveButton((dialog, price) -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(price);
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String price);
    }
}
