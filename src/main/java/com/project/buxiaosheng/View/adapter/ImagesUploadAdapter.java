package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * A grid of picture slots: each entry is a local file path or a URL of an uploaded picture, and ""
 * is the slot to add one. Taps go to the host's OnItemClickListener, which tells them apart.
 */
public class ImagesUploadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImagesUploadAdapter(@Nullable List<String> data) {
        super(R.layout.item_images_upload, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView image = helper.getView(R.id.iv_img);
        if (item.isEmpty()) {
            Glide.with(mContext).clear(image);
            image.setImageResource(android.R.drawable.ic_menu_camera);
        } else {
            Glide.with(mContext).load(item).into(image);
        }
    }
}
