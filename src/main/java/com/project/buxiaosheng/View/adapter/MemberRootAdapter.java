package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.MemberRootEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;

/**
 * One row per permission group. Each row shows its items in a four-column grid driven by
 * AuthorityAdapter.
 * Its host passes the row layout item_member_root.
 */
public class MemberRootAdapter extends BaseQuickAdapter<MemberRootEntity, BaseViewHolder> {
    private OnDeleteClickListener onDeleteClick;
    /**
     * Passed unchanged to every AuthorityAdapter created for a row.
     */
    private long id = 0;

    public MemberRootAdapter(int layoutResId, @Nullable List<MemberRootEntity> data, long id) {
        super(layoutResId, data);
        this.id = id;
    }

    public void setOnDeleteClick(OnDeleteClickListener onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberRootEntity item) {
        // Every row except the first gets the top margin, so the first row sits flush; it is reset
        // to 0 because views are recycled.
        if (helper.getLayoutPosition() != 0) {
            ToastUtils.setMargin(mContext, helper.itemView, 10, 0);
        } else {
            ToastUtils.setMargin(mContext, helper.itemView, 0, 0);
        }
        RecyclerView erv_authority_item = helper.getView(R.id.erv_authority_item);
        TextView tv_authority_type=helper.getView(R.id.tv_authority_type);
        tv_authority_type.setText(item.getName());
        erv_authority_item.setLayoutManager(new GridLayoutManager(mContext, 4));

        AuthorityAdapter authorityAdapter=new AuthorityAdapter(R.layout.rv_authority_item,item.getItemList(),id);
        authorityAdapter.bindToRecyclerView(erv_authority_item);
        // Forwards child delete events with the positions AuthorityAdapter reports. The event is
        // dropped if no listener is set.
        authorityAdapter.setOnDelete((position, cPosition) -> {
            if (onDeleteClick != null) {
                onDeleteClick.onDelete(position, cPosition);
            }
        });

    }

    /**
     * Both positions come from AuthorityAdapter unchanged.
     */
    public interface OnDeleteClickListener {
        void onDelete(int position, int cPosition);
    }
}
