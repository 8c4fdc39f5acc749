package com.project.buxiaosheng.View.activity.sales;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing a direct-billing order. orderList holds the orders being edited: totals,
 * images and warehouse lines come only from index 0, while the bank id also goes to index 1 and
 * every entry is sent on submit.
 */
public class DirectBillingActivity extends BaseActivity {

    /**
     * Most methods read index 0 without a size check, so this list must hold at least one order
     * before they run.
     */
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();

    /**
     * Zero means no customer is chosen, and submitOrder refuses to send.
     */
    private long customerId = 0;
    private long contactId;
    private int deliveryAddressId;
    /**
     * Zero means there is no order to update, and submitOrder stops before anything else.
     */
    private long draftId;

    private double receivableTotal;
    private double quota;
    /**
     * Stays 0 until a pay type is picked in choosePayType.
     */
    private long bankId = 0;
    private DirectBillingAdapter billingAdapter;


    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Joined with commas into the first order's imgs on submit.
     */
    private final List<String> imageUrls = new ArrayList<>();


    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    /**
     * Loads the pay list and opens a picker. Picking an entry copies its id to bankId and to the
     * first two orders, so orders past index 1 keep their old bank id.
     */
    private void choosePayType() {
        HashMap<String, Object> map = new HashMap<>();

        Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);


        compositeDisposable.add(new PayApi()
                .getPayList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onPayTypeSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<List<PayListEntity>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<PayListEntity>> response) {

                        switch (response.getCode()) {
                            case 200:
                                List<SelectItem> items = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    // Each entry shows the pay name and carries its id as the
                                    // selected value.
                                    items.add(new SelectItem(response.getData().get(i).getName(), response.getData().get(i).getId()));
                                }
                                MaterielTypePopup popup = new MaterielTypePopup(DirectBillingActivity.this.mContext, items);
                                popup.setOnItemSelectedListener(item -> {

                                    // A null pick leaves bankId and the label unchanged.
                                    if (item != null) {
                                        bankId = item.getValue();
                                        tvPayType.setText(item.getText());
                                        orderList.get(0).setBankId(bankId);
                                        if (orderList.size() > 1)
                                            orderList.get(1).setBankId(bankId);
                                    }


                                });

                                popup.show();
                                break;

                            default:
                                DirectBillingActivity.this.showToast(response.getMessage());
                                break;
                        }

                    }
                }, new ErrorConsumer(this)));

    }

    private final List<RoleEntity> roles;

    /**
     * Roles come from the "roles" extra when it holds JSON; otherwise they are fetched for the
     * button id in the "id" extra. An absent or zero id falls back to 25.
     */
    private void loadRoles() {
        String rolesString = getIntent().getStringExtra("roles");
        if (TextUtils.isEmpty(rolesString)) {
            HashMap<String, Object> map = new HashMap<>();
            int buttonId = getIntent().getIntExtra("id", 0);
            map.put("buttonId", buttonId == 0 ? 25 : buttonId);
            map.put("buttonType", 0);
            Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);
            compositeDisposable.add(new CommonApi()
                    .getButtonRoles(paramsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<List<RoleEntity>> response) {
                            // The fetched list replaces any roles already held. The JSON path
                            // appends instead.
                            roles.clear();
                            roles.addAll(response.getData());
                            applyRolePermissions();

                        }
                    }, new ErrorConsumer(this)));
        } else {
            roles.addAll(JsonUtils.fromJsonList(rolesString, RoleEntity.class));
            applyRolePermissions();
        }
    }

    private void showLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Rebuilds the first order's totals from its item rows. Settle and label numbers are formatted
     * to one decimal before they are summed. Each product's number becomes its settle subtotal,
     * and the receivable adds subtotal times price. For example, settle numbers 2 and 3.5 give a
     * subtotal of 5.5, and at price 10 that adds 55 to the receivable.
     */
    private void recalculateTotals() {
        String total_settle = "0";
        String total_fixed = "0";
        // Item totals are summed as ints, while the quantities are summed as strings through
        // NumberUtils.
        int total = 0;
        String total_quantity = "0";
        String receivable_price = "0";
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            String subtotal_settle = "0";
            for (int k = 0; k < orderList.get(0).getProductList().get(j).getItemList().size(); k++) {
                total += orderList.get(0).getProductList().get(j).getItemList().get(k).getTotal();
                total_quantity = NumberUtils.add(total_quantity, orderList.get(0).getProductList().get(j).getItemList().get(k).getValue());
                subtotal_settle = NumberUtils.add(subtotal_settle, NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                total_fixed = NumberUtils.add(total_fixed, NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getLabelNumber()));
            }
            total_settle = NumberUtils.add(total_settle, subtotal_settle);
            receivable_price = NumberUtils.add(receivable_price, NumberUtils.multiply(subtotal_settle, orderList.get(0).getProductList().get(j).getPrice(), 1));
            orderList.get(0).getProductList().get(j).setNumber(subtotal_settle);
        }
        orderList.get(0).setTotal(total);
        orderList.get(0).setSettleNumber(total_settle);
        orderList.get(0).setLabelNumber(total_fixed);
        orderList.get(0).setOutNumber(total_quantity);
        // Rounded to one decimal only after all products are added, so per-product products of
        // subtotal and price are not rounded on their own.
        orderList.get(0).setReceivablePrice(NumberUtils.format(1, receivable_price));
        // Arrears depend on the receivable just set, so this runs after it.
        refreshArrears();
        billingAdapter.notifyDataSetChanged();

    }

    /**
     * Checks the draft and the customer, builds one request entry per order plus warehouse lines
     * from the first order, checks the ship type and line count, then signs and sends. Any failed
     * check shows a toast and sends nothing.
     */
    private void submitOrder() {
        if (draftId == 0) {
            showToast("\u8ba2\u5355\u4fe1\u606f\u6709\u8bef");
            return;
        }
        if (customerId == 0) {
            showToast("\u8bf7\u8f93\u5165\u5ba2\u6237");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        // contactId is sent even when it is 0. deliveryAddressId below is sent only when non-zero.
        map.put("contactId", contactId);
        map.put("orderId", draftId);

        if (deliveryAddressId != 0) {
            map.put("deliveryAddressId", deliveryAddressId);
        }
        // Joins the URLs with commas and no trailing comma. An empty list gives an empty string.
        StringBuilder str = new StringBuilder();
        for (int j = 0; j < imageUrls.size(); j++) {
            str.append(imageUrls.get(j));
            if (j != imageUrls.size() - 1)
                str.append(",");
        }
        // This is written into the first order before the later checks, so it stays even if
        // submitting stops.
        orderList.get(0).setImgs(str.toString());
        List<RequestDirectBillOrderEntity> orderDetailList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            RequestDirectBillOrderEntity order = new RequestDirectBillOrderEntity();
            order.setArrearsPrice(orderList.get(i).getArrearsPrice());
            order.setLabelNumber(orderList.get(i).getLabelNumber());
            order.setBankId(orderList.get(i).getBankId());
            order.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            order.setImgs(orderList.get(i).getImgs());
            order.setOutNumber(orderList.get(i).getOutNumber());
            order.setReceivablePrice(orderList.get(i).getReceivablePrice());
            order.setRemark(orderList.get(i).getRemark());
            order.setSettleNumber(orderList.get(i).getSettleNumber());
            order.setSingleType(orderList.get(i).getSingleType());
            order.setTrimPrice(orderList.get(i).getTrimPrice());
            order.setType(orderList.get(i).getType());
            order.setTotal(orderList.get(i).getTotal());

            List<RequestDirectBillOrderEntity.ProductListBean> productList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                RequestDirectBillOrderEntity.ProductListBean product = new RequestDirectBillOrderEntity.ProductListBean();
                product.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                product.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                product.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                product.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                product.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());

                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                // number sums label numbers, not the item values, and both sums use the
                // one-decimal format.
                String number = "0";
                String settleNumber = "0";
                int subtotal = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean item = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    item.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // value and number are swapped between the local and the request entity
                    item.setValue(orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber());
                    item.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    item.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    item.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    item.setLabelNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber());
                    item.setSettleNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber());

                    itemList.add(item);

                    number = NumberUtils.add(number, NumberUtils.format(1, item.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, item.getSettleNumber()));

                    subtotal += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }

                // Replaces the total copied from the product above with the sum of its item
                // totals.
                product.setTotal(subtotal);
                product.setNumber(number);
                product.setSettleNumber(settleNumber);

                product.setItemList(itemList);

                productList.add(product);
            }
            order.setProductList(productList);

            orderDetailList.add(order);

        }
        map.put("orderDetailItems", JsonUtils.toJson(orderDetailList));


        // Warehouse lines come from the first order only. Their number is the local item value,
        // unlike the swapped request item.
        List<DirectBillingOutInfoEntity> orderHouseItemList = new ArrayList<>();
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            for (int k = 0; k < orderList.get(0).getProductList().get(j).getItemList().size(); k++) {
                DirectBillingOutInfoEntity entity = new DirectBillingOutInfoEntity();
                entity.setProductId(orderList.get(0).getProductList().get(j).getProductId());
                entity.setProductColorId(orderList.get(0).getProductList().get(j).getProductColorId());
                entity.setPrice(orderList.get(0).getProductList().get(j).getPrice());
                entity.setHouseId(orderList.get(0).getProductList().get(j).getItemList().get(k).getHouseId());
                entity.setStockId(orderList.get(0).getProductList().get(j).getItemList().get(k).getStockId());
                entity.setNumber(orderList.get(0).getProductList().get(j).getItemList().get(k).getValue());
                entity.setNumberAfter(orderList.get(0).getProductList().get(j).getItemList().get(k).getNumberAfter());
                entity.setTotal(orderList.get(0).getProductList().get(j).getItemList().get(k).getTotal());
                entity.setUnitName(orderList.get(0).getProductList().get(j).getUnitName());
                entity.setLabelNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                entity.setSettleNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                entity.setBatchNumber(orderList.get(0).getProductList().get(j).getItemList().get(k).getBatchNumber());

                orderHouseItemList.add(entity);
            }
        }

        // Every order must have a ship type. -1 means none was chosen, and one unset order blocks
        // the whole submit.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("\u8bf7\u9009\u62e9\u51fa\u8d27\u7c7b\u578b");
                return;
            }
        }

        // No item rows in the first order means no warehouse lines, so nothing is sent.
        if (orderHouseItemList.size() == 0) {
            showToast("\u51fa\u5e93\u4fe1\u606f\u6709\u8bef");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(orderHouseItemList));

        Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);

        compositeDisposable.add(new OrderApi()
                .updateDirectBillingOrder(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        switch (response.getCode()) {
                            case 200:
                                DirectBillingActivity.this.showToast("\u4fee\u6539\u8ba2\u5355\u4fe1\u606f\u6210\u529f");
                                // Result code 1 tells the caller the order was changed before this
                                // screen closes.
                                setResult(1);
                                finish();
                                break;

                            default:
                                DirectBillingActivity.this.showToast(response.getMessage());
                                break;
                        }

                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Gives every product of the first order the same price string. The prices must be set before
     * recalculateTotals, since the receivable is computed from them.
     */
    private void applyPriceToAll(String s) {
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            orderList.get(0).getProductList().get(i).setPrice(s);
        }
        updatePrice("");
        recalculateTotals();
    }
}
