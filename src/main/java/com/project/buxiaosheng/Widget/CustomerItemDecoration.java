package com.project.buxiaosheng.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.buxiaosheng.utils.DensityUtil;

/**
 * An even gap of the given dp between a list's items: to the right of each item of a row (the
 * picture strips), or, for a vertical list, above the first item and below every item.
 */
public class CustomerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean vertical;

    public CustomerItemDecoration(Context context, float dp) {
        this(context, dp, false);
    }

    public CustomerItemDecoration(Context context, float dp, boolean vertical) {
        this.space = DensityUtil.dip2px(context, dp);
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
            outRect.bottom = space;
        } else {
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
