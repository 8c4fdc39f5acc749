/*
 * Lists the stock of each warehouse: a short label made from the first two characters of the
 * warehouse name, the full name, and three amounts each passed through NumberUtils.format. A row's
 * values come only from its own item, with no shared state.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.HouseStockIndexEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

//仓库库存adapter
/** Row layout: {@code R.layout.item_stock}. */
public class StockAdapter extends BaseQuickAdapter<HouseStockIndexEntity.ItemListBean, BaseViewHolder> {
    public StockAdapter(int layoutResId, @Nullable List<HouseStockIndexEntity.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseStockIndexEntity.ItemListBean item) {
        String houseName = item.getHouseName();
        // An empty or null name skips the short label. A name of four characters such as 成品仓库
        // gives 成品, and a one-character name is shown whole.
        if(!TextUtils.isEmpty(houseName)) {
            if(houseName.length() > 2) {
                helper.setText(R.id.tv_stock_type, houseName.substring(0, 2));
            } else {
                helper.setText(R.id.tv_stock_type, houseName);
            }
        }
        // The full name is written even when it is empty or null.
        helper.setText(R.id.tv_stock_name, houseName);
        helper.setText(R.id.tv_stock_price, NumberUtils.format(item.getRice()));
        helper.setText(R.id.tv_stock_num, NumberUtils.format(item.getCode()));
        helper.setText(R.id.tv_stock_kg, NumberUtils.format(item.getKg()));
    }
}
