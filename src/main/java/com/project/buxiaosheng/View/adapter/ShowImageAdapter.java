package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * A grid of pictures to look at: each entry is the URL of an uploaded picture.
 */
public class ShowImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShowImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_show_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_img));
    }
}
