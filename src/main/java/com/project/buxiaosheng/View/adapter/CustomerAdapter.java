/*
 * Lists customers by name. The responsible member's name is shortened in user_text and written out
 * in full in the responsibility line.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.CustomerListEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/** Row layout: {@code R.layout.item_customer}. */
public class CustomerAdapter extends BaseQuickAdapter<CustomerListEntity, BaseViewHolder> {
    public CustomerAdapter(int layoutResId, @Nullable List<CustomerListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerListEntity item) {
        // A null member name leaves both member views unchanged. An empty name shows 无人负责 instead
        // of the name followed by 负责.
        if (item.getMemberName() != null) {
            String memberName = item.getMemberName();
            // Names longer than 3 characters show only their first 3 in user_text; for example, a
            // 5-character name shows its first 3.
            if (memberName.length() > 3) {
                helper.setText(R.id.user_text, memberName.substring(0, 3));
            } else {
                helper.setText(R.id.user_text, memberName);
            }
            helper.setText(R.id.responsible_name,
                    TextUtils.isEmpty(memberName) ? "无人负责" : memberName + "负责");
        }

        helper.setText(R.id.customer_name_text, item.getName());
    }
}
