package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.model.SelectItem;

import java.util.List;

/**
 * Picks one of a list of choices (bill types, payment methods, units ...) from the bottom of the
 * screen; a tap closes the popup and hands the choice to the OnItemSelectedListener.
 */
public class MaterielTypePopup extends BasePopup {

    private OnItemSelectedListener onItemSelectedListener;

    public MaterielTypePopup(Context context, List<SelectItem> items) {
        super(context);
        CommonSelectAdapter adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(items.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectItem item);
    }
}
