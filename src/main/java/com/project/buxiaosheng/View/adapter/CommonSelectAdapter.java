/*
 * Lists SelectItem texts, showing each select flag as the view's selected state. Taps are reported
 * through this adapter's own one-method listener, which passes only the position.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.model.SelectItem;

import java.util.List;

public class CommonSelectAdapter extends BaseQuickAdapter<SelectItem, BaseViewHolder> {

    /**
     * This is separate from the base adapter's OnItemClickListener. While it is null, taps on the
     * text do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public CommonSelectAdapter(int layoutResId, @Nullable List<SelectItem> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItem item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getText());
        textView.setSelected(item.isSelect());
        // The position is read when the view is tapped, not when it is bound, so it still matches
        // after items move without a rebind.
        textView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
