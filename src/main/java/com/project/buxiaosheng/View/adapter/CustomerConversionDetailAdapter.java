/*
 * Fills one customer row of a conversion-rate detail list.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerConversionRateDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Binds one customer's conversion row from getSheetCloth, getBigGoods and getRate.
 * Row layout: {@code R.layout.item_customer_conversion_detail}.
 */
public class CustomerConversionDetailAdapter extends BaseQuickAdapter<CustomerConversionRateDetailEntity, BaseViewHolder> {

    /**
     * The layout comes from the caller and must contain tv_name, tv_sheet_cloth, tv_big_goods and
     * tv_rate, or the setText calls below fail.
     */
    public CustomerConversionDetailAdapter(int layoutResId, @Nullable List<CustomerConversionRateDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerConversionRateDetailEntity item) {
        helper.setText(R.id.tv_name, item.getCustomerName());
        helper.setText(R.id.tv_sheet_cloth, String.valueOf(item.getSheetCloth()));
        helper.setText(R.id.tv_big_goods, String.valueOf(item.getBigGoods()));
        // The rate gets a percent sign appended with no rounding, so a rate of 12.5 shows as
        // "12.5%".
        helper.setText(R.id.tv_rate, item.getRate() + "%");
    }
}
