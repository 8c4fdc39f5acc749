/*
 * Builds a dialog four fifths of the screen wide, fills its texts and colours through chained
 * setters, and on any of its three buttons closes itself before reporting the tapped button's
 * text. Callers tell the buttons apart only by that text, so two buttons given the same text
 * report the same value.
 */
package com.project.buxiaosheng.View.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.ApkUtils;

/**
 * Asks how to leave a page: a title, a note and three buttons (two choices and cancel) whose
 * texts and colours the caller sets. A tap closes the dialog and hands the button's text to the
 * OnButtonClickListener.
 */
public class ExitDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvFirst;
    private final TextView tvSecond;
    private final TextView tvCancel;
    private OnButtonClickListener onButtonClickListener;

    public ExitDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView or the platform throws; the
        // layout's own tv_title takes the place of the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        // Width is four fifths of the width ApkUtils reports, e.g. 1080 px gives 864 px, and
        // height follows the content; multiplying before dividing keeps 4 / 5 from becoming 0 in
        // integer maths.
        getWindow().setLayout(ApkUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvCancel = findViewById(R.id.tv_cancel);
        // One listener body serves all three buttons, and each lambda captures its own button, so
        // the text read is that of the button tapped.
        for (TextView button : new TextView[]{tvFirst, tvSecond, tvCancel}) {
            button.setOnClickListener(v -> {
                // The dialog is closed before the callback runs, and the listener is read at tap
                // time, so one set after show still takes effect.
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick(button.getText().toString());
                }
            });
        }
    }

    /**
     * Each setter returns the dialog so calls can be chained before show.
     */
    public ExitDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public ExitDialog setContentText(String text) {
        tvContent.setText(text);
        return this;
    }

    public ExitDialog setFirstButtonText(String text) {
        tvFirst.setText(text);
        return this;
    }

    public ExitDialog setFirstButtonColor(int color) {
        tvFirst.setTextColor(color);
        return this;
    }

    public ExitDialog setSecondButtonText(String text) {
        tvSecond.setText(text);
        return this;
    }

    public ExitDialog setSecondButtonColor(int color) {
        tvSecond.setTextColor(color);
        return this;
    }

    public ExitDialog setCancelButtonText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public ExitDialog setCancelButtonColor(int color) {
        tvCancel.setTextColor(color);
        return this;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(String text);
    }
}
