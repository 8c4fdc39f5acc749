/*
 * Loads the product list once with an empty search, then reloads it each time the
 * SearchDebouncer's listener fires with the text typed. Each load replaces products and items
 * together, so adapter row i is product i, which the item click relies on. A tap closes the panel
 * before handing on the product.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.FunProductListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.SearchDebouncer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A side panel listing the products whose name or alias holds the text typed (all at first); a
 * tap closes it and hands the product to the OnProductSelectListener.
 */
public class ProductSelectPopup extends BasePopup {

    private final List<FunProductListEntity> products = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    private final CommonSelectAdapter adapter;
    private OnProductSelectListener onProductSelectListener;

    public ProductSelectPopup(Context context) {
        super(context);
        adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onProductSelectListener != null) {
                onProductSelectListener.onProductSelect(products.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        EditText etSearch = getContentView().findViewById(R.id.et_search);
        etSearch.setVisibility(View.VISIBLE);
        // Each text change goes to debouncer.search, and load runs only when the debouncer's
        // listener fires, not directly from the watcher.
        SearchDebouncer debouncer = new SearchDebouncer(Looper.getMainLooper());
        debouncer.setOnSearchListener(this::load);
        etSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The base call runs first so TextWatcherAdapter's own handling still applies
                // before the text is handed on.
                super.afterTextChanged(s);
                debouncer.search(s.toString());
            }
        });
        // The first request goes out with an empty searchName, before anything is typed.
        load("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    private void load(String search) {
        Map<String, Object> params = new HashMap<>();
        params.put("searchName", search);
        fetch(new ProductApi().searchProductList(RequestSigner.getInstance().sign(context, params)), data -> {
            // Both lists are cleared and refilled in the same callback so their indexes stay in
            // step.
            products.clear();
            items.clear();
            products.addAll(data);
            for (int i = 0; i < products.size(); i++) {
                // The index stored with each row is the product's position in products.
                items.add(new SelectItem(products.get(i).getName(), i));
            }
            adapter.notifyDataSetChanged();
        });
    }

    public void setOnProductSelectListener(OnProductSelectListener onProductSelectListener) {
        this.onProductSelectListener = onProductSelectListener;
    }

    public interface OnProductSelectListener {
        void onProductSelect(FunProductListEntity product);
    }
}
