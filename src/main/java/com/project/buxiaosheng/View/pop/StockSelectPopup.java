/*
 * Fetches the stocks of one product colour once, when the popup is built, shows each as a line
 * that can be ticked, and hands back the ticked ones on confirm. stocks and items are parallel
 * lists: row i of items shows stocks[i], and the confirm handler relies on this to map ticks back
 * to entities. Until fill has run, both lists are empty, so confirming early hands over an empty
 * list.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.stock.StockService;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A side panel listing the stocks of a product colour (warehouse, batch, pieces, quantity) to pick
 * several; the stocks whose ids are given (comma separated) start picked. Confirm closes it and
 * hands the picked stocks to the OnComfirmListener.
 */
public class StockSelectPopup extends BasePopup {

    private final long productId;
    private final long colorId;
    private final List<String> pickedIds;
    private final int type;
    /**
     * Kept the same length and order as items; only fill changes either list.
     */
    private final List<StockListEntity> stocks = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    private final CommonSelectAdapter adapter;
    private OnComfirmListener onComfirmListener;

    public StockSelectPopup(Context context, long productId, long colorId, String ids, int type) {
        super(context);
        this.productId = productId;
        this.colorId = colorId;
        // The ids string must not be null, since it is split here; "12,15" becomes ["12", "15"].
        this.pickedIds = Arrays.asList(ids.split(","));
        this.type = type;
        adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        // A tap only flips that row's tick and redraws that one row; nothing is handed out until
        // confirm.
        adapter.setOnItemClickListener(position -> {
            items.get(position).setSelect(!items.get(position).isSelect());
            adapter.notifyItemChanged(position);
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        View confirm = getContentView().findViewById(R.id.tv_confirm);
        confirm.setVisibility(View.VISIBLE);
        // Collects the ticked rows by index into stocks, closes the popup, then passes the list
        // on; with no listener set, the picks are dropped.
        confirm.setOnClickListener(v -> {
            List<StockListEntity> picked = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelect()) {
                    picked.add(stocks.get(i));
                }
            }
            dismiss();
            if (onComfirmListener != null) {
                onComfirmListener.onComfirm(picked);
            }
        });
        // The query is signed before it is sent, and the list in its answer goes to fill.
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productColorId", colorId);
        params.put("type", type);
        fetch(new StockService().getStockList(RequestSigner.getInstance().sign(context, params)), this::fill);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    /**
     * Lists the stocks of productId and colorId (of the given type) as the server answers them.
     */
    private void fill(List<StockListEntity> list) {
        // Both lists are cleared before refilling, so a later answer replaces the rows rather than
        // adding to them, and the two lists stay in step.
        stocks.clear();
        items.clear();
        stocks.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            StockListEntity stock = list.get(i);
            // For house A, batch 7, 3 pieces and value 120, the line reads "A  批号7  3条  120".
            SelectItem item = new SelectItem(String.format("%s  批号%s  %d条  %s", stock.getHouseName(), stock.getBatchNum(), stock.getTotal(), stock.getValue()), i);
            // A row starts ticked only if its stock id, as text, matches one of the ids given to
            // the constructor.
            item.setSelect(pickedIds.contains(String.valueOf(stock.getStockId())));
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnComfirmListener(OnComfirmListener onComfirmListener) {
        this.onComfirmListener = onComfirmListener;
    }

    public interface OnComfirmListener {
        void onComfirm(List<StockListEntity> stocks);
    }
}
