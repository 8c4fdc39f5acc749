/*
 * Binds each item of a product's list with its quantity, label quantity and settle quantity, each
 * formatted through NumberUtils. Tapping the label or settle quantity opens a MultipleEditCodePop
 * anchored to that text. On confirm, the new values are written into the item and the row's texts
 * are updated in place. An EventBus event tagged update_total is then posted so listeners can
 * recompute totals.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.MultipleEditCodePop;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 批量编辑标签（结算）
 */
public class MultipleEditCodeAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean.ItemListBean, BaseViewHolder> {
    /**
     * A type of 0 allows editing the label quantity; any other value leaves only the settle
     * quantity editable.
     */
    private int type;
    public MultipleEditCodeAdapter(@Nullable List<DirectBillingOrderEntity.ProductListBean.ItemListBean> data, int type) {
        super(R.layout.rv_multiple_edit_code_item, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean.ItemListBean item) {
        TextView tv_quantity = helper.getView(R.id.tv_quantity);
        TextView tv_label_quantity = helper.getView(R.id.tv_label_quantity);//标签数量
        TextView tv_settle_quantity = helper.getView(R.id.tv_settle_quantity);//结算数量

        tv_quantity.setText(NumberUtils.format(1,item.getValue()));
        tv_label_quantity.setText(NumberUtils.format(1,item.getLabelNumber()));
        tv_settle_quantity.setText(NumberUtils.format(1,item.getSettleNumber()));
        tv_label_quantity.setEnabled(type==0);//标签数量是否可以点击
        tv_label_quantity.setOnClickListener(view -> {
            MultipleEditCodePop editCodePop = new MultipleEditCodePop(mContext,0,item);
            editCodePop.setOnConfirmResultListener(data -> {
                // The listener reads only the first entry of the result. A new label quantity also
                // replaces the settle quantity, and the event carries 0 to mark a label edit.
                item.setLabelNumber(data.get(0).getLabelNumber());
                item.setSettleNumber(data.get(0).getLabelNumber());
                EventBus.getDefault().post(0,"update_total");
                tv_label_quantity.setText(NumberUtils.format(1,item.getLabelNumber()));
                tv_settle_quantity.setText(NumberUtils.format(1,item.getLabelNumber()));
            });
            editCodePop.show(tv_label_quantity,Gravity.END);
        });

        tv_settle_quantity.setOnClickListener(view -> {
            MultipleEditCodePop editCodePop = new MultipleEditCodePop(mContext,1,item);
            editCodePop.setOnConfirmResultListener(data -> {
                // A settle edit leaves the label quantity alone and posts 1 instead of 0.
                item.setSettleNumber(data.get(0).getSettleNumber());
                EventBus.getDefault().post(1,"update_total");
                tv_settle_quantity.setText(NumberUtils.format(1,item.getSettleNumber()));
            });
            editCodePop.show(tv_settle_quantity,Gravity.END);
        });
    }
}
