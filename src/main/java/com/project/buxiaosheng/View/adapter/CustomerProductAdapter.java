/*
 * Binds one product line: product and color names, quantity, price and unit name. Whether the
 * price column shows is fixed by a flag given when the adapter is built.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

public class CustomerProductAdapter extends BaseQuickAdapter<SimpleNotOutDetailEntity.ItemListBean, BaseViewHolder> {

    /**
     * Set by the constructor and read on each bind, so changing it later affects only rows bound
     * afterwards.
     */
    boolean isShow = false;
    public CustomerProductAdapter(int layoutResId, @Nullable List<SimpleNotOutDetailEntity.ItemListBean> data, boolean isShow) {
        super(layoutResId, data);
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleNotOutDetailEntity.ItemListBean item) {

        helper.setText(R.id.tv_product, item.getProductName());
        helper.setText(R.id.tv_color_name, item.getProductColorName());
        helper.setText(R.id.tv_number, NumberUtils.format(item.getNumber()));
        // Hiding uses GONE, and the price text is still filled in, so showing the column needs
        // only a rebind.
        helper.getView(R.id.tv_price).setVisibility(isShow ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_price, NumberUtils.format(item.getPrice()));
        helper.setText(R.id.tv_unit_name, item.getUnitName());
    }
}
