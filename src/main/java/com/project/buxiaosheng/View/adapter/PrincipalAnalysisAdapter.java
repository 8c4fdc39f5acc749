/*
 * Shows one row per product-customer-colour record with name, number, count, turnover, gross
 * profit and profit rate; a constructor flag masks the two profit columns.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ProductCustomerColorEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class PrincipalAnalysisAdapter extends BaseQuickAdapter<ProductCustomerColorEntity, BaseViewHolder> {
    /**
     * 是否显示毛利与毛利率
     */
    private boolean showMaori;
    /**
     * showMaori is fixed for the adapter's lifetime; a change needs a new adapter.
     */
    public PrincipalAnalysisAdapter(@Nullable List<ProductCustomerColorEntity> data, boolean showMaori) {
        super(R.layout.item_principal_prodect, data);
        this.showMaori = showMaori;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCustomerColorEntity item) {
        // total is appended to "" so any numeric type becomes text after the 条数 prefix; with
        // showMaori false the profit shows "-" and the rate "-%", since the % suffix is added
        // either way.
        helper.setText(R.id.tv_item_prodeect_name, item.getName())
                .setText(R.id.tv_item_principal_profect_num,item.getNumber())
                .setText(R.id.tv_item_principal_profect_count,String.format("条数%s", item.getTotal()+""))
                .setText(R.id.tv_item_principal_profect_mount, item.getTurnover())
                .setText(R.id.tv_item_principal_profect_maori, showMaori ? item.getMaori() : "-")
                .setText(R.id.tv_item_principal_profect_maori_rate,String.format("%s%%", showMaori ? item.getRate() : "-"));
    }
}
