/*
 * Shows a billing order as a list of sections, where each section holds its own nested list of
 * product rows driven by a CustomerBillingChilderAdapter. The adapter is built with a fresh list
 * of product rows each time a section is bound. Popups for price and quantities, plus callbacks
 * from the nested adapter, change the section's product data. They then call update, which
 * recomputes the section's out, settle, label and receivable totals, posts EventBus notices and
 * can rebind the whole list. The section at position 0 and the one at position 1 get different
 * controls. The host context must be a CustomerBillingActivity, because it is cast to one
 * throughout.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.sales.CustomerBillingActivity;
import com.project.buxiaosheng.View.pop.PriceInputPopup;
import com.project.buxiaosheng.View.pop.QuantityPop;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CustomerBillingAdapter extends BaseQuickAdapter<DirectBillingOrderEntity, BaseViewHolder> {
    /**
     * One popup reference shared by the label-quantity and settle-quantity editors; each click
     * replaces it with a new popup.
     */
    private QuantityPop mPop;
    /**
     * Anchor view for every popup shown here; it is also handed to each nested product adapter.
     */
    private View mRootView;
    private OnDraftDeleteListener onDraftDeleteItem;
    private OnEditCodeListener onEditCodeListener;
    private QuantityPop mModifyPop;
    /**
     * mRootView must be attached to the window by the time a popup is shown, since popups are
     * shown against it.
     */
    public CustomerBillingAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity> data, View mRootView) {
        super(layoutResId, data);
        this.mRootView = mRootView;

    }

    public void setOnDraftDeleteItem(OnDraftDeleteListener onDraftDeleteItem) {
        this.onDraftDeleteItem = onDraftDeleteItem;
    }

    public void setOnEditCodeListener(OnEditCodeListener onEditCodeListener) {
        this.onEditCodeListener = onEditCodeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.req_item);
        TextView tvTotal = helper.getView(R.id.tv_total);
        TextView tvOutNumber = helper.getView(R.id.tv_out_number);
        TextView tvLabelNumber = helper.getView(R.id.tv_label_number);
        TextView tvSettleNumber = helper.getView(R.id.tv_settle_number);
        TextView tvReceivablePrice = helper.getView(R.id.tv_receivable_price);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LinearLayout llTitle = helper.getView(R.id.ll_title);
        // The first section has no title bar, so only later sections can be deleted through the
        // title's delete button.
        if (helper.getLayoutPosition() == 0)
            llTitle.setVisibility(View.GONE);
        else {
            llTitle.setVisibility(View.VISIBLE);
            helper.getView(R.id.delete).setOnClickListener(v -> {
                // Removes the entry at index 1 of the section list, then rebinds everything and
                // posts "update_direct_billing_btn" so subscribers can refresh their buttons.
                mData.remove(1);
                notifyDataSetChanged();
                EventBus.getDefault().post("", "update_direct_billing_btn");
            });
        }
        View addProduct = helper.getView(R.id.add_product);
        // Adding products is hidden in every section when the activity reports isXiyin, and
        // otherwise only in the section at position 1.
        if (((CustomerBillingActivity) mContext).isXiyin()){
            addProduct.setVisibility(View.GONE);
        }else if (helper.getLayoutPosition() == 1){
            addProduct.setVisibility(View.GONE);
        }else
            addProduct.setVisibility(View.VISIBLE);
        // A null product list is replaced with an empty one, so the nested adapter and the loops
        // in update always have a list to work on.
        if (mData.get(helper.getLayoutPosition()).getProductList() == null)
            mData.get(helper.getLayoutPosition()).setProductList(new ArrayList<>());
        CustomerBillingChilderAdapter childerAdapter = new CustomerBillingChilderAdapter(R.layout.layout_edit_code_item, mData.get(helper.getLayoutPosition()).getProductList(), mData.get(helper.getLayoutPosition()).getType(), mRootView);
        childerAdapter.setOnShowHistoryPrice(position -> {
            // Price history is offered only in the first section, and only after a product has
            // been picked (a productId of 0 means none is chosen yet).
            if (helper.getLayoutPosition() == 0) {
                if (item.getProductList().get(position).getProductId() == 0) {
                    ToastUtils.show(mContext, "请选择产品");
                    return;
                }
                PriceInputPopup priceInputPopup = new PriceInputPopup(mContext, item.getProductList().get(position).getProductName(), item.getProductList().get(position).getProductId(), item.getProductList().get(position).getProductColorId(), ((CustomerBillingActivity) mContext).getCustomerId(), item.getSingleType(), item.getProductList().get(position).getUnitName());
                priceInputPopup.setOnPriceClickListener(price -> {
                    item.getProductList().get(position).setPrice(price);
                    // After a price is chosen, totals are recomputed and the list rebound, but
                    // outNumber is not re-summed.
                    update(item.getType(), item, tvReceivablePrice, true, false);
                    priceInputPopup.dismiss();
                });
                priceInputPopup.show(mRootView, Gravity.BOTTOM);
            }
        });
        childerAdapter.setOnDeleteClick(position -> removeProductItem(helper, childerAdapter, item, tvReceivablePrice, position));
        // Rejects a colour if any other product row in this section already uses the same colour
        // id; the row being edited is skipped via i != position, so re-choosing its own colour
        // passes.
        childerAdapter.setValideDataListener((colorId, position) -> {
            for (int i = 0; i < mData.get(helper.getLayoutPosition()).getProductList().size(); i++) {
                if (mData.get(helper.getLayoutPosition()).getProductList().get(i).getProductColorId() == colorId && i != position) {
                    ToastUtils.show(mContext, "该品名颜色已存在，请检查");
                    return false;
                }
            }
            return true;
        });
        // Once a product is chosen, totals are recomputed including outNumber.
        childerAdapter.setOnSelectProductFinish(() -> update(item.getType(), item, tvReceivablePrice, true, true));
        childerAdapter.bindToRecyclerView(recyclerView);
        childerAdapter.setOnTextChange(position -> {
            // Typing only refreshes the section's numbers and receivable text, without rebinding
            // the outer list, and then posts "update_unit_price".
            update(mData.get(helper.getLayoutPosition()).getType(), mData.get(helper.getLayoutPosition()), tvReceivablePrice, false, false);
            EventBus.getDefault().post("", "update_unit_price");
        });
        // Inside these listeners helper.getLayoutPosition() is read when the event fires, so it
        // gives the section's position at that moment rather than at bind time.
        addProduct.setOnClickListener(v -> {
            if (mData.get(helper.getLayoutPosition()).getProductList().size() == 0) {
                mData.get(helper.getLayoutPosition()).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            } else {
                // the new row copies the product settings of the last row
                DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                DirectBillingOrderEntity.ProductListBean lastProduct = mData.get(helper.getLayoutPosition()).getProductList().get(mData.get(helper.getLayoutPosition()).getProductList().size() - 1);
                productListBean.setStorageType(lastProduct.getStorageType());
                productListBean.setProductId(lastProduct.getProductId());
                productListBean.setProductName(lastProduct.getProductName());
                productListBean.setRateType(lastProduct.getRateType());
                productListBean.setRateValue(lastProduct.getRateValue());
                productListBean.setPrice(lastProduct.getPrice());
                productListBean.setUnitName(lastProduct.getUnitName());
                productListBean.setUnitBefore(lastProduct.getUnitBefore());
                mData.get(helper.getLayoutPosition()).getProductList().add(productListBean);
            }
            // Only the newly appended last row is announced to the nested adapter; the section
            // totals are not recomputed here.
            childerAdapter.notifyItemInserted(mData.get(helper.getLayoutPosition()).getProductList().size() - 1);
        });
        childerAdapter.setOnCountClick(position -> {
            // Reports the section position and the product row position so the listener knows
            // which product's codes to edit.
            if (onEditCodeListener != null)
                onEditCodeListener.onEdit(helper.getLayoutPosition(), position);
        });
        tvOutNumber.setText(NumberUtils.format(1, item.getOutNumber()));
        tvTotal.setText(String.valueOf(item.getTotal()));
        tvLabelNumber.setText(NumberUtils.format(1, item.getLabelNumber()));
        tvSettleNumber.setText(NumberUtils.format(1, item.getSettleNumber()));
        tvReceivablePrice.setText(NumberUtils.format(1, item.getReceivablePrice()));
        // Only the first section's label count can be tapped to edit quantities for each product.
        if (helper.getLayoutPosition() == 0)
            tvLabelNumber.setOnClickListener(v -> {
                mPop = new QuantityPop(mContext, "修改标签数量", item.getProductList());
                mPop.show(mRootView, Gravity.END);
                mPop.setOnConfirmListener(value -> {
                    // Confirming recomputes totals with a full rebind and redraws the product
                    // rows; the popup is not dismissed here.
                    update(item.getType(), item, tvReceivablePrice, true, false);
                    childerAdapter.notifyDataSetChanged();
                });
                // reset restores the original quantities of this row
                mPop.setOnResetListener(() -> {
                    ((CustomerBillingActivity) mContext).restoreOriginalValues(helper.getLayoutPosition(), -1);
                    // The list is rebound after the activity restores values for this section,
                    // with -1 passed as the product index, and then totals are recomputed from the
                    // restored data.
                    notifyDataSetChanged();
                    update(item.getType(), mData.get(helper.getLayoutPosition()), tvReceivablePrice, true, true);
                    mPop.dismiss();
                });
            });
        // Only the second section's settle count is editable, through the same popup flow used for
        // label counts.
        if (helper.getLayoutPosition() == 1)
            tvSettleNumber.setOnClickListener(v -> {
                mPop = new QuantityPop(mContext, "修改结算数量", item.getProductList());
                mPop.show(mRootView, Gravity.END);
                mPop.setOnConfirmListener(value -> {
                    update(item.getType(), item, tvReceivablePrice, true, false);
                    childerAdapter.notifyDataSetChanged();
                });
                mPop.setOnResetListener(() -> {
                    ((CustomerBillingActivity) mContext).restoreOriginalValues(helper.getLayoutPosition(), -1);
                    notifyDataSetChanged();
                    update(item.getType(), mData.get(helper.getLayoutPosition()), tvReceivablePrice, true, true);
                    mPop.dismiss();
                });
            });
    }


    /**
     * Removes one product row from the section, refreshes both adapters and recomputes the totals
     * including outNumber. For the first section it also calls onDraftDeleteItem when one is set.
     */
    public void removeProductItem(BaseViewHolder helper, CustomerBillingChilderAdapter childerAdapter, DirectBillingOrderEntity item, TextView tvReceivablePrice, int position) {
        mData.get(helper.getLayoutPosition()).getProductList().remove(position);
        notifyDataSetChanged();
        childerAdapter.notifyDataSetChanged();
        update(item.getType(), item, tvReceivablePrice, true, true);
        if (helper.getLayoutPosition() == 0 && onDraftDeleteItem != null)
            onDraftDeleteItem.onDelete();
    }

    /**
     * Walks every product row and each of its items, summing value into outNumber, settle number
     * into settleNumber, label number into labelNumber and total into total. It then writes the
     * results back into item. A null item does nothing.
     */
    public void update(int type, DirectBillingOrderEntity item, TextView tvReceivablePrice, boolean isNotifyHead, boolean isSum) {
        if (item != null) {
            String receivablePrice = "0";
            int total = 0;
            String outNumber = "0";
            String labelNumber = "";
            String settleNumber = "0";
            for (int j = 0; j < item.getProductList().size(); j++) {
                // unitNumber is this product's settle quantity alone, and it is used for pricing.
                // For example, items with settle numbers 10 and 5.5 at price 3 add 15.5 × 3 to
                // receivablePrice.
                String unitNumber = "";
                for (int i = 0; i < item.getProductList().get(j).getItemList().size(); i++) {
                    outNumber = NumberUtils.add(outNumber, item.getProductList().get(j).getItemList().get(i).getValue());
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, item.getProductList().get(j).getItemList().get(i).getSettleNumber()));
                    labelNumber = NumberUtils.add(labelNumber, NumberUtils.format(1, item.getProductList().get(j).getItemList().get(i).getLabelNumber()));
                    total += item.getProductList().get(j).getItemList().get(i).getTotal();
                    unitNumber = NumberUtils.add(unitNumber, NumberUtils.format(1, item.getProductList().get(j).getItemList().get(i).getSettleNumber()));
                }
                // Products with no positive price add nothing to the receivable amount, but still
                // count toward the quantity totals.
                if (NumberUtils.toDouble(item.getProductList().get(j).getPrice()) > 0)
                    receivablePrice = NumberUtils.add(receivablePrice, NumberUtils.multiply(unitNumber, item.getProductList().get(j).getPrice(), 2));
            }
            // When isSum is false, outNumber keeps its stored value even though it was recomputed,
            // while total, settleNumber and receivablePrice are always overwritten.
            if (isSum)
                item.setOutNumber(outNumber);
            item.setTotal(total);
            item.setSettleNumber(settleNumber);
            item.setReceivablePrice(NumberUtils.format(1, receivablePrice));
            // For sections of type 1, the stored label number is left untouched.
            if (type != 1)
                item.setLabelNumber(labelNumber);
            // "update_arrear" is posted on every update so subscribers can recalculate whatever
            // depends on the receivable amount.
            EventBus.getDefault().post("", "update_arrear");
            tvReceivablePrice.setText(NumberUtils.format(1, item.getReceivablePrice()));
            // isNotifyHead rebinds every section, which also rebuilds each nested adapter, so
            // text-change callbacks pass false.
            if (isNotifyHead)
                notifyDataSetChanged();
        }
    }

    /**
     * Called after a product row is removed from the first section.
     */
    public interface OnDraftDeleteListener {
        void onDelete();
    }

    /**
     * position is the section index and productPosition is the index of the product row within
     * that section.
     */
    public interface OnEditCodeListener {
        void onEdit(int position, int productPosition);
    }
}
