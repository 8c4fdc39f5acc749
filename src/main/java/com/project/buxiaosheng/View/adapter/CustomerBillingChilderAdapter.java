/*
 * convert sums each row's stock lines and wires its views. The product, colour and stock panels
 * write into the row's item in mData, and finishPick then redraws the row and runs
 * onSelectProductFinish. Price edits write straight into the item and report through onTextChange.
 * Delete, quantity and long-press events only pass the position out through tell. Picks go in the
 * order product, colour, stock: a colour needs a product, stock needs both, and each earlier pick
 * clears what follows it.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The products of one order of a customer bill: product, colour and stock lines are picked in side
 * panels (anchored on rootView), the price is typed and a long press on it offers earlier prices,
 * and the quantity opens the code editor. Picked stock lines go out whole and are backed up
 * through "save_bill_backup". A rebate order (type 1) follows the main order's products and stock,
 * so there only the price and the quantity are edited.
 */
public class CustomerBillingChilderAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean, BaseViewHolder> {

    /**
     * Only the value 1 is tested: it hides delete and leaves the pick listeners unset. Because the
     * value is fixed per adapter, recycled rows never carry listeners of the other kind.
     */
    private final int type;
    /**
     * The side panels are shown against this view at its end edge.
     */
    private final View mRootView;
    private OnPositionListener onShowHistoryPrice;
    private OnPositionListener onDeleteClick;
    private OnPositionListener onTextChange;
    private OnPositionListener onCountClick;
    private ValideDataListener valideDataListener;
    private Runnable onSelectProductFinish;

    public CustomerBillingChilderAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity.ProductListBean> data, int type, View rootView) {
        super(layoutResId, data);
        this.type = type;
        this.mRootView = rootView;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean item) {
        // Pieces add as ints and settled quantities as decimal strings through NumberUtils.add,
        // and batch numbers join with a full-width comma. For example, lines of 2 pieces with 30.5
        // from batch A and 3 pieces with 20 from batch B show "A，B" and "5条 " followed by
        // NumberUtils.format(1, "50.5") and the unit.
        int total = 0;
        String settle = "0";
        StringBuilder batches = new StringBuilder();
        for (DirectBillingOrderEntity.ProductListBean.ItemListBean bean : item.getItemList()) {
            total += bean.getTotal();
            settle = NumberUtils.add(settle, bean.getSettleNumber());
            batches.append(batches.length() > 0 ? "，" : "").append(bean.getBatchNumber());
        }
        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_color, item.getProductColorName())
                .setText(R.id.tv_stock, batches.toString())
                .setText(R.id.tv_count, item.getItemList().isEmpty() ? ""
                        : String.format(Locale.ROOT, "%d条 %s%s", total, NumberUtils.format(1, settle), item.getUnitName()));
        helper.getView(R.id.tv_delete).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        if (type != 1) {
            helper.getView(R.id.tv_product_name).setOnClickListener(v -> pickProduct(helper));
            helper.getView(R.id.tv_color).setOnClickListener(v -> pickColor(helper));
            helper.getView(R.id.tv_stock).setOnClickListener(v -> pickStock(helper));
            helper.getView(R.id.tv_delete).setOnClickListener(v -> tell(onDeleteClick, helper.getLayoutPosition()));
        }
        // The quantity tap is wired for both kinds of order and passes only the position; the
        // editing happens in the listener.
        helper.getView(R.id.tv_count).setOnClickListener(v -> tell(onCountClick, helper.getLayoutPosition()));
        EditText etPrice = helper.getView(R.id.et_price);
        // The row's own watcher goes before the price is shown, so a reused row writes only to the
        // product it now shows.
        if (etPrice.getTag() instanceof TextWatcher) {
            etPrice.removeTextChangedListener((TextWatcher) etPrice.getTag());
        }
        // No watcher is attached while this setText runs, so showing a row's price neither writes
        // it back nor fires onTextChange.
        etPrice.setText(item.getPrice());
        TextWatcher watcher = new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The typed text replaces the price of the item at the holder's current position,
                // and only then is the listener told.
                mData.get(helper.getLayoutPosition()).setPrice(s.toString());
                tell(onTextChange, helper.getLayoutPosition());
            }
        };
        etPrice.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind of this view can detach it.
        etPrice.setTag(watcher);
        etPrice.setOnLongClickListener(v -> {
            tell(onShowHistoryPrice, helper.getLayoutPosition());
            // Returning true consumes the long press, so the field's own long-press handling does
            // not follow.
            return true;
        });
    }

    /**
     * Another product starts without colour and stock lines.
     */
    private void pickProduct(BaseViewHolder helper) {
        ProductSelectPopup popup = new ProductSelectPopup(mContext);
        popup.setOnProductSelectListener(p -> {
            // The item is looked up when the product is chosen, by the holder's position at that
            // moment.
            DirectBillingOrderEntity.ProductListBean product = mData.get(helper.getLayoutPosition());
            product.setProductId(p.getId());
            product.setProductName(p.getName());
            product.setUnitName(p.getUnitName());
            product.setUnitBefore(p.getUnitName());
            product.setProductColorId(0);
            product.setProductColorName("");
            product.getItemList().clear();
            finishPick(helper.getLayoutPosition());
        });
        popup.show(mRootView, Gravity.END);
    }

    /**
     * A colour that the order already holds is refused by the ValideDataListener; another colour
     * starts without stock lines.
     */
    private void pickColor(BaseViewHolder helper) {
        DirectBillingOrderEntity.ProductListBean product = mData.get(helper.getLayoutPosition());
        // A product id of 0 means no product has been picked yet.
        if (product.getProductId() == 0) {
            ToastUtils.show(mContext, "请先选择品名");
            return;
        }
        ColorPickerPopup popup = new ColorPickerPopup(mContext, product.getProductId());
        popup.setOnColorSelectListener(color -> {
            // Without a listener every colour is accepted; a refused colour leaves the item
            // unchanged and finishPick is skipped.
            if (valideDataListener != null && !valideDataListener.isValide(color.getId(), helper.getLayoutPosition())) {
                return;
            }
            // product was read when the panel opened, so the choice is written to that item.
            product.setProductColorId(color.getId());
            product.setProductColorName(color.getName());
            product.getItemList().clear();
            finishPick(helper.getLayoutPosition());
        });
        popup.show(mRootView, Gravity.END);
    }

    /**
     * The stock lines of the product colour; the lines already picked start ticked and keep their
     * edited quantities, a new line goes out whole.
     */
    private void pickStock(BaseViewHolder helper) {
        DirectBillingOrderEntity.ProductListBean product = mData.get(helper.getLayoutPosition());
        if (product.getProductId() == 0 || product.getProductColorId() == 0) {
            ToastUtils.show(mContext, "请先选择品名和颜色");
            return;
        }
        // Held stock ids go to the panel as a comma-terminated list, e.g. "12,15,".
        StringBuilder ids = new StringBuilder();
        for (DirectBillingOrderEntity.ProductListBean.ItemListBean bean : product.getItemList()) {
            ids.append(bean.getStockId()).append(",");
        }
        StockSelectPopup popup = new StockSelectPopup(mContext, product.getProductId(), product.getProductColorId(), ids.toString(), product.getStorageType());
        popup.setOnComfirmListener(stocks -> {
            // The confirmed set replaces the lines. A stock left unticked drops out, a kept one
            // reuses its line, and the order follows the panel's list.
            List<DirectBillingOrderEntity.ProductListBean.ItemListBean> items = new ArrayList<>();
            for (StockListEntity stock : stocks) {
                DirectBillingOrderEntity.ProductListBean.ItemListBean bean = null;
                for (DirectBillingOrderEntity.ProductListBean.ItemListBean picked : product.getItemList()) {
                    // Every line is scanned; if two lines share a stock id, the last one wins.
                    bean = picked.getStockId() == stock.getStockId() ? picked : bean;
                }
                if (bean == null) {
                    bean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                    bean.setStockId(stock.getStockId());
                    bean.setHouseId(stock.getHouseId());
                    bean.setHouseName(stock.getHouseName());
                    bean.setBatchNumber(stock.getBatchNum());
                    bean.setTotal(stock.getTotal());
                    bean.setStock(stock.getValue());
                    bean.setStorageType(product.getStorageType());
                    bean.setUnitName(product.getUnitName());
                    // For example, a stock of 120 starts with base, value, number, label and
                    // settle quantities all at 120.
                    bean.setBaseValue(stock.getValue());
                    bean.setValue(stock.getValue());
                    bean.setNumber(stock.getValue());
                    bean.setLabelNumber(stock.getValue());
                    bean.setSettleNumber(stock.getValue());
                }
                items.add(bean);
            }
            // The list is cleared and refilled in place, so anything holding this list sees the
            // new lines.
            product.getItemList().clear();
            product.getItemList().addAll(items);
            // Only stock picks post the backup event, with the row position as payload; product
            // and colour picks do not.
            EventBus.getDefault().post(helper.getLayoutPosition(), "save_bill_backup");
            finishPick(helper.getLayoutPosition());
        });
        popup.show(mRootView, Gravity.END);
    }

    private void finishPick(int position) {
        // The row is redrawn first, then the listener can recompute anything that depends on it.
        notifyItemChanged(position);
        if (onSelectProductFinish != null) {
            onSelectProductFinish.run();
        }
    }

    /**
     * Shared null check for the position listeners; while a listener is unset its event is
     * dropped.
     */
    private static void tell(OnPositionListener listener, int position) {
        if (listener != null) {
            listener.onPosition(position);
        }
    }

    public void setOnShowHistoryPrice(OnPositionListener onShowHistoryPrice) {
        this.onShowHistoryPrice = onShowHistoryPrice;
    }

    public void setOnDeleteClick(OnPositionListener onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public void setOnTextChange(OnPositionListener onTextChange) {
        this.onTextChange = onTextChange;
    }

    public void setOnCountClick(OnPositionListener onCountClick) {
        this.onCountClick = onCountClick;
    }

    public void setValideDataListener(ValideDataListener valideDataListener) {
        this.valideDataListener = valideDataListener;
    }

    public void setOnSelectProductFinish(Runnable onSelectProductFinish) {
        this.onSelectProductFinish = onSelectProductFinish;
    }

    public interface OnPositionListener {
        void onPosition(int position);
    }

    public interface ValideDataListener {
        /**
         * False refuses colour colorId for the product at position.
         */
        boolean isValide(long colorId, int position);
    }
}
