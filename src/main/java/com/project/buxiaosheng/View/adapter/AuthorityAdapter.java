package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.MemberRootEntity;
import com.project.buxiaosheng.R;

import java.util.List;

/**
 * The authorities of one group of a member's roles, one cell each. The delete mark shows only for
 * a member (id not 0); a tap reports the group's row in the list around this grid and the cell's
 * position.
 */
public class AuthorityAdapter extends BaseQuickAdapter<MemberRootEntity.ItemListBean, BaseViewHolder> {

    private OnDeleteListener onDelete;
    private long id;

    public AuthorityAdapter(int layoutResId, @Nullable List<MemberRootEntity.ItemListBean> data, long id) {
        super(layoutResId, data);
        this.id = id;
    }

    public void setOnDelete(OnDeleteListener onDelete) {
        this.onDelete = onDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberRootEntity.ItemListBean item) {
        helper.setText(R.id.tv_authority_name, item.getName())
                .setGone(R.id.tv_delete, id != 0);
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (onDelete != null) {
                View groupRow = getRecyclerView();
                while (!(groupRow.getParent() instanceof RecyclerView)) {
                    groupRow = (View) groupRow.getParent();
                }
                onDelete.onDelete(((RecyclerView) groupRow.getParent()).getChildLayoutPosition(groupRow), helper.getLayoutPosition());
            }
        });
    }

    /**
     * position is the group's row, cPosition the authority's cell inside it.
     */
    public interface OnDeleteListener {
        void onDelete(int position, int cPosition);
    }
}
