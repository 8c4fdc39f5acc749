/*
 * Shows one customer's arrears row: name, formatted arrear total, salesman, and a repayment time
 * formatted by DateFormatter.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerArrearListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

/** Row layout: {@code R.layout.item_custom_arrear}. */
public class CustomArrearAdapter extends BaseQuickAdapter<CustomerArrearListEntity.ItemListBean, BaseViewHolder> {

    public CustomArrearAdapter(int layoutResId, @Nullable List<CustomerArrearListEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerArrearListEntity.ItemListBean item) {
        helper.setText(R.id.user_text, item.getCustomerName());
        helper.setText(R.id.sum_arrear_text, NumberUtils.formatNumber(item.getArrear()));
        // The repayment value is turned into text and cut to its first 8 characters, then parsed
        // back to a long; for example, 1234567890 becomes 12345678. If those characters are not a
        // valid number, parseLong throws NumberFormatException.
        String repayment = String.valueOf(item.getRepayment());
        if (repayment.length()>8){
            repayment = repayment.substring(0, 8);
        }
        helper.setText(R.id.create_time, DateFormatter.getInstance().format(Long.parseLong(repayment)));
        helper.setText(R.id.salesman_text, item.getSalesmanName());
    }

}
