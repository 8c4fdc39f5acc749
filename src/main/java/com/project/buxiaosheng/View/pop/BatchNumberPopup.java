/*
 * Wraps a list of batch-number strings in select items valued by index. The click handler maps a
 * tapped position back into the same list, closes the popup and then notifies the listener. The
 * cancel row only closes the popup.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.model.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the batch numbers given; a tap closes the popup and hands the number to the
 * OnSelectBatchClickListener.
 */
public class BatchNumberPopup extends BasePopup {

    /**
     * Optional; with none set, a tap just dismisses.
     */
    private OnSelectBatchClickListener onSelectBatchClickListener;

    /**
     * The items are copied once here, but the click lambda reads batchNumbers at tap time, so the
     * caller must not reorder or shrink that list while the popup is up.
     */
    public BatchNumberPopup(Context context, List<String> batchNumbers) {
        super(context);
        List<SelectItem> items = new ArrayList<>();
        for (int i = 0; i < batchNumbers.size(); i++) {
            items.add(new SelectItem(batchNumbers.get(i), i));
        }
        CommonSelectAdapter adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onSelectBatchClickListener != null) {
                onSelectBatchClickListener.onSelectBatch(batchNumbers.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        // Cancel dismisses without calling the listener.
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    public void setOnSelectBatchClickListener(OnSelectBatchClickListener onSelectBatchClickListener) {
        this.onSelectBatchClickListener = onSelectBatchClickListener;
    }

    public interface OnSelectBatchClickListener {
        void onSelectBatch(String batchNumber);
    }
}
