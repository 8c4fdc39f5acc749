/*
 * Binds each chargeback row, keeps its derived figures in step with edits, and opens popups to
 * pick product, color and stock. The summed values of a row's picks feed its out number and, while
 * canUpdate is true, its settlement number. The refund is price times settlement number. The
 * nested FactoryChargeBackChildAdapter edits the row's own item list and calls back here to re-sum
 * it. Every bind first detaches the text watchers stored in the EditText tags, writes the values,
 * then attaches fresh watchers, so only user typing reaches the data and the EventBus posts.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.FactoryChargebackEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ColorPickerPopup;
import com.project.buxiaosheng.View.pop.ProductSelectPopup;
import com.project.buxiaosheng.View.pop.StockSelectPopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Adapter for the editable lines of a factory chargeback. Each row holds a product, a color, a
 * price and a nested list of stock picks, plus settlement and refund figures derived from them.
 * Rows are edited in place in mData, and document totals are refreshed through the EventBus tags
 * "update_total" and "update_price".
 * Row layout: {@code R.layout.item_factory_charge_back}.
 */
public class FactoryChargeBackAdapter extends BaseQuickAdapter<FactoryChargebackEntity, BaseViewHolder> {
    /**
     * View that the product, color and stock popups are shown against.
     */
    private View mRootView;
    /**
     * Set once in the constructor; it hides delete and add, and makes product and color taps do
     * nothing.
     */
    private boolean isApproval = false;//为true时只读，不可编辑

    public FactoryChargeBackAdapter(int layoutResId, @Nullable List<FactoryChargebackEntity> data, View rootView, boolean approval) {
        super(layoutResId, data);
        this.mRootView = rootView;
        this.isApproval = approval;
    }

    /**
     * Row data are read through mData at the holder's layout position at the moment each handler
     * runs, not through the item captured at bind time.
     */
    @Override
    protected void convert(BaseViewHolder helper, FactoryChargebackEntity item) {
        ImageView iv_extra_arrow = helper.getView(R.id.iv_extra_arrow);
        View ll_firm = helper.getView(R.id.ll_firm);
        TextView tv_product_name = helper.getView(R.id.tv_product_name);
        TextView tv_color = helper.getView(R.id.tv_color);
        TextView tv_unit = helper.getView(R.id.tv_unit);
        TextView tv_out_num = helper.getView(R.id.tv_out_num);
        TextView tv_value = helper.getView(R.id.tv_value);
        TextView tv_amount = helper.getView(R.id.tv_amount);
        EditText et_price = helper.getView(R.id.et_price);
        EditText et_settlement_num = helper.getView(R.id.et_settlement_num);
        RecyclerView recycler_view = helper.getView(R.id.recycler_view);
        ImageView iv_add = helper.getView(R.id.iv_add);
        TextView tv_refund_amount = helper.getView(R.id.tv_refund_amount);
        TextView tv_extra_info = helper.getView(R.id.tv_extra_info);
        LinearLayout ll_delete = helper.getView(R.id.ll_delete);
        LinearLayout ll_extra_info = helper.getView(R.id.ll_extra_info);
        // The delete action is hidden in approval mode.
        ll_delete.setVisibility(isApproval ? View.GONE : View.VISIBLE);
        ll_delete.setOnClickListener(v -> {
            // With a single row left, deletion is refused with a toast, so the last row cannot be
            // removed.
            if (mData.size() == 1) {
                ToastUtils.show(mContext, "最少保留一条");
            } else {
                // Removes at the layout position and rebinds all rows, since every later row moves
                // up by one.
                mData.remove(helper.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
        tv_product_name.setText(item.getProductName());//设置商品名称
        // The watchers of the row's last bind go before its values are shown, so showing them posts
        // nothing and does not mark the settlement number as typed.
        et_price.removeTextChangedListener((TextWatcher) et_price.getTag());
        et_settlement_num.removeTextChangedListener((TextWatcher) et_settlement_num.getTag());
        et_price.setText(item.getPrice());
        tv_color.setText(item.getProductColorName());//设置颜色
        tv_unit.setText(item.getUnitName());//设置单位名称
        // A fresh layout manager and child adapter are made on each bind, so the nested list shows
        // this row's current picks.
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));//初始化RecyclerView
        recycler_view.setNestedScrollingEnabled(false);
        // A null list is replaced so that the child adapter and the sums below have a list to work
        // on. The child adapter is handed this same list, so its edits and removals change the row
        // directly.
        if (item.getItemList() == null) {
            mData.get(helper.getLayoutPosition()).setItemList(new ArrayList<>());
        }
        FactoryChargeBackChildAdapter adapter = new FactoryChargeBackChildAdapter(R.layout.item_factory_return_detail_child, mData.get(helper.getLayoutPosition()).getItemList());//初始化适配器
        adapter.bindToRecyclerView(recycler_view);
        // Called by the child after a value edit or removal. It re-sums the picks (values 10 and
        // 15.5 give 25.5) and makes that sum the out number, the settlement number and the refund
        // base.
        adapter.setOnNumChangeListener(() -> {//监听件数数据的变化
            String totalNumber = "0", value = "0";
            for (int i = 0; i < item.getItemList().size(); i++) {
                value = NumberUtils.add(value, item.getItemList().get(i).getValue());
                totalNumber = NumberUtils.add(totalNumber, item.getItemList().get(i).getNumber());
            }
            tv_out_num.setText(totalNumber);//件数
            tv_value.setText(value);//数值
            tv_amount.setText(value);
            // The settlement watcher is attached by now, so this write fires it. The watcher
            // stores the settlement number, posts update_price and sets canUpdate to false, and
            // the lines below store the same figures again.
            et_settlement_num.setText(value);
            mData.get(helper.getLayoutPosition()).setOutNumber(value);
            mData.get(helper.getLayoutPosition()).setSettlementNum(value);
            mData.get(helper.getLayoutPosition()).setRefundAmount(NumberUtils.multiply(mData.get(helper.getLayoutPosition()).getPrice(), mData.get(helper.getLayoutPosition()).getSettlementNum(), 1));//计算金额
            // This must come after the settlement write above. Otherwise the watcher's false would
            // stick, and later binds would keep the stored settlement number instead of
            // re-summing.
            mData.get(helper.getLayoutPosition()).setCanUpdate(true);
            EventBus.getDefault().post("", "update_total");//消息通知，更新单据总数据
        });
        // INVISIBLE, not GONE, so the add button still takes up its space in approval mode.
        iv_add.setVisibility(isApproval ? View.INVISIBLE : View.VISIBLE);
        iv_add.setOnClickListener(v -> {
            // An id of 0 means nothing has been chosen yet; the color check below uses the same
            // rule.
            if (mData.get(helper.getLayoutPosition()).getProductId() == 0) {//判断是否选择了产品
                ToastUtils.show(mContext, "请先选择产品");
                return;
            }
            if (mData.get(helper.getLayoutPosition()).getProductColorId() == 0) {//判断是否选择了颜色
                ToastUtils.show(mContext, "请选择颜色");
                return;
            }
            // Collects each stock id already picked in this row, each followed by a comma, and
            // passes that text to StockSelectPopup.
            StringBuilder stockBuilder = new StringBuilder("");//设置已选择过的库存id
            if (mData.get(helper.getLayoutPosition()).getItemList() != null && mData.get(helper.getLayoutPosition()).getItemList().size() > 0) {
                for (int i = 0; i < mData.get(helper.getLayoutPosition()).getItemList().size(); i++) {//获取已选择的id
                    stockBuilder.append(mData.get(helper.getLayoutPosition()).getItemList().get(i).getStockId());
                    stockBuilder.append(",");
                }
                stockBuilder.substring(0, stockBuilder.length() - 1);
            }
            //打开库存选择
            StockSelectPopup stockSelectPopup = new StockSelectPopup(mContext, mData.get(helper.getLayoutPosition()).getProductId(), mData.get(helper.getLayoutPosition()).getProductColorId(), stockBuilder.toString(), 0);
            // Adds only picks whose stock id is not yet in the row. With stock 7 held and 7 and 9
            // confirmed, only 9 is added. A new pick's number and value both start from the
            // stock's value.
            stockSelectPopup.setOnComfirmListener(list -> {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {//获取选择后的数据
                        boolean isSelected = false;
                        for (int j = 0; j < mData.get(helper.getLayoutPosition()).getItemList().size(); j++) {//找到不相同的id
                            if (mData.get(helper.getLayoutPosition()).getItemList().get(j).getStockId() == list.get(i).getStockId()) {
                                isSelected = true;
                            }
                        }
                        if (!isSelected) {//若不相同，则添加
                            FactoryChargebackEntity.ItemListBean bean = new FactoryChargebackEntity.ItemListBean();
                            bean.setValue(list.get(i).getValue());
                            bean.setNumber(list.get(i).getValue());
                            bean.setHouseName(list.get(i).getHouseName());
                            bean.setStockId(list.get(i).getStockId());
                            bean.setTotal(list.get(i).getTotal());
                            bean.setBatchNumber(list.get(i).getBatchNum());
                            bean.setHouseId(list.get(i).getHouseId());
                            mData.get(helper.getLayoutPosition()).getItemList().add(bean);
                        }
                    }
                    // Setting canUpdate to true makes the rebind below reset the settlement number
                    // to the new summed value. An empty or null confirm changes nothing.
                    mData.get(helper.getLayoutPosition()).setCanUpdate(true);
                    adapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    EventBus.getDefault().post("", "update_total");//消息通知，更新单据总数据
                }
            });
            stockSelectPopup.show(mRootView, Gravity.END);
        });
        // Restores the figures on every bind. Out number, value and amount show the sums. The
        // settlement number follows the sum only while canUpdate is true, so a number the user
        // typed survives rebinds.
        if (item.getItemList() != null && item.getItemList().size() > 0) {
            String totalNumber = "0", value = "0";
            for (int i = 0; i < item.getItemList().size(); i++) {
                totalNumber = NumberUtils.add(totalNumber, item.getItemList().get(i).getNumber());
                value = NumberUtils.add(value, item.getItemList().get(i).getValue());
            }
            tv_out_num.setText(totalNumber);//件数
            tv_value.setText(value);//数值
            tv_amount.setText(value);
            if (item.isCanUpdate()) {//若可以更新数据，则设置实际数值
                et_settlement_num.setText(value);
                mData.get(helper.getLayoutPosition()).setSettlementNum(value);
            } else {//否则直接显示已有的结算数量
                et_settlement_num.setText(item.getSettlementNum());
            }
            mData.get(helper.getLayoutPosition()).setOutNumber(value);
            // The refund is recomputed from the stored price and settlement number; price 2.5 and
            // settlement 10 give a refund worth 25.
            mData.get(helper.getLayoutPosition()).setRefundAmount(NumberUtils.multiply(mData.get(helper.getLayoutPosition()).getPrice(), mData.get(helper.getLayoutPosition()).getSettlementNum(), 1));
        } else {
            // Without picks, every figure is reset to zero, including any typed settlement number
            // and the refund.
            tv_out_num.setText(String.valueOf(0));
            tv_value.setText(String.valueOf(0));
            tv_amount.setText(String.valueOf(0));
            et_settlement_num.setText(String.valueOf(0));
            mData.get(helper.getLayoutPosition()).setSettlementNum("0");
            mData.get(helper.getLayoutPosition()).setOutNumber("0");
            mData.get(helper.getLayoutPosition()).setRefundAmount("0");
        }
        // Toggles the extended info block and swaps the label and arrow to match.
        ll_extra_info.setOnClickListener(v -> {
            if (ll_firm.getVisibility() == View.VISIBLE) {
                ll_firm.setVisibility(View.GONE);
                tv_extra_info.setText("扩展信息");
                iv_extra_arrow.setImageResource(R.mipmap.arrow_down);
            } else {
                ll_firm.setVisibility(View.VISIBLE);
                tv_extra_info.setText("隐藏信息");
                iv_extra_arrow.setImageResource(R.mipmap.arrow_up);
            }
        });
        // Product and color taps are ignored in approval mode.
        tv_product_name.setOnClickListener(v -> {
            if (!isApproval) {
                //打开产品选择
                ProductSelectPopup productSelectPopup = new ProductSelectPopup(mContext);
                // A new product clears the color, the picks, the price and all totals. It sets
                // canUpdate so that the settlement number again follows the picks.
                productSelectPopup.setOnProductSelectListener(p -> {   //设置选择后回调
                    mData.get(helper.getLayoutPosition()).setProductId(p.getId());
                    mData.get(helper.getLayoutPosition()).setProductName(p.getName());
                    mData.get(helper.getLayoutPosition()).setUnitName(p.getUnitName());
                    mData.get(helper.getLayoutPosition()).setProductColorId(0);
                    mData.get(helper.getLayoutPosition()).setProductColorName("");
                    if (mData.get(helper.getLayoutPosition()).getItemList() != null) {
                        mData.get(helper.getLayoutPosition()).getItemList().clear();
                    } else {
                        mData.get(helper.getLayoutPosition()).setItemList(new ArrayList<>());
                    }
                    mData.get(helper.getLayoutPosition()).setOutNumber("0");
                    mData.get(helper.getLayoutPosition()).setPrice("0");
                    mData.get(helper.getLayoutPosition()).setRefundAmount("0");
                    mData.get(helper.getLayoutPosition()).setSettlementNum("0");
                    mData.get(helper.getLayoutPosition()).setCanUpdate(true);
                    notifyDataSetChanged();
                });
                productSelectPopup.show(mRootView, Gravity.END);
            }
        });
        tv_color.setOnClickListener(v -> {
            if (!isApproval) {
                // Colors are looked up for the chosen product, so a product is required first.
                if (item.getProductId() == 0) {
                    ToastUtils.show(mContext, "请先选择品名");
                    return;
                }
                //颜色选择器弹窗
                ColorPickerPopup colorPickerPopup = new ColorPickerPopup(mContext, item.getProductId());
                // A new color empties the picks and zeroes the totals but keeps the price;
                // canUpdate is left as it is.
                colorPickerPopup.setOnColorSelectListener(f -> {//监听选择回调
                    mData.get(helper.getLayoutPosition()).setProductColorId(f.getId());
                    mData.get(helper.getLayoutPosition()).setProductColorName(f.getName());
                    if (mData.get(helper.getLayoutPosition()).getItemList() != null) {
                        mData.get(helper.getLayoutPosition()).getItemList().clear();
                    } else {
                        mData.get(helper.getLayoutPosition()).setItemList(new ArrayList<>());
                    }
                    mData.get(helper.getLayoutPosition()).setOutNumber("0");
                    mData.get(helper.getLayoutPosition()).setRefundAmount("0");
                    mData.get(helper.getLayoutPosition()).setSettlementNum("0");
                    notifyDataSetChanged();
                });
                colorPickerPopup.showAtLocation(mRootView, Gravity.END, 0, 0);
            }
        });

        // Stores the typed price, posts update_price and recomputes the refund shown in this row;
        // super runs TextWatcherAdapter's own handling first.
        TextWatcher priceWatcher = new TextWatcherAdapter(2) {//监听单价的变化
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mData.get(helper.getLayoutPosition()).setPrice(s.toString());
                EventBus.getDefault().post("", "update_price");//消息通知，更新单据总价
                mData.get(helper.getLayoutPosition()).setRefundAmount(NumberUtils.multiply(mData.get(helper.getLayoutPosition()).getPrice(), mData.get(helper.getLayoutPosition()).getSettlementNum(), 1));
                tv_refund_amount.setText(mData.get(helper.getLayoutPosition()).getRefundAmount());
            }
        };
        et_price.addTextChangedListener(priceWatcher);
        // Kept in the tag so the next bind of this view can detach the watcher before writing
        // values.
        et_price.setTag(priceWatcher);
        TextWatcher settlementWatcher = new TextWatcherAdapter(1) {//监听结算数量的变化
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mData.get(helper.getLayoutPosition()).setSettlementNum(s.toString());
                EventBus.getDefault().post("", "update_price");//消息通知，更新单据总价
                mData.get(helper.getLayoutPosition()).setRefundAmount(NumberUtils.multiply(mData.get(helper.getLayoutPosition()).getPrice(), mData.get(helper.getLayoutPosition()).getSettlementNum(), 1));
                // Typing a settlement number turns canUpdate off, so later rebinds show the typed
                // figure instead of the sum, until a pick change turns it back on.
                mData.get(helper.getLayoutPosition()).setCanUpdate(false);
                tv_refund_amount.setText(mData.get(helper.getLayoutPosition()).getRefundAmount());
            }
        };
        et_settlement_num.addTextChangedListener(settlementWatcher);
        et_settlement_num.setTag(settlementWatcher);
        // Shows the refund worked out above for this bind.
        tv_refund_amount.setText(mData.get(helper.getLayoutPosition()).getRefundAmount());
    }
}
