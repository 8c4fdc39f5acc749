package com.project.buxiaosheng.View.pop;

import android.content.Context;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;

/**
 * Picks how to share a page's picture: 0 to a friend as a picture, 1 as a file. The popup stays
 * open until the caller has the picture and closes it.
 */
public class SharePopup extends BasePopup {

    private OnShareClickListener onShareClickListener;

    public SharePopup(Context context) {
        super(context);
        getContentView().findViewById(R.id.tv_friend).setOnClickListener(v -> share(0));
        getContentView().findViewById(R.id.tv_file).setOnClickListener(v -> share(1));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share;
    }

    private void share(int type) {
        if (onShareClickListener != null) {
            onShareClickListener.onShareClick(type);
        }
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener {
        void onShareClick(int type);
    }
}
