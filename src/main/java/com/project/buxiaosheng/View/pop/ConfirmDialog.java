package com.project.buxiaosheng.View.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.ApkUtils;

/**
 * Asks the user to confirm a message. Either button closes the dialog, then runs its listener.
 */
public class ConfirmDialog extends Dialog {

    private final TextView tvMessage;
    private final TextView tvCancel;
    private Runnable onConfirmListener;
    private Runnable onCancelListener;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        getWindow().setLayout(ApkUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMessage = findViewById(R.id.tv_message);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onCancelListener != null) {
                onCancelListener.run();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.run();
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setOnConfirmListener(Runnable onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * The cancel button's listener (the dialog's own cancel, by back or outside touch, is apart).
     */
    public void setOnCancelListener(Runnable onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Leaves the confirm button alone, for a message the user can only acknowledge.
     */
    public void hideCancel() {
        tvCancel.setVisibility(View.GONE);
    }
}
