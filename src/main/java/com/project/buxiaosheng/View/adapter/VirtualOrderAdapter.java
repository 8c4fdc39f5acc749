/*
 * Binds the editable rows of a virtual order. Each row can be swiped, and holds a product name
 * field that suggests products from a server search, a color picker, a unit picker, and number,
 * price and total fields. Every edit is written to the item at the row's current layout position.
 * Changes that affect the sums post update_total or update_price on the default EventBus, so the
 * host can recompute them. All rows share one products list, which getProductList fills and each
 * row's ProductSuggestAdapter reads. They also share one index of the swipe row opened last. Text
 * watchers are kept as view tags, so each bind can drop the previous ones before it restores
 * values.
 */
package com.project.buxiaosheng.View.adapter;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.FunProductListEntity;
import com.project.buxiaosheng.Entity.VirtualOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ColorPickerPopup;
import com.project.buxiaosheng.View.pop.UnitPickerPopup;
import com.project.buxiaosheng.Widget.SwipeEditeLayout;
import com.project.buxiaosheng.observer.BaseObserver;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.SearchDebouncer;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.simple.eventbus.EventBus;

public class VirtualOrderAdapter extends BaseQuickAdapter<VirtualOrderEntity, BaseViewHolder> {

    /**
     * Layout position of the swipe row last opened or dragged, or -1 for none; a delete resets it
     * because the positions shift.
     */
    private int index = -1;
    private View mRootView;
    /**
     * One list for all rows: each search reply replaces its contents, and a dropdown pick indexes
     * it by the same position the suggestion adapter showed.
     */
    private List<FunProductListEntity> products = new ArrayList<>();
    /**
     * Holds the color popup opened last, from any row.
     */
    private ColorPickerPopup mPop;

    public VirtualOrderAdapter(int layoutResId, @Nullable List<VirtualOrderEntity> data, View v) {
        super(layoutResId, data);
        mRootView = v;
    }

    /**
     * Sends the field's current text as searchName; blank text sends nothing, so the previous
     * results stay.
     */
    private void getProductList(AutoCompleteTextView editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchName", editText.getText().toString());
        // The parameters are signed before the call; the request runs on the io scheduler and its
        // reply is handled on the main thread, where the views are changed.
        Map<String, Object> signedParams = RequestSigner.getInstance().sign(mContext, params);
        new ProductApi().searchProductList(signedParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<FunProductListEntity>>>(mContext) {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<FunProductListEntity>> value) {
                super.onNext(value);
                // Only code 200 with data replaces the suggestions; any other reply shows its
                // message and keeps the old list.
                if (value.getCode() == 200 && value.getData() != null) {
                    products.clear();
                    products.addAll(value.getData());
                    ((ProductSuggestAdapter) editText.getAdapter()).notifyDataSetChanged();
                } else {
                    ToastUtils.show(mContext, value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request keeps the old suggestions and shows a toast.
                ToastUtils.show(mContext, "获取产品失败");
            }
        });
    }

    /**
     * Optional; the price long-press checks it for null.
     */
    private OnShowHistoryPriceListener onShowHistoryPrice;

    public void setOnShowHistoryPrice(OnShowHistoryPriceListener onShowHistoryPrice) {
        this.onShowHistoryPrice = onShowHistoryPrice;
    }

    /**
     * The listeners capture helper, so later writes look up their item by the current layout
     * position; the bound item is read only for the initial values.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final VirtualOrderEntity item) {
        final AutoCompleteTextView editText = helper.getView(R.id.et_1);

        final TextView productColorNameView = helper.getView(R.id.tv_product_color);
        final TextView numberView = helper.getView(R.id.tv_number);
        final TextView priceView = helper.getView(R.id.et_price);
        final TextView deleteView = helper.getView(R.id.tv_delete);
        final TextView unitView = helper.getView(R.id.tv_unit);
        final EditText totalView = helper.getView(R.id.et_totalnum);
        unitView.setText(item.getUnitName());
        // Picking a unit changes the item's unit name and the label; no sum is posted.
        unitView.setOnClickListener(v -> {
            UnitPickerPopup pickerPopup = new UnitPickerPopup(mContext);
            pickerPopup.setOnUnitSelectListener(filterItem -> {
                mData.get(helper.getLayoutPosition()).setUnitName(filterItem.getName());
                unitView.setText(filterItem.getName());
            });
            pickerPopup.show(mRootView, Gravity.END);
        });
        // product search runs after the typed text settles; a changed name clears the chosen product and color
        final SearchDebouncer productDebouncer = new SearchDebouncer(Looper.getMainLooper());
        // A name picked from the dropdown is already stored when this runs, so it matches and the
        // chosen product is kept; typing one more letter makes it differ and resets both ids to 0.
        productDebouncer.setOnSearchListener(text -> {
            getProductList(editText);
            if (!text.equals(mData.get(helper.getLayoutPosition()).getProductName())) {
                mData.get(helper.getLayoutPosition()).setProductId(0);
                mData.get(helper.getLayoutPosition()).setProductColorId(0);
                productColorNameView.setText("");
            }
        });
        // Screen width, used below so the suggestion dropdown spans the whole screen.
        int width = ApkUtils.getScreenWidth(mContext);
        productColorNameView.setText(item.getProductColor());
        // Values are restored before this binding adds its text watchers, so the restore does not
        // fire them; a recycled row first drops the watchers of its earlier binding.
        for (TextView view : new TextView[]{editText, numberView, priceView, totalView}) {
            if (view.getTag() instanceof TextWatcher) {
                view.removeTextChangedListener((TextWatcher) view.getTag());
            }
        }
        editText.setText(item.getProductName());
        numberView.setText(item.getNumber());
        priceView.setText(item.getPrice());
        // Returning true consumes the long press, so the field does not go on to its own
        // long-click handling.
        priceView.setOnLongClickListener(v -> {
            if (onShowHistoryPrice != null) {
                onShowHistoryPrice.onHistoryPriceClicked(helper.getLayoutPosition());
            }
            return true;
        });
        // Each bind creates a new suggestion adapter, but it reads the shared products list.
        editText.setAdapter(new ProductSuggestAdapter(mContext));
        editText.setDropDownWidth(width);
        editText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        // The position indexes products directly, because the suggestion adapter maps each
        // position to the same entry. The shear price becomes the price, and the color is cleared
        // because it belonged to the previous product.
        editText.setOnItemClickListener((parent, view, position, id) -> {
            mData.get(helper.getLayoutPosition()).setProductName(products.get(position).getName());
            mData.get(helper.getLayoutPosition()).setProductId(products.get(position).getId());
            mData.get(helper.getLayoutPosition()).setPrice(products.get(position).getShearPrice());
            priceView.setText(products.get(position).getShearPrice());
            mData.get(helper.getLayoutPosition()).setProductColorId(0);
            mData.get(helper.getLayoutPosition()).setProductColor("");
            mData.get(helper.getLayoutPosition()).setUnitName(products.get(position).getUnitName());
            unitView.setText(products.get(position).getUnitName());
            productColorNameView.setText("");
        });

        // The watcher is stored in the tag first, so the next bind of this view can find and
        // remove it.
        editText.setTag(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                productDebouncer.search(editable.toString());
            }
        });
        editText.addTextChangedListener((TextWatcher) editText.getTag());

        // Both sums are posted before the list is redrawn, since the removed row no longer counts
        // in either.
        deleteView.setOnClickListener(view -> {
            index = -1;
            mData.remove(helper.getLayoutPosition());
            EventBus.getDefault().post("", "update_total");
            EventBus.getDefault().post("", "update_price");
            notifyDataSetChanged();
        });

        // The root of the row layout must be a SwipeEditeLayout, or this cast fails.
        final SwipeEditeLayout swipeEditeLayout = (SwipeEditeLayout) helper.itemView;

        swipeEditeLayout.setOnSlide(new SwipeEditeLayout.OnSlideListener() {

            @Override
            public void onSlide(boolean open) {
                // Opening a row closes the one opened before, found by its stored layout position;
                // a row scrolled out of view is skipped.
                if (open) {
                    if (index != -1 && index != helper.getLayoutPosition()) {
                        SwipeEditeLayout lastSwipeLayout = (SwipeEditeLayout) getRecyclerView().getLayoutManager().findViewByPosition(index);
                        if (lastSwipeLayout != null) {
                            lastSwipeLayout.close();
                        }
                    }
                    index = helper.getLayoutPosition();
                }
            }

            // The start of a drag closes whichever row is stored, with no check against this row,
            // and then stores this row's position; for example, with index 2, a drag on row 5
            // closes row 2 and sets index to 5.
            @Override
            public void onSlideStart() {
                if (index != -1) {
                    SwipeEditeLayout lastSwipeLayout = (SwipeEditeLayout) getRecyclerView().getLayoutManager().findViewByPosition(index);
                    if (lastSwipeLayout != null) {
                        lastSwipeLayout.close();
                    }
                }
                index = helper.getLayoutPosition();
            }
        });


        // An emptied price is stored as "0", not as an empty string; every change posts
        // update_price.
        priceView.setTag(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0) {
                    mData.get(helper.getLayoutPosition()).setPrice(s.toString());
                } else {
                    mData.get(helper.getLayoutPosition()).setPrice("0");
                }
                EventBus.getDefault().post("", "update_price");
            }

        });
        priceView.addTextChangedListener((TextWatcher) priceView.getTag());
        // The int total is shown as text and the watcher parses it back, so "12" stores 12 and an
        // empty field stores 0.
        totalView.setText(String.valueOf(item.getTotal()));
        totalView.setTag(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    mData.get(helper.getLayoutPosition()).setTotal(Integer.parseInt(s.toString()));
                } else {
                    mData.get(helper.getLayoutPosition()).setTotal(0);
                }
                EventBus.getDefault().post("", "update_total");
            }
        });
        totalView.addTextChangedListener((TextWatcher) totalView.getTag());

        // This needs some name text but not a picked product: the popup gets the stored product
        // id, which is 0 when none was chosen or when the name changed after a pick.
        productColorNameView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                mPop = new ColorPickerPopup(mContext, mData.get(helper.getLayoutPosition()).getProductId());
                mPop.showAtLocation(mRootView, Gravity.END, 0, 0);
                // A null selection changes nothing; otherwise the name goes to both the view and
                // the item, together with the color id.
                mPop.setOnColorSelectListener(funColorListEntity -> {
                    if (funColorListEntity != null) {
                        productColorNameView.setText(funColorListEntity.getName());
                        mData.get(helper.getLayoutPosition()).setProductColor(funColorListEntity.getName());
                        mData.get(helper.getLayoutPosition()).setProductColorId(funColorListEntity.getId());
                    }
                });
            } else {
                ToastUtils.show(mContext, "请先输入品名");
            }
        });

        // The number is stored as typed and posts both events, while price and total post one
        // each.
        numberView.setTag(new TextWatcherAdapter(1) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mData.get(helper.getLayoutPosition()).setNumber(s.toString());
                EventBus.getDefault().post("", "update_total");
                EventBus.getDefault().post("", "update_price");
            }
        });
        numberView.addTextChangedListener((TextWatcher) numberView.getTag());
    }

    /**
     * Suggestion list for one row's name field, drawn from the shared products list; getItem
     * returns the name, which the field takes as its text when a suggestion is picked.
     */
    private class ProductSuggestAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflater;
        private Context context;

        public ProductSuggestAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestViewHolder holder;
            // Reuses a view's holder when the list passes the view back, so the lookups happen
            // once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_product_suggest, null, false);
                holder = new SuggestViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.aliasView = convertView.findViewById(R.id.tv_item_alias);
                convertView.setTag(holder);
            } else {
                holder = (SuggestViewHolder) convertView.getTag();
            }
            holder.nameView.setText(products.get(position).getName());
            holder.aliasView.setText(products.get(position).getAlias());


            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new ProductFilter();
        }

        private class SuggestViewHolder {
            public TextView nameView;
            public TextView aliasView;
        }

        // the server already filtered the list, so every loaded product is offered
        private class ProductFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = products;
                filterResults.count = products.size();
                return filterResults;
            }

            /**
             * Nothing is published here: the dropdown's data changes only through the
             * notifyDataSetChanged after a search reply.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }

        }
    }

    /**
     * Receives the layout position of the row whose price was long-pressed.
     */
    public interface OnShowHistoryPriceListener {
        void onHistoryPriceClicked(int position);
    }
}
