/*
 * Fetches the colours of one product as soon as it is built and shows their names in a list. Two
 * lists share indexes, colours for the callback and select items for display, and fill rewrites
 * both before refreshing the adapter. A tap closes the popup and passes the colour at that index;
 * the window is fitted to the end side.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.FunColorListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A side panel listing a product's colours; a tap closes it and hands the colour to the
 * OnColorSelectListener.
 */
public class ColorPickerPopup extends BasePopup {

    private final long productId;
    /**
     * Kept index-aligned with items: position i in the list is colors.get(i).
     */
    private final List<FunColorListEntity> colors = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    /**
     * Built once on the items list, so fill changes what it shows by mutating that list in place.
     */
    private final CommonSelectAdapter adapter;
    private OnColorSelectListener onColorSelectListener;

    public ColorPickerPopup(Context context, long productId) {
        super(context);
        this.productId = productId;
        // Until the server answers, items is empty and the list shows nothing.
        adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onColorSelectListener != null) {
                onColorSelectListener.onColorSelect(colors.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The request goes out from the constructor, so a new popup fetches afresh each time.
        load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    @Override
    protected void initWindow() {
        fitTo(Gravity.END);
    }

    private void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // The params map is signed by RequestSigner before the call, and fetch hands the answered
        // list to fill.
        fetch(new ProductApi().getProductColorList(RequestSigner.getInstance().sign(context, params)), this::fill);
    }

    /**
     * Lists the colours of productId as the server answers them.
     */
    private void fill(List<FunColorListEntity> list) {
        // Clearing both lists first keeps them the same length and stops a second answer from
        // duplicating entries.
        colors.clear();
        items.clear();
        colors.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            // The select item's value is the index i, matching the colour's place in colors.
            items.add(new SelectItem(list.get(i).getName(), i));
        }
        // Needed because the adapter's own list was changed behind its back.
        adapter.notifyDataSetChanged();
    }

    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }

    public interface OnColorSelectListener {
        void onColorSelect(FunColorListEntity color);
    }
}
