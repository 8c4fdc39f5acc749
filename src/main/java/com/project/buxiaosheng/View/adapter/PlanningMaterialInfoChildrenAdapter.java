/*
 * Binds each production-material row of a pricing plan, where the product and colour pickers write
 * straight into the bound item and three text watchers keep the planned quantity, planning unit
 * and conversion rate in step with it. The planning unit of the chosen product is compared with
 * the production unit shared by the whole adapter. Yard and metre convert at a fixed rate,
 * kilogram against either needs a typed rate, and matching or other units hide the conversion row.
 * Watchers are attached once per recycled view and look up their item by the row's current layout
 * position. Each planned-quantity edit ends by calling the listener, if one is set.
 */
package com.project.buxiaosheng.View.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.buxiaosheng.Entity.PricingPlanningEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.ColorPickerPopup;
import com.project.buxiaosheng.View.pop.ProductSelectPopup;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

public class PlanningMaterialInfoChildrenAdapter extends BaseQuickAdapter<PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean, BaseViewHolder> {
    /**
     * Listener called after each planned-quantity edit; stays null until setOnPlannedChange is
     * called, and is null-checked before use.
     */
    private PlannedChangeListener onPlannedChange;
    /**
     * Production unit shared by every row; each bind writes it into the item, and the unit watcher
     * compares each row's planning unit against it to pick the conversion case.
     */
    private String unitName;

    public PlanningMaterialInfoChildrenAdapter(@Nullable List<PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean> data, String unitName) {
        super(R.layout.item_planning_material_child,data);
        this.unitName = unitName;
    }

    /**
     * 设置输入规划的变化后的监听方法
     * @param onPlannedChange 监听数据
     */
    public void setOnPlannedChange(PlannedChangeListener onPlannedChange) {
        this.onPlannedChange = onPlannedChange;
    }


    /**
     * 单位的转化方法
     * @param planned 规划数量
     * @param isMul true为相乘，否则相除
     * @return 转化后的数量
     */
    private String handlerConversionNum(String planned,String rate,boolean isMul) {
        // rate is the row's rateValue; both strings go to NumberUtils with 4 as the last argument,
        // e.g. planned "10", rate "0.9144", isMul false calls divide("10","0.9144",4).
        if (isMul) {
            return NumberUtils.multiply(planned,rate,4);
        }else {
            return NumberUtils.divide(planned,rate,4);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean item) {
        TextView tvPlanningUnit = helper.getView(R.id.tv_item_material_child_planning_unit);
        TextView tvTitleOne = helper.getView(R.id.tv_item_material_child_title_one);
        TextView tvTitleTwo = helper.getView(R.id.tv_item_material_child_title_two);
        EditText etConversionNum = helper.getView(R.id.et_item_material_child_num);
        TextView tvTitleThree = helper.getView(R.id.tv_item_material_child_title_three);
        TextView tvConversionNum = helper.getView(R.id.tv_item_material_child_conversion);
        EditText etPlanned = helper.getView(R.id.et_item_material_child_planning);
        // Overwritten on every bind so each item carries the adapter's production unit, whatever
        // it held before.
        item.setUnit(unitName);
        // Label counts from 1 by layout position, so position 0 shows 投产物料1; after a delete,
        // notifyDataSetChanged rebinds and renumbers the rows.
        helper.setText(R.id.tv_item_material_child_count, String.format(Locale.getDefault(),"投产物料%d", helper.getLayoutPosition() + 1))
                .setText(R.id.tv_item_material_child_product, item.getProductName())
                .setText(R.id.tv_item_material_child_color, item.getProductColorName());
        helper.getView(R.id.ll_item_material_child_del).setOnClickListener(
                v -> {
                    // At least one row must stay: with a single row only a toast is shown;
                    // otherwise the item at the current position is removed and all rows rebind,
                    // so the positions the watchers read stay correct.
                    if (mData.size() == 1) {
                        ToastUtils.show(mContext, "至少保留一个投产物料");
                    }else {
                        mData.remove(helper.getLayoutPosition());
                        notifyDataSetChanged();
                    }
                }
        );
        //点击选择产品弹出选择产品框
        helper.getView(R.id.ll_item_material_child_product).setOnClickListener(
                v -> {
                    ProductSelectPopup pop = new ProductSelectPopup(mContext);
                    pop.show(helper.itemView, Gravity.END);
                    pop.setOnProductSelectListener(productListEntity -> {
                        // Choosing a product resets the colour to id 0 and an empty name, because
                        // the colour belonged to the previous product; the product's own unit
                        // becomes unitBefore, and conversion is flagged when it differs from the
                        // production unit.
                        item.setProductId(productListEntity.getId());
                        item.setProductName(productListEntity.getName());
                        item.setUnit(this.unitName);
                        item.setUnitBefore(productListEntity.getUnitName());
                        item.setProductColorId(0);
                        item.setProductColorName("");
                        item.setConversion(!this.unitName.equals(productListEntity.getUnitName()));
                        // Setting this text fires the planning-unit watcher below, which redoes
                        // the conversion setup for the new unit.
                        tvPlanningUnit.setText(productListEntity.getUnitName());
                        helper.setText(R.id.tv_item_material_child_product,productListEntity.getName())
                                .setText(R.id.tv_item_material_child_color,"");
                    });
                }
        );
        helper.getView(R.id.ll_item_material_child_color).setOnClickListener(
                v -> {
                    // The colour popup receives the item's product id, so a product should be
                    // chosen first; a selection updates only the item and the colour label.
                    ColorPickerPopup pop = new ColorPickerPopup(mContext,item.getProductId());
                    pop.showAtLocation(helper.itemView,Gravity.END,0,0);
                    pop.setOnColorSelectListener(color -> {
                        item.setProductColorId(color.getId());
                        item.setProductColorName(color.getName());
                        helper.setText(R.id.tv_item_material_child_color,color.getName());
                    });
                }
        );
        //如果没有设置过规划单位的文本变化监听事件，则进行赋值
        if ((!(tvPlanningUnit.getTag() instanceof TextWatcherAdapter))) {
            TextWatcherAdapter watcherAdapter = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Looked up by current layout position rather than the captured item, so a
                    // recycled view's watcher writes to whichever item the row shows now.
                    PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean item = mData.get(helper.getLayoutPosition());
                    //规划单位变化后，判断是否与生产单位一致，如果不一致，则显示换算
                    switch (tvPlanningUnit.getText().toString()) {
                        case "码":
                            switch (unitName) {
                                case "米":
                                    //码与米使用固定换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("码=");
                                    tvTitleTwo.setText("米");
                                    etConversionNum.setEnabled(false);
                                    // Setting this text fires the rate watcher, which stores
                                    // 0.9144 as rateValue and recomputes plannedBefore.
                                    etConversionNum.setText("0.9144");
                                    tvTitleThree.setText("米=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"码"));
                                    break;
                                case "公斤":
                                    //需要手动输入换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("公斤=");
                                    tvTitleTwo.setText("码");
                                    etConversionNum.setEnabled(true);
                                    // isMul true makes the conversion multiply planned by the rate
                                    // instead of dividing.
                                    item.setMul(true);
                                    tvTitleThree.setText("公斤=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"码"));
                                    break;
                                default:
                                    //不做换算
                                    mData.get(helper.getLayoutPosition()).setPlanned(item.getPlannedBefore());
                                    tvConversionNum.setText("");
                                    tvTitleThree.setText("码");
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.GONE);
                                    item.setConversion(false);
                                    etConversionNum.setEnabled(false);
                                    item.setRateValue("1");
                                    tvTitleTwo.setText("");
                                    break;
                            }
                            break;
                        case "米":
                            switch (unitName) {
                                case "码":
                                    //米与码使用固定换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("米=");
                                    tvTitleTwo.setText("码");
                                    etConversionNum.setEnabled(false);
                                    etConversionNum.setText("1.0936");
                                    tvTitleThree.setText("码=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"米"));
                                    break;
                                case "公斤":
                                    //需要手动输入换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("公斤=");
                                    tvTitleTwo.setText("米");
                                    etConversionNum.setEnabled(true);
                                    item.setMul(true);
                                    tvTitleThree.setText("公斤=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"米"));
                                    break;
                                default:
                                    //不做换算
                                    mData.get(helper.getLayoutPosition()).setPlanned(item.getPlannedBefore());
                                    tvConversionNum.setText("");
                                    tvTitleThree.setText("米");
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.GONE);
                                    item.setConversion(false);
                                    etConversionNum.setEnabled(false);
                                    item.setRateValue("1");
                                    tvTitleTwo.setText("");
                                    break;
                            }
                            break;
                        case "公斤":
                            switch (unitName) {
                                // These kilogram branches enable rate input but leave isMul as the
                                // item already has it.
                                case "米":
                                    //需要手动输入换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("公斤=");
                                    tvTitleTwo.setText("米");
                                    tvTitleThree.setText("米=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"公斤"));
                                    etConversionNum.setEnabled(true);
                                    break;
                                case "码":
                                    //需要手动输入换算率
                                    item.setConversion(true);
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.VISIBLE);
                                    tvTitleOne.setText("公斤=");
                                    tvTitleTwo.setText("码");
                                    tvTitleThree.setText("码=");
                                    tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),"公斤"));
                                    etConversionNum.setEnabled(true);
                                    break;
                                default:
                                    //不做换算
                                    mData.get(helper.getLayoutPosition()).setPlanned(item.getPlannedBefore());
                                    tvConversionNum.setText("");
                                    helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.GONE);
                                    item.setConversion(false);
                                    etConversionNum.setEnabled(false);
                                    item.setRateValue("1");
                                    tvTitleThree.setText("公斤");
                                    tvTitleTwo.setText("");
                                    break;
                            }
                            break;
                        // Any planning unit other than 码, 米 or 公斤, empty text included, is treated
                        // as needing no conversion.
                        default:
                            //不做换算
                            mData.get(helper.getLayoutPosition()).setPlanned(item.getPlannedBefore());
                            tvConversionNum.setText("");
                            helper.getView(R.id.ll_item_material_child_conversion_container).setVisibility(View.GONE);
                            item.setConversion(false);
                            etConversionNum.setEnabled(false);
                            item.setRateValue("1");
                            tvTitleTwo.setText("");
                            break;
                    }
                }
            };
            tvPlanningUnit.addTextChangedListener(watcherAdapter);
            tvPlanningUnit.setTag(watcherAdapter);
        }
        //如果没有设置过换算率的文本变化监听事件，则进行赋值
        if ((!(etConversionNum.getTag() instanceof TextWatcherAdapter))) {
            TextWatcherAdapter watcherAdapter = new TextWatcherAdapter(4){
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean item = mData.get(helper.getLayoutPosition());
                    // Stores the typed rate and recomputes plannedBefore from planned using isMul,
                    // whatever the conversion flag says; the label is refreshed only when
                    // conversion is on, and the planned listener is not called here.
                    item.setRateValue(s.toString());
                    mData.get(helper.getLayoutPosition()).setPlannedBefore(handlerConversionNum(item.getPlanned(),item.getRateValue(),item.isMul()));
                    if (item.isConversion()) {
                        tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),item.getUnitBefore()));
                    }
                }
            };
            etConversionNum.addTextChangedListener(watcherAdapter);
            etConversionNum.setTag(watcherAdapter);
        }
        //如果没有设置过规划数量的文本变化监听事件，则进行赋值
        if ((!(etPlanned.getTag() instanceof TextWatcherAdapter))) {
            TextWatcherAdapter watcherAdapter = new TextWatcherAdapter(4){
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean item = mData.get(helper.getLayoutPosition());
                    // With conversion on, plannedBefore becomes the converted value, e.g. "10" at
                    // rate "0.9144" with isMul false is divided; without it, plannedBefore simply
                    // mirrors planned.
                    mData.get(helper.getLayoutPosition()).setPlanned(s.toString());
                    if (item.isConversion()) {
                        mData.get(helper.getLayoutPosition()).setPlannedBefore(handlerConversionNum(s.toString(),item.getRateValue(),item.isMul()));
                        tvConversionNum.setText(String.format("%s%s",item.getPlannedBefore(),item.getUnitBefore()));
                    }else {
                        mData.get(helper.getLayoutPosition()).setPlannedBefore(s.toString());
                    }
                    if (onPlannedChange != null) {
                        onPlannedChange.onPlannedChanged();
                    }
                }
            };
            etPlanned.addTextChangedListener(watcherAdapter);
            etPlanned.setTag(watcherAdapter);
        }
        // Order matters: the unit goes first so its watcher sets the conversion flag, isMul and
        // rate before the planned text fires its watcher; the rate comes last and re-applies the
        // item's stored rate through the rate watcher.
        tvPlanningUnit.setText(item.getUnitBefore());
        etPlanned.setText(item.getPlanned());
        etConversionNum.setText(item.getRateValue());
    }


    /**
     * 规划数量变化后的回调借口
     */

    public interface PlannedChangeListener {
        /**
         * Fired after every planned-quantity change, including ones raised by setText while a row
         * is being bound.
         */
        void onPlannedChanged();
    }
}
