/*
 * Lists colours, each with a checkbox whose state is kept in the entity's select flag. Only
 * entries whose optional value is 1 let the name text toggle the selection. For any other value
 * the name is disabled and never drawn selected, while the checkbox still writes its state back.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.MultipleColorEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * Colour list with checkboxes. Selection is stored on each entity.
 * Row layout: {@code R.layout.item_multiple_color}.
 */
public class MultipleColorAdapter extends BaseQuickAdapter<MultipleColorEntity, BaseViewHolder> {
    public MultipleColorAdapter(int layoutResId, @Nullable List<MultipleColorEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleColorEntity item) {
        TextView tv_multiple_model = helper.getView(R.id.tv_model);//色号
        CheckBox cb_multiple = helper.getView(R.id.cb_multiple);//选择框

        tv_multiple_model.setText(item.getName());
        cb_multiple.setChecked(item.isSelect());
        if (item.getOptional() == 1) {
            tv_multiple_model.setEnabled(true);
            tv_multiple_model.setSelected(item.isSelect());
            tv_multiple_model.setOnClickListener((View v) -> {
                // Flipping the flag and checking the box also fires the checkbox listener, which
                // writes the same value again. notifyItemChanged then rebinds the row so the
                // name's selected look matches.
                mData.get(helper.getLayoutPosition()).setSelect(!mData.get(helper.getLayoutPosition()).isSelect());
                cb_multiple.setChecked(mData.get(helper.getLayoutPosition()).isSelect());
                notifyItemChanged(helper.getLayoutPosition());
            });
        } else {
            tv_multiple_model.setSelected(false);
            tv_multiple_model.setEnabled(false);
        }

        cb_multiple.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // The entity is looked up by the row's position at the moment of the change.
            mData.get(helper.getLayoutPosition()).setSelect(isChecked);
        });
    }
}
