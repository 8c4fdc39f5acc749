/*
 * convert shows each product's name, colour, unit and summed stock quantities and wires its
 * buttons. The pick panels write into mData at the position captured at tap time. finishSelect
 * then redraws the row, posts the backup when type is 0 and runs onSelectProductFinish. Price
 * edits return through one watcher per EditText and onTextChange. Count, history-price and delete
 * taps only pass the position outward, and delete also passes the type. Here stock picks only add
 * lines, and product and colour picks post the backup too.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.StockListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ColorPickerPopup;
import com.project.buxiaosheng.View.pop.ProductSelectPopup;
import com.project.buxiaosheng.View.pop.StockSelectPopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The products of one direct-billing order (DirectBillingAdapter's row): each picks its product,
 * colour and stocks in side panels and takes a price. The row's order owns the list; the order
 * adapter recomputes the totals through the listeners. Stocks picked on the main order (type 0)
 * are backed up ("save_bill_backup"), so the screen can restore them after a unit or quantity change.
 */
public class DirectBillingChilderAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean, BaseViewHolder> {

    /**
     * Passed out with delete taps and tested in finishSelect, where only 0 posts the backup event.
     */
    private final int type;
    private final View mRootView;
    private OnShowHistoryPriceListener onShowHistoryPrice;
    private OnDeleteClickListener onDeleteClick;
    private ValideDataListener valideDataListener;
    private OnSelectProductFinishListener onSelectProductFinish;
    private OnTextChangeListener onTextChange;
    private OnCountClickListener onCountClick;

    public DirectBillingChilderAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity.ProductListBean> data, int type, View rootView) {
        super(layoutResId, data);
        this.type = type;
        this.mRootView = rootView;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean item) {
        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_color, item.getProductColorName());
        helper.setText(R.id.tv_unit, item.getUnitName());
        // Values add as decimal strings and pieces as ints. For example, lines of 2 pieces at 30
        // and 1 piece at 12.5 show "3条  ", then NumberUtils.format(1, "42.5"), then the unit. A
        // null unit shows nothing, and an empty list shows 0条.
        String value = "0";
        int total = 0;
        for (DirectBillingOrderEntity.ProductListBean.ItemListBean stock : item.getItemList()) {
            value = NumberUtils.add(value, stock.getValue());
            total += stock.getTotal();
        }
        helper.setText(R.id.tv_count, String.format("%d条  %s%s", total, NumberUtils.format(1, value), item.getUnitName() == null ? "" : item.getUnitName()));
        EditText price = helper.getView(R.id.et_price);
        // Once a watcher is attached it also sees this setText; text equal to the stored price is
        // ignored there, so a rebind does not report a change.
        price.setText(item.getPrice());
        // The tag marks a field that already has its watcher, so each view gets one. The watcher
        // belongs to the holder, which stays with its view, and it reads the position only when
        // the text changes.
        if (price.getTag() == null) {
            price.setTag(helper);
            price.addTextChangedListener(new TextWatcherAdapter(2) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int position = helper.getLayoutPosition();
                    // The range check skips changes while the holder has no valid position, such
                    // as -1 after removal. The equality check skips text that only echoes the
                    // stored price.
                    if (position >= 0 && position < mData.size() && !s.toString().equals(String.valueOf(mData.get(position).getPrice()))) {
                        mData.get(position).setPrice(s.toString());
                        if (onTextChange != null) {
                            onTextChange.onTextChange(position);
                        }
                    }
                }
            });
        }
        // Click listeners are reset on each bind and pass the layout position at the tap; each
        // picker then keeps that position until its panel returns.
        helper.getView(R.id.tv_product_name).setOnClickListener(v -> pickProduct(helper.getLayoutPosition()));
        helper.getView(R.id.tv_color).setOnClickListener(v -> pickColor(helper.getLayoutPosition()));
        helper.getView(R.id.tv_select_stock).setOnClickListener(v -> pickStocks(helper.getLayoutPosition()));
        helper.getView(R.id.tv_count).setOnClickListener(v -> {
            if (onCountClick != null) {
                onCountClick.onCountClick(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_history_price).setOnClickListener(v -> {
            if (onShowHistoryPrice != null) {
                onShowHistoryPrice.onShowHistoryPrice(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (onDeleteClick != null) {
                onDeleteClick.onDeleteClick(type, helper.getLayoutPosition());
            }
        });
    }

    /** Another product drops the colour and the stocks picked for the one before. */
    private void pickProduct(int position) {
        ProductSelectPopup popup = new ProductSelectPopup(mContext);
        popup.setOnProductSelectListener(product -> {
            // The item is read at the position captured when the product name was tapped.
            DirectBillingOrderEntity.ProductListBean item = mData.get(position);
            item.setProductId(product.getId());
            item.setProductName(product.getName());
            item.setUnitName(product.getUnitName());
            item.setUnitBefore(product.getUnitName());
            item.setProductColorId(0);
            item.setProductColorName("");
            item.getItemList().clear();
            finishSelect(position);
        });
        popup.show(mRootView, Gravity.END);
    }

    /** A colour another product of the order has already is refused (ValideDataListener). */
    private void pickColor(int position) {
        // A product id of 0 means none is picked; the colour panel is opened for the picked
        // product's id.
        if (mData.get(position).getProductId() == 0) {
            ToastUtils.show(mContext, "请先选择品名");
            return;
        }
        ColorPickerPopup popup = new ColorPickerPopup(mContext, mData.get(position).getProductId());
        popup.setOnColorSelectListener(color -> {
            // Without a listener every colour passes; a refused colour changes nothing and skips
            // finishSelect.
            if (valideDataListener != null && !valideDataListener.onValide(color.getId(), position)) {
                return;
            }
            mData.get(position).setProductColorId(color.getId());
            mData.get(position).setProductColorName(color.getName());
            // The stock lines belonged to the old colour, so they are dropped with it.
            mData.get(position).getItemList().clear();
            finishSelect(position);
        });
        popup.show(mRootView, Gravity.END);
    }

    /** The stocks picked are added (those already in the product are kept once), each taken whole. */
    private void pickStocks(int position) {
        DirectBillingOrderEntity.ProductListBean item = mData.get(position);
        if (item.getProductId() == 0 || item.getProductColorId() == 0) {
            // The toast names the first missing choice, the product before the colour.
            ToastUtils.show(mContext, item.getProductId() == 0 ? "请先选择品名" : "请先选择产品颜色");
            return;
        }
        // Ids already held go to the panel as a comma-terminated list, e.g. "12,15,".
        StringBuilder ids = new StringBuilder();
        for (DirectBillingOrderEntity.ProductListBean.ItemListBean stock : item.getItemList()) {
            ids.append(stock.getStockId()).append(",");
        }
        StockSelectPopup popup = new StockSelectPopup(mContext, item.getProductId(), item.getProductColorId(), ids.toString(), item.getStorageType());
        popup.setOnComfirmListener(stocks -> {
            // A confirmed stock is added only when no line has its id yet. Lines that were not
            // confirmed stay, so nothing in this method removes a line.
            for (StockListEntity stock : stocks) {
                boolean picked = false;
                for (DirectBillingOrderEntity.ProductListBean.ItemListBean row : item.getItemList()) {
                    picked |= row.getStockId() == stock.getStockId();
                }
                if (picked) {
                    continue;
                }
                DirectBillingOrderEntity.ProductListBean.ItemListBean row = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                row.setStockId(stock.getStockId());
                row.setHouseId(stock.getHouseId());
                row.setHouseName(stock.getHouseName());
                row.setBatchNumber(stock.getBatchNum());
                // For example, a stock of 80 starts with stock, value, number, label and settle
                // quantities all at 80.
                row.setStock(stock.getValue());
                row.setValue(stock.getValue());
                row.setNumber(stock.getValue());
                row.setLabelNumber(stock.getValue());
                row.setSettleNumber(stock.getValue());
                row.setTotal(stock.getTotal());
                row.setUnitName(item.getUnitName());
                row.setStorageType(item.getStorageType());
                item.getItemList().add(row);
            }
            // Runs even when every confirmed stock was already present.
            finishSelect(position);
        });
        popup.show(mRootView, Gravity.END);
    }

    private void finishSelect(int position) {
        // The row is redrawn, then the main order's picks are backed up, then the listener
        // recomputes the totals.
        notifyItemChanged(position);
        if (type == 0) {
            // The payload is the row position, and product, colour and stock picks all post it.
            EventBus.getDefault().post(position, "save_bill_backup");
        }
        if (onSelectProductFinish != null) {
            onSelectProductFinish.onSelectProductFinish();
        }
    }

    public void setOnShowHistoryPrice(OnShowHistoryPriceListener onShowHistoryPrice) {
        this.onShowHistoryPrice = onShowHistoryPrice;
    }

    public void setOnDeleteClick(OnDeleteClickListener onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public void setValideDataListener(ValideDataListener valideDataListener) {
        this.valideDataListener = valideDataListener;
    }

    public void setOnSelectProductFinish(OnSelectProductFinishListener onSelectProductFinish) {
        this.onSelectProductFinish = onSelectProductFinish;
    }

    public void setOnTextChange(OnTextChangeListener onTextChange) {
        this.onTextChange = onTextChange;
    }

    public void setOnCountClick(OnCountClickListener onCountClick) {
        this.onCountClick = onCountClick;
    }

    public interface OnShowHistoryPriceListener {
        void onShowHistoryPrice(int position);
    }

    public interface OnDeleteClickListener {
        /**
         * type lets one listener tell a main-order row from a row of another type.
         */
        void onDeleteClick(int type, int position);
    }

    public interface ValideDataListener {
        /**
         * Returning false refuses productColorId for the product at position.
         */
        boolean onValide(long productColorId, int position);
    }

    public interface OnSelectProductFinishListener {
        void onSelectProductFinish();
    }

    public interface OnTextChangeListener {
        void onTextChange(int position);
    }

    public interface OnCountClickListener {
        void onCountClick(int position);
    }
}
