/*
 * Shows RoleEntity buttons in the fixed item_common_select row layout. Each row has a logo that
 * Glide loads from the item's logo value, and the item's name below it.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class CommonBtnAdapter extends BaseQuickAdapter<RoleEntity, BaseViewHolder> {

    public CommonBtnAdapter(@Nullable List<RoleEntity> data) {
        super(R.layout.item_common_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoleEntity item) {
        ImageView logoImage = helper.getView(R.id.role_logo);
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(mContext)
                .load(item.getLogo())
                .into(logoImage);
        helper.setText(R.id.name_text, item.getName());
    }
}
