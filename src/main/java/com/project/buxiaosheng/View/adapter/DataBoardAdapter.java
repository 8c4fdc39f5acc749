package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DataBoardSordEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Binds name and number pairs, with the number shown as supplied and no formatting.
 * Row layout: {@code R.layout.item_data_board}.
 */
public class DataBoardAdapter extends BaseQuickAdapter<DataBoardSordEntity, BaseViewHolder> {

    public DataBoardAdapter(int layoutResId,@Nullable List<DataBoardSordEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBoardSordEntity item) {
        helper.setText(R.id.tv_number, item.getNumber())
                .setText(R.id.tv_name, item.getName());
    }
}
