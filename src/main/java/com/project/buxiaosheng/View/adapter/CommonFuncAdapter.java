package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CommonButtonEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * The caller picks the layout, which must contain role_logo and name_text. Glide drops any earlier
 * request on the recycled image view.
 * Row layout: {@code R.layout.item_common_select}.
 */
public class CommonFuncAdapter extends BaseQuickAdapter<CommonButtonEntity, BaseViewHolder> {
    public CommonFuncAdapter(int layoutResId, @Nullable List<CommonButtonEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonButtonEntity item) {
        ImageView logoImage = helper.getView(R.id.role_logo);
        Glide.with(mContext)
                .load(item.getLogo())
                .into(logoImage);
        helper.setText(R.id.name_text, item.getName());
    }
}
