/*
 * Titles the popup with the product name and unit, fills a list from the history-price request,
 * and limits the typed price to two decimals. The lists prices and items are appended together, so
 * adapter row n maps to prices.get(n). Both a tap and confirm go through pick, which only forwards
 * to the listener; the popup stays open unless the listener closes it.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.HistoryPriceEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets a product colour's unit price: the latest prices it was sold at (to this customer when one
 * is given, of this bill type when one is given) can be tapped, or a price typed. Either hands the
 * price to the OnPriceClickListener, which closes the popup.
 */
public class PriceInputPopup extends BasePopup {

    /**
     * Raw price strings in the same order as items, so a tapped row maps back to its price.
     */
    private final List<String> prices = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    private OnPriceClickListener onPriceClickListener;

    public PriceInputPopup(Context context, String productName, long productId, long colorId, long customerId, int singleType, String unitName) {
        super(context);
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(String.format("%s（%s）", productName, unitName));
        CommonSelectAdapter adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> pick(prices.get(position)));
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        EditText etPrice = getContentView().findViewById(R.id.et_price);
        // As in InputDialog.setMaxLength, the argument is the number of decimals kept, so prices
        // keep at most two.
        etPrice.addTextChangedListener(new TextWatcherAdapter(2));
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // An empty field shows a toast and hands nothing on.
            if (TextUtils.isEmpty(etPrice.getText().toString())) {
                showToast("请输入单价");
                return;
            }
            pick(etPrice.getText().toString());
        });

        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productColorId", colorId);
        // A customerId of 0 or less leaves the customer out of the request, so records for any
        // customer come back.
        if (customerId > 0) {
            params.put("customerId", customerId);
        }
        // Only the first page of 15 records is asked for, and the bill-type filter runs
        // afterwards, so fewer than 15 rows can show.
        params.put("pageNo", 1);
        params.put("pageSize", 15);
        fetch(new OrderApi().getHistoryPrice(RequestSigner.getInstance().sign(context, params)), data -> {
            for (HistoryPriceEntity.ItemListBean item : data.getItemList()) {
                // A negative singleType keeps every record, otherwise only records of that type;
                // e.g. singleType 1 with records of types 0, 1, 1 shows two rows.
                if (singleType < 0 || item.getSingleType() == singleType) {
                    prices.add(item.getPrice());
                    // items.size() before the add equals the new row's index, the same as the
                    // index of the price just added.
                    items.add(new SelectItem(String.format("%s/%s  %s  %s", item.getPrice(), item.getUnitName(), item.getCustomerName(), item.getCreateTime()), items.size()));
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_price_input;
    }

    private void pick(String price) {
        if (onPriceClickListener != null) {
            onPriceClickListener.onPriceClick(price);
        }
    }

    public void setOnPriceClickListener(OnPriceClickListener onPriceClickListener) {
        this.onPriceClickListener = onPriceClickListener;
    }

    public interface OnPriceClickListener {
        void onPriceClick(String price);
    }
}
