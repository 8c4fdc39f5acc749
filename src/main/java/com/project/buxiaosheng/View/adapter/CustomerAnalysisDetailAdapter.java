/*
 * Binds per-customer analysis rows: name, number, a count followed by 条, and formatted turnover.
 * The profit and rate columns depend on a flag fixed at construction.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerAnalysisRateListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/** Row layout: {@code R.layout.item_customer_analysis_detail}. */
public class CustomerAnalysisDetailAdapter extends BaseQuickAdapter<CustomerAnalysisRateListEntity, BaseViewHolder> {
    /**
     * When false, profit shows "-" and the rate shows "-%" in place of the real values.
     */
    private final boolean showMaori;

    public CustomerAnalysisDetailAdapter(int layoutResId, @Nullable List<CustomerAnalysisRateListEntity> data, boolean showMaori) {
        super(layoutResId, data);
        this.showMaori = showMaori;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerAnalysisRateListEntity item) {
        // In the rate format, %% is a literal percent sign, so a rate of 12.5 shows "12.5%".
        helper.setText(R.id.user_text, item.getCustomerName())
                .setText(R.id.product_number, item.getNumber())
                .setText(R.id.total_count, item.getTotal() + "条")
                .setText(R.id.sale_amount, NumberUtils.formatNumber(item.getTurnover()))
                .setText(R.id.profit, showMaori ? item.getMaori() : "-")
                .setText(R.id.rate_text, String.format("%s%%", showMaori ? item.getRate() : "-"));
    }
}
