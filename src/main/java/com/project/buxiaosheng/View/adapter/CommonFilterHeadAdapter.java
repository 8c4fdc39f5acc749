/*
 * Shows filter groups, each a title above a nested RecyclerView of options, with a new
 * CommonFilterItemAdapter built on every bind. Tapping an option makes it the group's only
 * selected one. The flags are written into the CommonFilterEntity items themselves, so the choice
 * survives rebinding.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CommonFilterEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class CommonFilterHeadAdapter extends BaseQuickAdapter<CommonFilterEntity, BaseViewHolder> {

    public CommonFilterHeadAdapter(@Nullable List<CommonFilterEntity> data) {
        super(R.layout.item_common_filter_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonFilterEntity item) {
        helper.setText(R.id.title_text, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        CommonFilterItemAdapter commonFilterItemAdapter = new CommonFilterItemAdapter(item.getItems());
        commonFilterItemAdapter.bindToRecyclerView(recyclerView);
        // Single choice: every item is unselected except the tapped position, then the whole inner
        // list is redrawn. For example, tapping position 2 of 4 leaves only item 2 selected.
        commonFilterItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < item.getItems().size(); i++) {
                item.getItems().get(i).setSelect(i == position);
            }
            commonFilterItemAdapter.notifyDataSetChanged();
        });
    }
}
