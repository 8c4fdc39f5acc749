package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.VendorListEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Lists vendors by name only. The row layout must have a text view with the id used in convert.
 * Row layout: {@code R.layout.item_vendor}.
 */
public class VendorAdapter extends BaseQuickAdapter<VendorListEntity, BaseViewHolder> {
    public VendorAdapter(int layoutResId, @Nullable List<VendorListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VendorListEntity item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
