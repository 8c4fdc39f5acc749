/*
 * Shows the orders of a direct-billing screen, one order per row, with row 0 and row 1 wired
 * differently. For each row, convert builds a DirectBillingChilderAdapter over that order's
 * product list and routes the child's price, selection, edit, delete and count callbacks back into
 * this adapter. update recomputes an order's out, settle and label quantities, item total and
 * receivable amount from its products' item lists. It writes them into the order, posts EventBus
 * events and can rebind the whole list. Row 0 offers the history-price popup and label editing but
 * no delete button, and row 1 offers settle editing.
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
import com.project.buxiaosheng.View.activity.sales.DirectBillingActivity;
import com.project.buxiaosheng.View.pop.QuantityPop;
import com.project.buxiaosheng.View.pop.PriceInputPopup;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 直接开单的recyclerview的adapter
 */
public class DirectBillingAdapter extends BaseQuickAdapter<DirectBillingOrderEntity, BaseViewHolder> {

    private DraftDeleteListener onDraftDeleteItem;
    private ProductDeleteListener onProductDelete;
    private EditCodeListener onEditCodeListener;
    /**
     * Anchor view for every popup, also passed to each child adapter.
     */
    private View mRootView;
    /**
     * Holds the most recent quantity popup so that its reset handler can dismiss it. The label and
     * settle popups share this field.
     */
    private QuantityPop mPop;
    private QuantityPop mModifyPop;

    public DirectBillingAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity> data, View rootView) {
        super(layoutResId, data);
        mRootView = rootView;
    }

    public void setOnDraftDeleteItem(DraftDeleteListener onDraftDeleteItem) {
        this.onDraftDeleteItem = onDraftDeleteItem;
    }

    public void setOnEditCodeListener(EditCodeListener onEditCodeListener) {
        this.onEditCodeListener = onEditCodeListener;
    }

    public interface DraftDeleteListener {
        void onDraftDelete();
    }
    public interface EditCodeListener {
        void onEditCode(int chosePosition, int position);
    }

    public void setOnProductDelete(ProductDeleteListener onProductDelete) {
        this.onProductDelete = onProductDelete;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DirectBillingOrderEntity item) {
        //每种开单方式的产品列表
        RecyclerView rvProduct = holder.getView(R.id.rv_product);
        // Captured by the child callbacks so that update can refresh the displayed amount.
        TextView totalPriceText = holder.getView(R.id.tv_total_price);
        TextView outText = holder.getView(R.id.tv_out);
        TextView labelText = holder.getView(R.id.tv_label);
        TextView settleText = holder.getView(R.id.tv_settle);
        TextView totalText = holder.getView(R.id.tv_total);
        // A new layout manager and a new child adapter are created on each bind.
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        LinearLayout delLayout = holder.getView(R.id.ll_delete);
        // Row 0 has no delete button, and every other row shows one.
        if (holder.getLayoutPosition() == 0) {
            delLayout.setVisibility(View.GONE);
        } else {
            delLayout.setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_delete).setOnClickListener(v -> {
                // Removes the order at index 1 of mData, rebinds the list and posts an empty event
                // tagged "update_direct_billing_btn".
                mData.remove(1);
                notifyDataSetChanged();
                EventBus.getDefault().post("", "update_direct_billing_btn");
            });
        }
        View viewLine = holder.getView(R.id.view_line_item);
        // The divider is hidden only on row 1.
        if (holder.getLayoutPosition() == 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // A null product list is replaced with an empty one so the child adapter and the add
        // button can use it.
        if (mData.get(holder.getLayoutPosition()).getProductList() == null) {
            mData.get(holder.getLayoutPosition()).setProductList(new ArrayList<>());
        }
        // The child adapter gets the same list instance the order holds, so products it edits or
        // removes change the order directly.
        DirectBillingChilderAdapter adapter = new DirectBillingChilderAdapter(R.layout.item_direct_billing_product, mData.get(holder.getLayoutPosition()).getProductList(), mData.get(holder.getLayoutPosition()).getType(), mRootView);
        adapter.setOnShowHistoryPrice(position -> {
            // Only row 0 opens the price popup, and only once a product and its colour are chosen;
            // an id of 0 counts as unchosen. The customer id comes from the host, so the context
            // must be a DirectBillingActivity.
            if (holder.getLayoutPosition() == 0) {
                if (item.getProductList().get(position).getProductId() == 0) {
                    ToastUtils.show(mContext, "请选择产品");
                    return;
                } else if (item.getProductList().get(position).getProductColorId() == 0) {
                    ToastUtils.show(mContext, "请选择产品颜色");
                    return;
                }
                PriceInputPopup pop = new PriceInputPopup(mContext, item.getProductList().get(position).getProductName(),
                        item.getProductList().get(position).getProductId(), item.getProductList().get(position).getProductColorId()
                        , ((DirectBillingActivity) mContext).getCustomerId(), item.getSingleType(),
                        item.getProductList().get(position).getUnitName());
                pop.setOnPriceClickListener(price -> {
                    // The picked price is stored on the product and totals are recomputed with
                    // count false, which leaves the out number as stored.
                    item.getProductList().get(position).setPrice((price));
                    update(item.getType(), item, totalPriceText, true, false);
                    pop.dismiss();
                });
                pop.show(mRootView, Gravity.BOTTOM);
            }
        });
        adapter.setOnDeleteClick((type, position) -> deleteProduct(holder, adapter, item, totalPriceText, position));
        adapter.setValideDataListener((productColorId, position) -> {
            //校验数据的正确性
            for (int i = 0; i < mData.get(holder.getLayoutPosition()).getProductList().size(); i++) {
                // Rejects a colour that another product in the same order already uses; skipping i
                // == position lets a product keep its own colour. For example, with colours [5,
                // 7], choosing 5 at position 1 matches i = 0, shows the toast and returns false.
                if (mData.get(holder.getLayoutPosition()).getProductList().get(i).getProductColorId() == productColorId && i != position) {
                    ToastUtils.show(mContext, "该品名颜色已存在，请检查");
                    return false;
                }
            }
            return true;
        });
        // Finishing a product selection recomputes everything, including the out number, and
        // rebinds the list.
        adapter.setOnSelectProductFinish(() -> update(item.getType(), item, totalPriceText, true, true));
        adapter.bindToRecyclerView(rvProduct);
        adapter.setOnTextChange(position -> {
            // Typing recomputes with notify false, so the outer list is not rebound, and then
            // posts "update_unit_price".
            update(mData.get(holder.getLayoutPosition()).getType(), mData.get(holder.getLayoutPosition()), totalPriceText, false, false);
            EventBus.getDefault().post("", "update_unit_price");
        });
        // The first product starts empty. A later product copies storage type, product, rate,
        // price and unit from the last one, but not its colour or items, and its unit name is
        // taken from the last product's unitBefore.
        holder.getView(R.id.ll_add_product).setOnClickListener(v -> {
            if (mData.get(holder.getLayoutPosition()).getProductList().size() == 0) {
                mData.get(holder.getLayoutPosition()).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            } else {
                DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                DirectBillingOrderEntity.ProductListBean bean = mData.get(holder.getLayoutPosition()).getProductList().get(mData.get(holder.getLayoutPosition()).getProductList().size() - 1);
                productListBean.setStorageType(bean.getStorageType());
                productListBean.setProductId(bean.getProductId());
                productListBean.setProductName(bean.getProductName());
                productListBean.setRateType(bean.getRateType());
                productListBean.setRateValue(bean.getRateValue());
                productListBean.setPrice(bean.getPrice());
                productListBean.setUnitName(bean.getUnitBefore());
                productListBean.setUnitBefore(bean.getUnitBefore());
                mData.get(holder.getLayoutPosition()).getProductList().add(productListBean);
            }
            adapter.notifyItemInserted(mData.get(holder.getLayoutPosition()).getProductList().size() - 1);
        });
        // Forwards this order's row position together with the product's position.
        adapter.setOnCountClick(position -> {
            if (onEditCodeListener != null) {
                onEditCodeListener.onEditCode(holder.getLayoutPosition(), position);
            }
        });
        outText.setText(NumberUtils.format(1, item.getOutNumber()));
        totalText.setText(String.valueOf(item.getTotal()));
        labelText.setText(NumberUtils.format(1, item.getLabelNumber()));
        settleText.setText(NumberUtils.format(1, item.getSettleNumber()));
        // The text fields show the stored totals; update is what keeps them current.
        totalPriceText.setText(NumberUtils.format(1, item.getReceivablePrice()));
        // Label quantities can be edited only on row 0, and settle quantities only on row 1.
        if (holder.getLayoutPosition() == 0) {
            labelText.setOnClickListener(v -> {
                //修改标签
                mPop = new QuantityPop(mContext, "修改标签数量", item.getProductList());
                mPop.show(mRootView, Gravity.END);
                mPop.setOnConfirmListener(label -> {
                    // Confirming recomputes without touching the out number and refreshes the
                    // product rows.
                    update(item.getType(), item, totalPriceText, true, false);
                    adapter.notifyDataSetChanged();
                });
                mPop.setOnResetListener(() -> {
                    ((DirectBillingActivity) mContext).restoreProduct(holder.getLayoutPosition(), -1);
                    notifyDataSetChanged();
                    update(item.getType(), mData.get(holder.getLayoutPosition()), totalPriceText, true, true);
                    mPop.dismiss();
                });
            });
        }
        if (holder.getLayoutPosition() == 1) {
            settleText.setOnClickListener(v -> {
                //修改结算数量
                mPop = new QuantityPop(mContext, "修改结算数量", item.getProductList());
                mPop.show(mRootView, Gravity.END);
                mPop.setOnConfirmListener(label -> {
                    update(item.getType(), item, totalPriceText, true, false);
                    adapter.notifyDataSetChanged();
                });
                mPop.setOnResetListener(() -> {
                    ((DirectBillingActivity) mContext).restoreProduct(holder.getLayoutPosition(), -1);
                    notifyDataSetChanged();
                    update(item.getType(), mData.get(holder.getLayoutPosition()), totalPriceText, true, true);
                    mPop.dismiss();
                });
            });
        }
    }

    public interface ProductDeleteListener {
        void onProductDelete(int chosePosition, int position);
    }


    /**
     * 获取开单的总信息
     *
     * @param type 开单类型，为1时不更新标签数量
     */
    public void update(int type, DirectBillingOrderEntity order, TextView totalPriceText, boolean notify,
                       boolean count) {
        // A null order or product list returns without changing anything or posting an event.
        if (order == null || order.getProductList() == null) {
            return;
        }
        // Quantities and amounts are decimal strings summed through NumberUtils, while number sums
        // each item's integer total.
        String outNumber = "0";
        int number = 0;
        String labelNumber = "0";
        String settleNumber = "0";
        String price = "0";
        for (int i = 0; i < order.getProductList().size(); i++) {
            //当前产品的结算数量
            String productSettleNumber = "";
            // Products without an item list add nothing to any total.
            if (order.getProductList().get(i).getItemList() != null) {
                for (int j = 0; j < order.getProductList().get(i).getItemList().size(); j++) {
                    outNumber = NumberUtils.add(outNumber, order.getProductList().get(i).getItemList().get(j).getValue());
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1,
                            order.getProductList().get(i).getItemList().get(j).getSettleNumber()));
                    labelNumber = NumberUtils.add(labelNumber, NumberUtils.format(1, order.getProductList().get(i).getItemList().get(j).getLabelNumber()));
                    number += order.getProductList().get(i).getItemList().get(j).getTotal();
                    productSettleNumber = NumberUtils.add(productSettleNumber, NumberUtils.format(1,
                            order.getProductList().get(i).getItemList().get(j).getSettleNumber()));
                }

                // Only a positive price adds settle quantity times price. For example, items
                // settling 3 and 2.5 at a price of 10 add 55.
                if (NumberUtils.toDouble(order.getProductList().get(i).getPrice()) > 0) {
                    //如果产品的单价存在，那么应付金额累加 结算数量*单价
                    price = NumberUtils.add(price, NumberUtils.multiply(productSettleNumber, order.getProductList().get(i).getPrice(), 2));
                }
            }
        }
        // The out number is overwritten only when count is true; the other totals are always
        // written back.
        if (count) {
            order.setOutNumber(NumberUtils.formatNumber(outNumber));
        }
        order.setTotal(number);
        order.setSettleNumber(NumberUtils.format(1, settleNumber));
        order.setReceivablePrice(NumberUtils.format(1, price));
        // The rebate order (type 1) keeps its stored label number.
        if (type != 1) {
            order.setLabelNumber(NumberUtils.format(1, labelNumber));
        }
        // "update_arrear" is posted on every completed recompute, whether or not the list is
        // rebound.
        EventBus.getDefault().post("", "update_arrear");

        totalPriceText.setText(NumberUtils.format(1, order.getReceivablePrice()));
        // Rebinding the outer list rebuilds every row's child adapter.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void deleteProduct(BaseViewHolder holder, DirectBillingChilderAdapter adapter, DirectBillingOrderEntity item,
                              TextView totalPriceText, int position) {
        removeProduct(holder, adapter, item, totalPriceText, position);
    }

    private void removeProduct(BaseViewHolder holder, DirectBillingChilderAdapter adapter, DirectBillingOrderEntity item,
                              TextView totalPriceText, int position) {
        // Removes the product from the order at this row's current position, tells the listener,
        // refreshes both adapters and recomputes including the out number.
        mData.get(holder.getLayoutPosition()).getProductList().remove(position);
        if (onProductDelete != null)
            onProductDelete.onProductDelete(holder.getLayoutPosition(), position);
        notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        //删除成功之后更新开单的数据
        update(item.getType(), item, totalPriceText, true, true);
        // Deleting a product in row 0 also notifies the draft-delete listener.
        if (holder.getLayoutPosition() == 0) {
            if (onDraftDeleteItem != null)
                onDraftDeleteItem.onDraftDelete();
        }
    }
}
