package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.JsonUtils;
import java.util.ArrayList;
import java.util.List;

public class DirectBillingActivity extends BaseActivity {

    /**
     * Only the element at index 0 is read by the unit conversion below.
     */
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    /**
     * 与当前保存选择data的 List 深拷贝
     */
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    /**
     * 草稿单id
     */
    private long draftId;


    private String accountsDate;

    /**
     * 虚拟仓库
     */
    private int billType;

    private double receivableTotal;


    /**
     * 验证信息，单位转换
     */
    private void validateAndConvertUnits() {
        // 虚拟仓库不能量化细码
        if (billType == 1) {
            // A virtual-warehouse bill (billType 1) is rejected before validation, so nothing is
            // converted or recalculated.
            showToast("使用虚拟仓库不能量化细码");
            return;
        }

        // 校验所有item的基础数据 ，产品、颜色、库存，
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            if (orderList.get(0).getProductList().get(i).getProductId() == 0) {
                showToast("请先选择产品");
                return;
            }

            if (orderList.get(0).getProductList().get(i).getProductColorId() == 0) {
                showToast("请选择产品颜色");
                return;
            }

            if (orderList.get(0).getProductList().get(i).getItemList() == null || orderList.get(0).getProductList().get(i).getItemList().size() == 0) {
                showToast("请选择产品库存");
                return;
            }
        }

        // Each item's current unit is compared with its product's unitBefore. If they are equal,
        // the item is still in its saved unit and is converted. If they differ, it was converted
        // earlier and is reverted, so calling this again toggles back.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            // 如果单位不一致，先还原
            String unitBefore = orderList.get(0).getProductList().get(i).getUnitBefore();
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                if ("米".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    if ("米".equals(unitBefore)) {
                        orderList.get(0).getProductList().get(i).setUnitName("码");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                        // 1 m is 1.0936 yd, so 100 m stands for 109.36 yd. The label number is set
                        // first because the number and the settle number are then copied from it.
                        String rateValue = String.valueOf(1.0936);
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);
                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), rateValue));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        // When the bill is not a saved draft (draftId 0), the product at index i
                        // is replaced from the matching product in selectedOrders instead of being
                        // reverted item by item. This requires selectedOrders to hold order 0 with
                        // a product at the same index. The break then skips the rest of this
                        // product's items.
                        if (draftId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(selectedOrders.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            // This reverts to the saved unit. If unitBefore is neither 码 nor 公斤,
                            // the unit names keep their current values while the quantities below
                            // are still reset to the raw value.
                            if ("码".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("码");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                                String rateValue = String.valueOf(0.9144);
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);

                            } else if ("公斤".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            }
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                            // Marks the item as being back in its saved unit, so the next call
                            // converts it again.
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                } else if ("码".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    if ("码".equals(unitBefore)) {
                        orderList.get(0).getProductList().get(i).setUnitName("米");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                        // 单位转换，码转米
                        String rateValue = String.valueOf(0.9144);
                        // 1 yd is 0.9144 m, so 100 yd stands for 91.44 m. This is roughly the
                        // reciprocal of the factor used in the meter branch.
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);
                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), rateValue));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        if (draftId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(selectedOrders.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            if ("米".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("米");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                                String rateValue = String.valueOf(1.0936);
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);

                            } else if ("公斤".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            }
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                } else if ("公斤".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    if ("公斤".equals(unitBefore)) {
                        // Weight items convert to meters for rateType 1 and to yards for rateType
                        // 2. For any other rateType the unit names stay 公斤, but the item is still
                        // marked converted and the product rate is applied.
                        if (orderList.get(0).getProductList().get(i).getRateType() == 1) {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                            orderList.get(0).getProductList().get(i).setUnitName("米");
                        } else if (orderList.get(0).getProductList().get(i).getRateType() == 2) {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                            orderList.get(0).getProductList().get(i).setUnitName("码");
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                        // Unlike the length branches, the factor here is the product's own
                        // rateValue, not a fixed constant.
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());

                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), orderList.get(0).getProductList().get(i).getRateValue()));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                    } else {
                        if (draftId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(selectedOrders.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                }

            }
        }
        // 重新计算合计
        recalculateTotals();

    }

}
