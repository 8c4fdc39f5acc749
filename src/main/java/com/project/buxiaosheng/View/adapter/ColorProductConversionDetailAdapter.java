package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ColorRateIndexEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Binds one product row of the colour rate detail. The rate is shown with a percent sign added
 * as-is, so 12.5 displays as "12.5%".
 * Row layout: {@code R.layout.item_color_product_conversion_detail}.
 */
public class ColorProductConversionDetailAdapter extends BaseQuickAdapter<ColorRateIndexEntity.ProductSheetListBean, BaseViewHolder> {

    public ColorProductConversionDetailAdapter(int layoutResId, @Nullable List<ColorRateIndexEntity.ProductSheetListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorRateIndexEntity.ProductSheetListBean item) {
        helper.setText(R.id.user_text, item.getProductName());
        // Numbers go through String.valueOf so that the CharSequence overload of setText is used.
        helper.setText(R.id.color_num_text, String.valueOf(item.getColorNumber()));
        helper.setText(R.id.sheet_cloth_text, String.valueOf(item.getSheetCloth()));
        helper.setText(R.id.rate_text, item.getRate() + "%");
    }
}
