/*
 * Turns a list of action labels into a popup list whose items carry their index as value. A tap
 * dismisses the popup before calling the listener, which receives the label itself. The cancel row
 * is hidden, and the window is a fixed 150 dp wide with its height following the content.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's "more" menu, shown under its button with showAsDropDown(); a tap closes it and hands
 * the action's text to the OnClickListener.
 */
public class ActionListPopup extends BasePopup {

    /**
     * May stay null; taps then only close the menu.
     */
    private OnClickListener onClickListener;

    public ActionListPopup(Context context, String... actions) {
        super(context);
        // Items are built in the same order as actions, so a tapped position indexes straight back
        // into the varargs array.
        List<SelectItem> items = new ArrayList<>();
        for (int i = 0; i < actions.length; i++) {
            items.add(new SelectItem(actions[i], i));
        }
        CommonSelectAdapter adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        // Dismissing first closes the menu even when no listener is set, or when the listener
        // opens another window.
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(actions[position]);
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        // As a dropdown menu it has no cancel row; a tap elsewhere is left to the popup window
        // itself.
        getContentView().findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    @Override
    protected void initWindow() {
        // 150 is converted from dp to pixels for the current screen; WRAP_CONTENT lets the height
        // grow with the number of actions.
        setWidth(DensityUtil.dip2px(context, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String action);
    }
}
