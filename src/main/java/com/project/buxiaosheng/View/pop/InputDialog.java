/*
 * Shows a title and one edit field at four fifths of the screen width, with cancel and confirm
 * whose behaviour comes from listeners set later. Cancel without a listener just closes the
 * dialog, while confirm never closes it itself, so a positive listener has to call dismiss on the
 * dialog it is handed. Subclasses reach the field directly through etInput.
 */
package com.project.buxiaosheng.View.pop;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.ApkUtils;

/**
 * Asks for one value under a title. The buttons hand the dialog and the text typed to their
 * listeners, which close it; confirm does nothing while the field is empty.
 */
public class InputDialog extends Dialog {

    private final TextView tvTitle;
    protected final EditText etInput;
    private OnInputListener negativeListener;
    private OnInputListener positiveListener;

    public InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        getWindow().setLayout(ApkUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        // Cancel hands on the text as typed, even when it is empty.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onInput(this, etInput.getText().toString());
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String input = etInput.getText().toString();
            // An empty field or no positive listener leaves confirm without effect, and the dialog
            // stays open.
            if (!TextUtils.isEmpty(input) && positiveListener != null) {
                positiveListener.onInput(this, input);
            }
        });
    }

    /**
     * Writes into the layout's own title view, since the window title was turned off in the
     * constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setInputType(int inputType) {
        etInput.setInputType(inputType);
    }

    /**
     * The most digits kept after the decimal point.
     */
    public void setMaxLength(int decimals) {
        // Each call attaches one more watcher, and earlier ones stay attached.
        etInput.addTextChangedListener(new TextWatcherAdapter(decimals));
    }

    public void setNegativeButton(OnInputListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveButton(OnInputListener listener) {
        this.positiveListener = listener;
    }

    public interface OnInputListener {
        void onInput(InputDialog dialog, String input);
    }
}
