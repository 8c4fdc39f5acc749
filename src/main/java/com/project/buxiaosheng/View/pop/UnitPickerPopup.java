/*
 * Builds a fixed list of three unit names and shows it in the shared list layout. A tap closes the
 * popup, then passes the tapped unit on.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonFilterAdapter;
import com.project.buxiaosheng.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a unit of measure (米, 码 or 公斤, the units the billing screens convert between); a tap
 * closes the popup and hands the unit to the OnUnitSelectListener.
 */
public class UnitPickerPopup extends BasePopup {

    private OnUnitSelectListener onUnitSelectListener;

    public UnitPickerPopup(Context context) {
        super(context);
        List<FilterItem> units = new ArrayList<>();
        // This order is the order shown and the position a tap reports, so units.get(position) is
        // the tapped name.
        for (String name : new String[]{"米", "码", "公斤"}) {
            units.add(new FilterItem(name));
        }
        CommonFilterAdapter adapter = new CommonFilterAdapter(R.layout.pop_item_text, units);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The popup closes on a tap whether or not a listener is set; without one, a tap only
            // closes it.
            dismiss();
            if (onUnitSelectListener != null) {
                onUnitSelectListener.onUnitSelect(units.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        // Cancel closes the popup without telling the listener.
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    public void setOnUnitSelectListener(OnUnitSelectListener onUnitSelectListener) {
        this.onUnitSelectListener = onUnitSelectListener;
    }

    public interface OnUnitSelectListener {
        void onUnitSelect(FilterItem unit);
    }
}
