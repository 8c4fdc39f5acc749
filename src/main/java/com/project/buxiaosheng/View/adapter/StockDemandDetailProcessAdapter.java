/*
 * Lists the colours of a stock demand detail, showing each colour's name and number. When a colour
 * has accessories, the row's container is shown and its nested list is filled by a new
 * InStorageBottomAdapter. Otherwise the container is hidden.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.StockNeedDetailEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * 库存需求详情 - 颜色列表
 * Its host passes the row layout item_stock_demand_detail_process.
 */

public class StockDemandDetailProcessAdapter extends BaseQuickAdapter<StockNeedDetailEntity.ItemListBean, BaseViewHolder> {

    public StockDemandDetailProcessAdapter(int layoutResId, @Nullable List<StockNeedDetailEntity.ItemListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StockNeedDetailEntity.ItemListBean item) {
        // Values are read from mData at the row's layout position rather than from item; the
        // number is converted with String.valueOf.
        helper.setText(R.id.tv_custom_color, mData.get(helper.getLayoutPosition()).getProductColorName())
                .setText(R.id.tv_multiple, String.valueOf(mData.get(helper.getLayoutPosition()).getNumber()));

        View accessoryContainer = helper.getView(R.id.ll_accessory_container);
        RecyclerView rvAccessoryList = helper.getView(R.id.rv_accessory_list);
        // A null or empty accessory list hides the whole container, so both cases look the same.
        if(mData.get(helper.getLayoutPosition()).getBottomList()!=null&&
                mData.get(helper.getLayoutPosition()).getBottomList().size()!=0){
            accessoryContainer.setVisibility(View.VISIBLE);
            // The nested list gets a new vertical LinearLayoutManager on every bind, before the
            // adapter is attached.
            rvAccessoryList.setLayoutManager(new LinearLayoutManager(mContext));
            // The accessory adapter takes the bottom list from item and is rebuilt each bind, so a
            // recycled row shows only this colour's accessories.
            InStorageBottomAdapter bottomAdapter = new InStorageBottomAdapter(R.layout.item_in_storage_accessory, item.getBottomList());
            bottomAdapter.bindToRecyclerView(rvAccessoryList);
        }else{
            accessoryContainer.setVisibility(View.GONE);
        }

    }
}
