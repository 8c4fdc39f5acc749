/*
 * Binds each detail row of a virtual order with its color, unit, total and price, and fills a
 * nested four-column grid with the row's code values.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.NeedOrderDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderDetailActivity;

import java.util.List;

/**
 * Detail rows of a virtual order, each holding a nested grid of code values.
 * Its host passes the row layout item_virtual_order_code_detail.
 */
public class VirtualOrderCodeDetailAdapter extends BaseQuickAdapter<NeedOrderDetailEntity.ProductDtoListBean.ItemListBean, BaseViewHolder> {
    public VirtualOrderCodeDetailAdapter(int layoutResId, @Nullable List<NeedOrderDetailEntity.ProductDtoListBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NeedOrderDetailEntity.ProductDtoListBean.ItemListBean item) {
        helper.setText(R.id.tv_product_color, item.getProductColorName());
        helper.setText(R.id.tv_co_unit, item.getUnitName());
        helper.setText(R.id.tv_num, item.getTotal());
        helper.setText(R.id.tv_price_item, item.getPrice());
        // This view is hidden on every bind in this list.
        helper.getView(R.id.view_code_detail_hidden).setVisibility(View.GONE);
        // The price shows only when the host activity allows it; mContext must be a
        // VirtualOrderDetailActivity, or the cast fails.
        helper.getView(R.id.tv_price_item).setVisibility(((VirtualOrderDetailActivity) mContext).isPriceVisible() ? View.VISIBLE : View.GONE);
        RecyclerView codeView = helper.getView(R.id.rv_productcodelist);
        // Each bind gives the nested list a new layout manager and adapter, so a recycled row
        // never shows the codes of its earlier item.
        codeView.setLayoutManager(new GridLayoutManager(mContext, 4));
        StringCodeAdapter stringCodeAdapter = new StringCodeAdapter(R.layout.item_string_code, item.getCodeValueArr());
        stringCodeAdapter.bindToRecyclerView(codeView);
    }

}
