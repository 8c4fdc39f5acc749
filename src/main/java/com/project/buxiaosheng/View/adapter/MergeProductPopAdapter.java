/*
 * Lists merge candidates, each with a checkbox whose state lives in the entity's select flag.
 * Every change is written back there and announced through a no-argument callback, so the host can
 * recount from the list.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.ProductionPlanEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class MergeProductPopAdapter extends BaseQuickAdapter<ProductionPlanEntity.ProJsonBean, BaseViewHolder> {
    private OnItemCheckListener onItemCheckListener;

    public MergeProductPopAdapter(int layoutResId, @Nullable List<ProductionPlanEntity.ProJsonBean> data) {
        super(layoutResId, data);
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductionPlanEntity.ProJsonBean item) {
        CheckBox cb_item_merge = helper.getView(R.id.cb_multiple);
        cb_item_merge.setChecked(item.isSelect());
        cb_item_merge.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            cb_item_merge.setChecked(isChecked);
            // The entity is looked up by the row's layout position at the moment of the change,
            // not by the item captured at bind.
            mData.get(helper.getLayoutPosition()).setSelect(isChecked);
            if (onItemCheckListener != null) {
                onItemCheckListener.onCheck();
            }
        });

        helper.setText(R.id.tv_product_name,item.getProductName());//产品名称
        helper.setText(R.id.tv_model,item.getProductColorName());//色号
        helper.setText(R.id.tv_number,item.getNumber());//数量
        helper.setText(R.id.tv_unit,item.getUnit());//单位
    }
    /**
     * Carries no data; listeners must read the select flags from the list themselves.
     */
    public interface OnItemCheckListener {
        void onCheck();
    }
}
