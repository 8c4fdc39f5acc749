/*
 * Binds the option chips inside one filter group, in the fixed item_common_filter layout. Each
 * chip shows its text and mirrors the item's select flag as the view's selected state.
 * CommonFilterHeadAdapter creates one of these per group and updates the flags on click.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CommonFilterEntity;
import com.project.buxiaosheng.R;

import java.util.List;

public class CommonFilterItemAdapter extends BaseQuickAdapter<CommonFilterEntity.CommonFilterItemsEntity, BaseViewHolder> {

    public CommonFilterItemAdapter(@Nullable List<CommonFilterEntity.CommonFilterItemsEntity> data) {
        super(R.layout.item_common_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonFilterEntity.CommonFilterItemsEntity item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getText());
        textView.setSelected(item.isSelect());
    }
}
