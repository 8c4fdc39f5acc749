/*
 * Binds each batch entry as a row with a tappable batch number, two quantity fields and a delete
 * action, and writes every edit straight back into the entity at the row's current position.
 * Tapping the batch number opens a BatchNumberPopup over the root view passed in, listing the
 * caller's batch numbers. A pick is refused with a toast when any row already holds that number.
 * Each EditText keeps its current watcher in its tag, so the next bind can detach it before
 * setting text.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.TrackPlanEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.BatchNumberPopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable material rows, one per batch. Edits are written straight into the entities in mData, so
 * the caller reads results from that list.
 * Row layout: {@code R.layout.item_material_info}.
 */
public class MaterialInfoAdapter extends BaseQuickAdapter<TrackPlanEntity.MaterielJson.HouseJsonBean, BaseViewHolder> {
    /**
     * Anchor view for the batch popup, supplied by the host.
     */
    private View mRootView;
    private List<String> mBatchNumList = new ArrayList<>();

    public MaterialInfoAdapter(int layoutResId, @Nullable List<TrackPlanEntity.MaterielJson.HouseJsonBean> data, View view, List<String> batchNumList) {
        super(layoutResId, data);
        this.mRootView = view;
        this.mBatchNumList = batchNumList;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackPlanEntity.MaterielJson.HouseJsonBean item) {
        TextView tv_batch_number = helper.getView(R.id.tv_batch_number);
        EditText et_demand_quantity = helper.getView(R.id.et_demand_quantity);
        EditText et_replenishment_quantity = helper.getView(R.id.et_replenishment_quantity);

        tv_batch_number.setText(item.getBatchNumber());
        // The watchers of the row's last bind go before its values are shown, so showing them
        // writes nothing into the materials.
        et_demand_quantity.removeTextChangedListener((TextWatcher) et_demand_quantity.getTag());
        et_replenishment_quantity.removeTextChangedListener((TextWatcher) et_replenishment_quantity.getTag());
        et_demand_quantity.setText(String.valueOf(item.getTotal()));
        et_replenishment_quantity.setText(item.getNumber());

        tv_batch_number.setOnClickListener(v -> {
            BatchNumberPopup popup = new BatchNumberPopup(mContext, mBatchNumList);
            popup.show(mRootView, Gravity.END);
            popup.setOnSelectBatchClickListener((String data) -> {
                for(TrackPlanEntity.MaterielJson.HouseJsonBean houseJsonBean : mData){
                    // The check runs over every row, this one included, so picking the number the
                    // row already has is refused too.
                    if (data.equals(houseJsonBean.getBatchNumber())){
                        ToastUtils.show(mContext,"已有相同批号物料信息");
                        return;
                    }
                }
                // item is the entity captured at bind time; notifyDataSetChanged then redraws
                // every row with the new number.
                item.setBatchNumber(data);
                notifyDataSetChanged();
            });
        });

        TextWatcher demandWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field leaves the stored total unchanged, so clearing the field keeps
                // the old value.
                if (!TextUtils.isEmpty(s)){
                    mData.get(helper.getLayoutPosition()).setTotal(Integer.parseInt(s.toString()));
                }
            }
        };
        et_demand_quantity.addTextChangedListener(demandWatcher);
        // Kept in the tag so the next bind of this view can remove exactly this watcher.
        et_demand_quantity.setTag(demandWatcher);

        TextWatcher replenishmentWatcher = new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Unlike the demand field, the replenishment value is stored as text, so an empty
                // field stores an empty string.
                mData.get(helper.getLayoutPosition()).setNumber(s.toString());
            }
        };
        et_replenishment_quantity.addTextChangedListener(replenishmentWatcher);
        et_replenishment_quantity.setTag(replenishmentWatcher);

        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            // Removing by layout position and then redrawing everything shifts later rows up and
            // rebinds them.
            mData.remove(helper.getLayoutPosition());
            notifyDataSetChanged();
        });
    }
}
