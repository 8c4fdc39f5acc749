/*
 * Binds each piece of one product on a direct billing order to an editable row showing stock code,
 * unit, piece count, outgoing number, warehouse and remark. Every edit writes straight into the
 * shared item list mData and posts an EventBus event tagged "update_total", and deletion also
 * posts "update_stock", so the host can recompute its figures. The unit picker converts every item
 * between 米, 码 and 公斤 using fixed factors or the product's rate. The outgoing-number dialog
 * reverses that conversion so each item's value stays in the stored unit. Both handlers share the
 * single field valueNum, so each one sets it before reading it.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.InputDialog;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Rows for one product's pieces on a direct billing order. Changing the unit on any row rewrites
 * every row, so the whole list always carries the unit chosen last.
 * Row layout: {@code R.layout.item_direct_quantification}.
 */
public class DirectQuantificationAdapter extends BaseQuickAdapter<DirectBillingOrderEntity.ProductListBean.ItemListBean, BaseViewHolder> {

    /**
     * Chooses which unit pairs the picker offers: 0 allows only 米 and 码 with fixed factors, 1
     * links 米 with 公斤 through rateValue, and 2 links 码 with 公斤 through rateValue.
     */
    private int rateType;
    private String rateValue;    //量化系数
    private TextView tvNum;
    /**
     * The unit the items' value fields are kept in. A conversion applies only when the chosen unit
     * differs from it; choosing this unit again restores the raw values.
     */
    private String unitBefore;

    private int index = -1;

    /**
     * Edit mode for the piece-count field: -1 leaves its enabled state as it is, 0 enables it only
     * for items whose storage type is 0, and 1 disables it.
     */
    private int type;

    /**
     * The last conversion factor, shared by all rows. Both the unit picker and the outgoing-number
     * dialog assign it before they read it, so a value left by another row is never used.
     */
    private double valueNum = 1;

    /**
     * The rate settings, stored unit and edit mode are captured once and read by every row this
     * adapter binds.
     */
    public DirectQuantificationAdapter(int layoutResId, @Nullable List<DirectBillingOrderEntity.ProductListBean.ItemListBean> data,
                                       TextView tvNum, int rateType, String rateValue, String unitBefore, int type) {
        super(layoutResId, data);
        this.rateType = rateType;
        this.rateValue = rateValue;
        this.tvNum = tvNum;
        this.unitBefore = unitBefore;
        this.type = type;
    }

    /**
     * Runs for each row as it is bound and attaches fresh listeners every time. Code that runs
     * later reads the row's position through helper.getLayoutPosition() at that moment, not at
     * bind time.
     */
    @Override
    protected void convert(BaseViewHolder helper, DirectBillingOrderEntity.ProductListBean.ItemListBean item) {
        TextView tv_product_id = helper.getView(R.id.tv_product_id);
        TextView tv_out_number = helper.getView(R.id.tv_out_number);
        TextView tv_unit_name = helper.getView(R.id.tv_unit_name);
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView tv_house_name = helper.getView(R.id.tv_house_name);
        ImageView iv_del = helper.getView(R.id.iv_del);
        tv_product_id.setText(item.getStock());
        tv_unit_name.setText(item.getUnitName());
        // A recycled row drops the watcher of its earlier binding before the total is shown.
        if (tv_number.getTag() instanceof TextWatcher) {
            tv_number.removeTextChangedListener((TextWatcher) tv_number.getTag());
        }
        // The count is set before this bind's watcher is attached further down, so binding itself
        // neither writes back into the list nor posts update_total.
        tv_number.setText(String.valueOf(item.getTotal()));

        switch (type) {
            case -1:
                break;
            case 0:
                if (item.getStorageType() == 0) {
                    tv_number.setEnabled(true);
                }
                break;
            case 1:
                tv_number.setEnabled(false);
                break;
        }
        // Changing the text here fires the row's watcher, which stores the total and posts
        // update_total. item.setTotal then stores the same number again.
        tv_number.setOnClickListener(v -> {
            InputDialog inputDialog = new InputDialog(mContext);
            inputDialog.setTitle("输入条数");
            inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputDialog.setCancelable(true);
            inputDialog.setNegativeButton((dialog, input) -> {
                inputDialog.dismiss();
            });
            inputDialog.setPositiveButton((dialog, input) -> {
                tv_number.setText(input);
                item.setTotal(Integer.parseInt(input));
                inputDialog.dismiss();
            });
            inputDialog.show();
        });
        tv_house_name.setText(item.getHouseName());
        iv_del.setOnClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setMessage("确认是否删除？");
            confirmDialog.setOnCancelListener(confirmDialog::dismiss);
            confirmDialog.setOnConfirmListener(() -> {
                // The row is removed at its current position. notifyDataSetChanged rebinds every
                // row, so the remaining rows pick up their new positions. Both events are then
                // posted so the host can refresh totals and stock.
                mData.remove(helper.getLayoutPosition());
                notifyDataSetChanged();
                EventBus.getDefault().post("", "update_total");
                EventBus.getDefault().post("", "update_stock");
            });
            confirmDialog.show();
        });
        // Builds the target list from the unit shown in the row. For example, 米 with rateType 0
        // offers only 码, and 米 with rateType 2 offers nothing. 公斤 with rateType 0 shows a toast
        // instead, and any other unit text opens no popup.
        tv_unit_name.setOnClickListener(v -> {
            //米/码
            List<SelectItem> dataList = new ArrayList<>();

            if (tv_unit_name.getText().toString().equals("米")) {
                if (rateType == 0) {
                    dataList.add(new SelectItem("码", 0));
                } else if (rateType == 1) {
                    dataList.add(new SelectItem("公斤", 5));
                }
            } else if (tv_unit_name.getText().toString().equals("码")) {
                if (rateType == 0) {
                    dataList.add(new SelectItem("米", 1));
                } else if (rateType == 2) {
                    dataList.add(new SelectItem("公斤", 4));
                }
            } else if (tv_unit_name.getText().toString().equals("公斤")) {
                if (rateType == 1) {
                    dataList.add(new SelectItem("米", 2));
                } else if (rateType == 2) {
                    dataList.add(new SelectItem("码", 3));
                } else {
                    ToastUtils.show(mContext, "当前产品并没有设置量化值");
                    return;
                }
            } else {
                return;
            }

            MaterielTypePopup materielTypePopup = new MaterielTypePopup(mContext, dataList);
            materielTypePopup.show();
            materielTypePopup.setOnItemSelectedListener(selectItem -> {
                switch (selectItem.getText()) {
                    case "米":
                        // Each branch rewrites every item, not only this row. It copies the
                        // converted labelNumber into numberAfter, number and settleNumber.
                        // canUpdateData is false on converted items and true once they are back in
                        // the stored unit.
                        valueNum = 0.9144;
                        tv_unit_name.setText("米");
                        // Values kept in 码 are multiplied by 0.9144; for example, 10 码 becomes 10
                        // × 0.9144 = 9.144 米.
                        if (rateType == 0 && unitBefore.equals("码")) {
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(true);
                                mData.get(i).setUnitName("米");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(NumberUtils.multiply(mData.get(i).getValue(), String.valueOf(valueNum)));
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(false);
                            }

                        } else if (rateType == 1 && unitBefore.equals("公斤")) {
                            // Here the rate counts 米 per 公斤; for example, rate "2.5" turns a value
                            // of 4 公斤 into 4 × 2.5 = 10 米.
                            if (!TextUtils.isEmpty(rateValue)) {
                                valueNum = NumberUtils.toDouble(rateValue);
                            } else {
                                valueNum = 1;
                            }
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(true);
                                mData.get(i).setUnitName("米");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(NumberUtils.multiply(mData.get(i).getValue(), String.valueOf(valueNum)));
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(false);
                            }
                        } else {
                            // No conversion applies here, for example when the values are already
                            // in 米. The raw value is copied through with factor 1 and the item is
                            // marked unconverted.
                            valueNum = 1;
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(false);
                                mData.get(i).setUnitName("米");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(mData.get(i).getValue());
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(true);
                            }
                        }
                        break;
                    case "码":
                        // Values kept in 米 are multiplied by 1.0936; for example, 10 米 becomes
                        // 10.936 码.
                        valueNum = 1.0936;
                        tv_unit_name.setText("码");
                        if (rateType == 0 && unitBefore.equals("米")) {
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(true);
                                mData.get(i).setUnitName("码");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(NumberUtils.multiply(mData.get(i).getValue(), String.valueOf(valueNum)));
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(false);
                            }
                        } else if (rateType == 2 && unitBefore.equals("公斤")) {
                            // Here the rate counts 码 per 公斤; for example, rate "2" turns 5 公斤 into
                            // 10 码.
                            if (!TextUtils.isEmpty(rateValue)) {
                                valueNum = NumberUtils.toDouble(rateValue);
                            } else {
                                valueNum = 1;
                            }
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(true);
                                mData.get(i).setUnitName("码");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(NumberUtils.multiply(mData.get(i).getValue(), String.valueOf(valueNum)));
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(false);
                            }
                        } else {
                            valueNum = 1;
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(false);
                                mData.get(i).setUnitName("码");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                mData.get(i).setLabelNumber(mData.get(i).getValue());
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(true);
                            }
                        }
                        break;
                    case "公斤":
                        //公斤
                        tv_unit_name.setText("公斤");
                        // Values stored in 公斤 come back raw; values stored in 米 or 码 are divided
                        // by the rate (米 or 码 per 公斤), which the outgoing-number dialog
                        // multiplies back.
                        if (rateType == 1 || rateType == 2) {
                            // With unitBefore 米 and rate "2.5", the factor is 1 / 2.5 = 0.4. A
                            // stored unit of 公斤 or an empty rate gives 1, which leaves the raw
                            // value. A rate of exactly 1 also yields 1 and is treated as
                            // unconverted.
                            valueNum = unitBefore.equals("公斤") || TextUtils.isEmpty(rateValue) ? 1 : 1 / NumberUtils.toDouble(rateValue);
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setConversion(valueNum != 1);
                                mData.get(i).setUnitName("公斤");
                                mData.get(i).setValueNum(String.valueOf(valueNum));
                                // The value is divided by the rate string rather than multiplied
                                // by valueNum; for example, 10 米 / 2.5 = 4 公斤.
                                mData.get(i).setLabelNumber(valueNum == 1 ? mData.get(i).getValue() : NumberUtils.divide(mData.get(i).getValue(), rateValue));
                                mData.get(i).setNumberAfter(mData.get(i).getLabelNumber());
                                mData.get(i).setNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setSettleNumber(mData.get(i).getLabelNumber());
                                mData.get(i).setCanUpdateData(valueNum == 1);
                            }

                        }
                        break;
                }
                // Redraws all rows so each shows the unit and figures just written into mData.
                notifyDataSetChanged();
            });
        });

        // The watcher is kept in the view's tag so the next bind of this recycled view can detach
        // it first. Clearing the field writes "0", which fires this watcher again, so update_total
        // is posted twice.
        tv_number.setTag(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {                       //有输入
                    mData.get(helper.getLayoutPosition()).setTotal(Integer.parseInt(s.toString()));
                } else {                                    //清空
                    tv_number.setText("0");
                    mData.get(helper.getLayoutPosition()).setTotal(0);
                }
                EventBus.getDefault().post("", "update_total");
            }
        });
        tv_number.addTextChangedListener((TextWatcher) tv_number.getTag());

        tv_out_number.setText(NumberUtils.format(1, item.getNumber()));
        // The typed figure is in the unit the row currently shows, which may differ from the
        // stored unit.
        tv_out_number.setOnClickListener(view -> {
            InputDialog inputDialog = new InputDialog(mContext);
            inputDialog.setTitle("输入出库数");
            inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputDialog.setCancelable(true);
            inputDialog.setMaxLength(1);
            inputDialog.setNegativeButton((dialog, input) -> {
                inputDialog.dismiss();
            });
            inputDialog.setPositiveButton((dialog, input) -> {
                tv_out_number.setText(input);

                // The typed figure replaces all displayed quantities as it stands, because it is
                // already in the displayed unit.
                mData.get(helper.getLayoutPosition()).setLabelNumber(input);
                mData.get(helper.getLayoutPosition()).setSettleNumber(input);
                mData.get(helper.getLayoutPosition()).setNumberAfter(input);
                mData.get(helper.getLayoutPosition()).setNumber(input);

                //如果是切换单位了
                if (mData.get(helper.getLayoutPosition()).isConversion()) {
                    //切换后的值
                    switch (mData.get(helper.getLayoutPosition()).getUnitName()) {
                        // These factors mirror the unit picker's and are worked out again here,
                        // because valueNum may still hold a factor set by another row or an
                        // earlier choice.
                        case "米":
                            if (unitBefore.equals("码")) {
                                valueNum = 0.9144;
                            } else if (unitBefore.equals("公斤")){
                                if (!TextUtils.isEmpty(rateValue)) {
                                    valueNum = NumberUtils.toDouble(rateValue);
                                } else {
                                    valueNum = 1;
                                }
                            } else {
                                valueNum = 1;
                            }
                            break;
                        case "码":
                            if (unitBefore.equals("米")) {
                                valueNum = 1.0936;
                            } else if (unitBefore.equals("公斤")){
                                if (!TextUtils.isEmpty(rateValue)) {
                                    valueNum = NumberUtils.toDouble(rateValue);
                                } else {
                                    valueNum = 1;
                                }
                            } else {
                                valueNum = 1;
                            }
                            break;
                        case "公斤":
                            if (unitBefore.equals("米") || unitBefore.equals("码")) {
                                if (!TextUtils.isEmpty(rateValue)) {
                                    valueNum = 1 / NumberUtils.toDouble(rateValue);
                                } else {
                                    valueNum = 1;
                                }
                            } else {
                                valueNum = 1;
                            }
                            break;
                        default:
                            valueNum = 1;
                            break;
                    }
                    //出库参考单值
                    String value = NumberUtils.divide(mData.get(helper.getLayoutPosition()).getLabelNumber(), String.valueOf(valueNum));
                    // Dividing by the factor puts the figure back in the stored unit. For example,
                    // 9.144 米 typed for items kept in 码 gives 9.144 / 0.9144 = 10 码, and 4 公斤 at
                    // rate 2.5 from 米 gives 4 / 0.4 = 10 米. Unconverted rows keep the input as
                    // their value.
                    mData.get(helper.getLayoutPosition()).setValue(value);
                } else
                    mData.get(helper.getLayoutPosition()).setValue(input);

                // Any manual entry reopens the row for updates, including a converted row.
                mData.get(helper.getLayoutPosition()).setCanUpdateData(true);

                mData.get(helper.getLayoutPosition()).setNumberAfter(mData.get(helper.getLayoutPosition()).getLabelNumber());
                mData.get(helper.getLayoutPosition()).setSettleNumber(mData.get(helper.getLayoutPosition()).getLabelNumber());
                // Only update_total is posted here; the item list itself keeps the same length.
                EventBus.getDefault().post("", "update_total");
                inputDialog.dismiss();
            });
            inputDialog.show();
        });
        helper.setText(R.id.tv_remark, item.getRemark());
    }
}
