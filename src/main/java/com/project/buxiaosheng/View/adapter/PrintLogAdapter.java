/*
 * Shows each print log record as time, print type, operator and shop name.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PrintLogEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class PrintLogAdapter extends BaseQuickAdapter<PrintLogEntity, BaseViewHolder> {
    public PrintLogAdapter(@Nullable List<PrintLogEntity> data) {
        super(R.layout.item_print_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintLogEntity item) {
        // All four fields are copied as they come, with no formatting or null handling here.
        helper.setText(R.id.tv_item_print_log_time, item.getCreateDate());
        helper.setText(R.id.tv_item_print_log_type, item.getPrintName());
        helper.setText(R.id.tv_item_print_log_operator, item.getMemberName());
        helper.setText(R.id.tv_item_print_log_address, item.getCompanyShopName());
    }
}
