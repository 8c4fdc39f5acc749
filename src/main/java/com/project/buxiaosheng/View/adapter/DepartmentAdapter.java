package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DepartmentInitEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/** Row layout: {@code R.layout.item_department}. */
public class DepartmentAdapter extends BaseQuickAdapter<DepartmentInitEntity.MembersBean, BaseViewHolder> {

    public DepartmentAdapter(int layoutResId, @Nullable List<DepartmentInitEntity.MembersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DepartmentInitEntity.MembersBean data) {
        // getName() must not be null; the badge shows the first two characters, e.g. "abcd" gives
        // "ab".
        String name = data.getName();
        if (name.length() > 2) {
            holder.setText(R.id.tv_sub_name, name.substring(0, 2));
        } else {
            holder.setText(R.id.tv_sub_name, name);
        }
        holder.setText(R.id.tv_name, name);
        // Role names arrive comma-separated, e.g. "a,b" is shown as "a | b"; an empty role shows
        // nothing, so a reused row drops the role it showed before.
        if (!TextUtils.isEmpty(data.getRoleName())) {
            holder.setText(R.id.tv_role_name, data.getRoleName().replace(",", " | "));
        } else {
            holder.setText(R.id.tv_role_name, "");
        }
    }
}
