package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.manager.ActivityStack;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectBillingActivity extends BaseActivity {
    private DirectBillingAdapter billingAdapter;
    @BindView(R.id.tv_customer) AutoCompleteTextView tvCustomer;
    private double totalPrice;
    private double totalNumber;

    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> draftOrderList = new ArrayList<>();
    /**
     * 0 means no customer has been chosen yet.
     */
    private long customerId = 0;
    private CustomerSelectPopup billTypePopup;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * -1 means no image slot is selected.
     */
    private int imagePosition = -1;
    private final List<String> imagePaths2 = new ArrayList<>();
    private long contactId;
    private boolean needCreateCustomer;

    /**
     * When empty, the submit sends the current date instead.
     */
    private String accountsDate;

    /**
     * 草稿-订单id
     */
    private long orderDraftId;
    /**
     * 0 means not imported. importId is sent only when it is not 0.
     */
    private long importId;
    /**
     * 0 means no delivery address. deliveryAddressId is sent only when it is not 0.
     */
    private int deliveryAddressId;

    /**
     * Collects uploaded image paths and starts the submit step once every expected upload has
     * reported back.
     */
    private class ImageUploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For what 2, obj is the uploaded path, arg2 its index in imagePaths and arg1 the
                // number of uploads expected. A message with a null obj is not counted, so the
                // submit step waits for arg1 non-null paths.
                case 2:
                    if (msg.obj != null) {
                        imagePaths2.add((String) msg.obj);
                        imagePaths.set(msg.arg2, (String) msg.obj);
                        // This fires only when the count equals arg1 exactly. Every message adds a
                        // path, duplicates included, so extra messages push the size past arg1 and
                        // it never fires again.
                        if (imagePaths2.size() == msg.arg1) {
                            if (!draftSaved) {
                                if(draftId == 0) {
                                    submitDirectBill();
                                }else {
                                    submitOrder();
                                }
                            } else {
                                saveOrder(isEditing);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 调用接口 提交直单（草稿传 orderDraftId）
     */
    private void submitDirectBill() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", ((UserEntity) UserManager.getInstance().getUserInfo(mContext).getData()).getCompanyId());
        params.put("customerId", customerId);
        params.put("contactId", contactId);
        params.put("directType", 0);
        if (deliveryAddressId != 0){
            params.put("deliveryAddressId", deliveryAddressId);
        }

        if(!TextUtils.isEmpty(accountsDate)){
            params.put("accountsDate", accountsDate);
        }else {
            params.put("accountDate", DateFormatter.getInstance().getCurrentDate());
        }

        // Joins the uploaded paths with commas: ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg", and an
        // empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imagePaths2.size(); i++) {
            stringBuilder.append(imagePaths2.get(i));
            if (i != imagePaths2.size() - 1) {
                stringBuilder.append(",");
            }
        }
        orderList.get(0).setImgs(stringBuilder.toString());
        // With two orders, the second takes trim price, bank, remark, shipping type and images
        // from the first. This has to run before the request orders are built, because they read
        // these fields from orderList.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
            orderList.get(1).setImgs(orderList.get(0).getImgs());
        }

        if (importId != 0){
            params.put("importId", importId);
        }

        RequestDirectBillOrderEntity.ProductListBean.ItemListBean item1;
        List<RequestDirectBillOrderEntity> orders = new ArrayList<>();
        String num1;
        String num2;
        int total = 0;
        List<RequestDirectBillOrderEntity.ProductListBean> orderItems1;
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
            // 订单产品列表
            orderItems1 = new ArrayList<>();
            RequestDirectBillOrderEntity.ProductListBean orderItem1;
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                orderItem1 = new RequestDirectBillOrderEntity.ProductListBean();
                orderItem1.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                orderItem1.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                orderItem1.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                orderItem1.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                orderItem1.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());

                // 条目列表
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> orderItemData1 = new ArrayList<>();
                // Each product restarts the label and settle sums at "0". They add up the items'
                // label and settle numbers, formatted to one place.
                num1 = "0";
                num2 = "0";
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {
                    item1 = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    item1.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // Value and number are crossed: the request's value is built from the item's
                    // number, and its number from the item's value.
                    item1.setValue(NumberUtils.format(1,orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    item1.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    item1.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    item1.setLabelNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber());
                    item1.setSettleNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber());
                    item1.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    orderItemData1.add(item1);
                    num1 = NumberUtils.add(num1,NumberUtils.format(1,item1.getLabelNumber()));
                    num2 = NumberUtils.add(num2, NumberUtils.format(1,item1.getSettleNumber()));
                    // The product total is the sum of its item totals, e.g. items of 3 and 5 give
                    // 8. It replaces the total set above and is reset to 0 for the next product.
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }
                orderItem1.setTotal(total);
                total = 0;
                orderItem1.setNumber(num1);
                orderItem1.setSettleNumber(num2);
                orderItem1.setItemList(orderItemData1);
                orderItems1.add(orderItem1);
            }
            order.setProductList(orderItems1);
            orders.add(order);
        }
        params.put("orderDetailItems", JsonUtils.toJson(orders));

        // Stock-out lines come only from the first order's products, one line per item.
        List<DirectBillingOutInfoEntity> outInfos = new ArrayList<>();
        DirectBillingOutInfoEntity outInfo;
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            for (int i = 0; i < orderList.get(0).getProductList().get(j).getItemList().size(); i++) {
                outInfo = new DirectBillingOutInfoEntity();
                outInfo.setProductId(orderList.get(0).getProductList().get(j).getProductId());
                outInfo.setProductColorId(orderList.get(0).getProductList().get(j).getProductColorId());
                outInfo.setPrice(orderList.get(0).getProductList().get(j).getPrice());
                outInfo.setHouseId(orderList.get(0).getProductList().get(j).getItemList().get(i).getHouseId());
                outInfo.setStockId(orderList.get(0).getProductList().get(j).getItemList().get(i).getStockId());
                outInfo.setNumber(NumberUtils.format(2,orderList.get(0).getProductList().get(j).getItemList().get(i).getValue()));
                outInfo.setNumberAfter(orderList.get(0).getProductList().get(j).getItemList().get(i).getNumber());
                outInfo.setTotal(orderList.get(0).getProductList().get(j).getItemList().get(i).getTotal());
                outInfo.setUnitName(orderList.get(0).getProductList().get(j).getUnitName());
                outInfo.setLabelNumber(NumberUtils.format(2, orderList.get(0).getProductList().get(j).getItemList().get(i).getLabelNumber()));
                outInfo.setSettleNumber(NumberUtils.format(2,orderList.get(0).getProductList().get(j).getItemList().get(i).getSettleNumber()));
                outInfo.setBatchNumber(orderList.get(0).getProductList().get(j).getItemList().get(i).getBatchNumber());
                outInfos.add(outInfo);
            }
        }

        // A shipping type of -1 means none was chosen. Any such order stops the submit with a
        // prompt before the request is sent.
        for (int i = 0; i < orderList.size(); i++) {
            if(orderList.get(i).getSingleType() == -1){
                showToast("请选择出货类型");
                return;
            }
        }

        // An empty stock-out list also stops the submit, e.g. when the first order's products have
        // no items.
        if (outInfos.size() == 0) {
            showToast("出库信息有误");
            return;
        }

        params.put("orderHouseItems", JsonUtils.toJson(outInfos));
        // HashMap.put replaces the earlier directType, so this branch sets the value that is sent:
        // 1 with a draft id, 0 without.
        if (orderDraftId != 0){
            params.put("orderDraftId", orderDraftId);
            params.put("directType", 1);//草稿转直单为1 其他为0
        }else{
            params.put("directType", 0);//直单为0
        }

        params.put("electronicOrder", 0);
        int rep = 0;
        // Only the first order's first product is checked. A house type of 1 marks the whole
        // submit as fictitious (1), anything else 0.
        if(orderList.get(0).getProductList().get(0).getHouseType() == 1){
            rep = 1;
        }
        params.put("fictitiousOrder", rep);

        // Every field has to be in params before signing, since only the signed map is sent.
        Map<String, Object> signedParams = RequestSigner.getInstance().sign(mContext, params);
        // 菊花圈
        compositeDisposable.add(new OrderApi().submitDirectOrder(signedParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSaveSubscribe)
                .doOnComplete(() -> dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Only code 200 counts as success. Any other code shows the server message
                        // and leaves the screen open.
                        if (response.getCode() == 200) {
                            // Cleared once the server has accepted the order, before the screen
                            // closes.
                            hasUnsavedChanges = false;
                            showToast("开单成功");
                            Intent intent = new Intent(DirectBillingActivity.this.mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", response.getData());
                            intent.putExtra("orderType", 2);//直单的类型为2
                            intent.putExtra("customerId",customerId);
                            intent.putExtra("showShipper",true);
                            openActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                            // When opened from a draft, the draft list and any other billing
                            // screens on the stack are closed as well.
                            if(getIntent().getBooleanExtra("isDraft", false)){
                                ActivityStack.getInstance().finishActivity(DirectBillDraftListActivity.class);
                                ActivityStack.getInstance().finishActivity(DirectBillingActivity.class);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Has the Consumer<Disposable> shape so it can be passed to doOnSubscribe, as onSaveSubscribe
     * is.
     */
    private void onSubmitSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    private void searchCustomer() {
        // Empty input sends no request and leaves the current suggestions as they are.
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) return;
        Map<String, Object> params = new HashMap<>();
        // The shop filter is added only when the user type is not 1 and a shop id other than 0 is
        // set. Otherwise the search is not limited to one shop.
        if (!(UserManager.getInstance().getRoleType(this) == 1 || UserManager.getInstance().getCompanyShopId(this) == 0)) {
            params.put("companyShopId", UserManager.getInstance().getCompanyShopId(this));
        }
        params.put("searchName", tvCustomer.getText().toString());
        Map<String, Object> signedParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().getCustomerList(signedParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<List<CustomerFunListEntity>>>(DirectBillingActivity.this) {
                    @Override
                    public void onSuccess(BaseResponse<List<CustomerFunListEntity>> response) {
                        if (response.getCode() == 200) {
                            // The results replace the suggestions rather than being added to them,
                            // and the adapter is told to redraw.
                            if (customerList.size() > 0) {
                                customerList.clear();
                            }
                            customerList.addAll(response.getData());
                            ((CustomerAdapter) tvCustomer.getAdapter()).notifyDataSetChanged();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Has the Consumer<Disposable> shape so it can be passed to doOnSubscribe.
     */
    private void onSearchSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

}
