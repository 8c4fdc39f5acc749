package com.project.buxiaosheng.View.activity.sales;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.api.order.OrderDraftRequest;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectBillingActivity extends BaseActivity {

    private DirectBillingAdapter billingAdapter;
    private ImagesUploadAdapter imagesAdapter;
    private double receivableTotal;
    private double quota;

    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();

    private long customerId = 0;
    private long contactId;
    private long bankId = 0;

    private String accountsDate;
    private String excessOperation;

    private boolean batchUnitMode;

    private final ArrayList<String> imagePaths = new ArrayList<>();

    @BindView(R.id.tv_net_receipts_price)
    EditText etNetreceiptsPrice;
    @BindView(R.id.tv_arrear_price)
    TextView tvArrearPrice;
    @BindView(R.id.tv_customer)
    AutoCompleteTextView tvCustomer;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_select_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_tally_time)
    TextView tvTallyTime;
    @BindView(R.id.tv_remark)
    EditText etRemark;
    @BindView(R.id.tv_trim_price)
    EditText etTrimPrice;
    @BindView(R.id.ll_contact)
    View llContact;
    @BindView(R.id.tv_select_bill_type)
    TextView tvBillType;
    @BindView(R.id.tv_select_contact)
    TextView tvContact;

    // Loads a saved order draft and fills the form and the order list with it.
    private void loadOrderDraft(long orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        // The request parameters are signed together with the draft id before being sent.
        Map params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderDraftRequest().getOrderDraft(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onPrintSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<OrderDraftEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<OrderDraftEntity> response) {
                        // Only code 200 fills the form. Any other code shows the server message
                        // and leaves all fields and lists unchanged.
                        if (response.getCode() == 200) {
                            tvCustomer.setText(response.getData().getCustomerName());
                            tvPhone.setText(response.getData().getCustomerMobile());
                            customerId = response.getData().getCustomerId();
                            contactId = response.getData().getContactId();
                            // The contact row is only shown here, never hidden. A draft with
                            // contactId 0 leaves the row's visibility unchanged.
                            if (contactId != 0) {
                                tvContact.setText(response.getData().getContactName());
                                llContact.setVisibility(View.VISIBLE);
                            }
                            // Matching depends on customerList already being loaded. When no
                            // customer matches, receivableTotal, excessOperation and quota keep
                            // their earlier values. When several match, the last one wins.
                            for (int i = 0; i < customerList.size(); i++) {
                                if (customerList.get(i).getId() == customerId) {
                                    receivableTotal = customerList.get(i).getArrear();
                                    excessOperation = customerList.get(i).getExcessOperation();
                                    quota = customerList.get(i).getQuota();
                                }
                            }

                            // Entries are appended and then read back with orderList.get(i), so
                            // this assumes orderList is empty on entry. Calling it again without
                            // clearing would make index i point at an earlier order.
                            for (int i = 0; i < response.getData().getOrderDetailItems().size(); i++) {
                                // Each order entity is built with its position in the draft's
                                // order list.
                                orderList.add(new DirectBillingOrderEntity(i));
                                OrderDraftEntity.OrderDetailItemsBean detailItemsBean = response.getData().getOrderDetailItems().get(i);
                                orderList.get(i).setArrearsPrice(detailItemsBean.getArrearsPrice());
                                orderList.get(i).setBankId(detailItemsBean.getBankId());
                                orderList.get(i).setDeposi(detailItemsBean.getDepositPrice());
                                orderList.get(i).setLabelNumber(detailItemsBean.getLabelNumber());
                                orderList.get(i).setNetreceiptsPrice(detailItemsBean.getNetreceiptsPrice());
                                orderList.get(i).setReceivablePrice(detailItemsBean.getReceivablePrice());
                                orderList.get(i).setSingleType(detailItemsBean.getSingleType());
                                orderList.get(i).setTotal(detailItemsBean.getTotal());
                                orderList.get(i).setSettleNumber(detailItemsBean.getSettleNumber());
                                orderList.get(i).setImgs(detailItemsBean.getImgs());
                                orderList.get(i).setOutNumber(detailItemsBean.getOutNumber());
                                orderList.get(i).setTrimPrice(detailItemsBean.getTrimPrice());
                                orderList.get(i).setRemark(detailItemsBean.getRemark());

                                for (int j = 0; j < detailItemsBean.getOrderDetailProductList().size(); j++) {
                                    OrderDraftEntity.OrderDetailItemsBean.OrderDetailProductListBean entityOrderDetailProductListBean = detailItemsBean.getOrderDetailProductList().get(j);
                                    // A list is created only when none exists or it is empty, so
                                    // products added for earlier j are kept.
                                    if (orderList.get(i).getProductList() == null || orderList.get(i).getProductList().size() == 0) {
                                        orderList.get(i).setProductList(new ArrayList<>());
                                    }

                                    DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                                    productListBean.setNumber(entityOrderDetailProductListBean.getNumber());
                                    productListBean.setOrderDetailId(entityOrderDetailProductListBean.getOrderDetailId());
                                    // The price is kept as text on the product bean, while the
                                    // other numeric fields keep their types.
                                    productListBean.setPrice(String.valueOf(entityOrderDetailProductListBean.getPrice()));
                                    productListBean.setProductColorId(entityOrderDetailProductListBean.getProductColorId());
                                    productListBean.setProductColorName(entityOrderDetailProductListBean.getProductColorName());
                                    productListBean.setProductId(entityOrderDetailProductListBean.getProductId());
                                    productListBean.setProductName(entityOrderDetailProductListBean.getProductName());
                                    productListBean.setTotal(entityOrderDetailProductListBean.getTotal());
                                    productListBean.setUnitName(entityOrderDetailProductListBean.getUnitName());
                                    // The base unit goes into unitBefore, while unitName holds the
                                    // unit the draft was entered in. These two values are compared
                                    // further down to mark converted items.
                                    productListBean.setUnitBefore(entityOrderDetailProductListBean.getUnit());
                                    productListBean.setRateType(entityOrderDetailProductListBean.getRateType());
                                    productListBean.setRateValue(entityOrderDetailProductListBean.getRateValue());
                                    productListBean.setStorageType(entityOrderDetailProductListBean.getStorageType());

                                    // A null item list is skipped, so the product keeps whatever
                                    // item list it was created with.
                                    if (entityOrderDetailProductListBean.getOrderDetailProductItemList() != null) {
                                        for (int k = 0; k < entityOrderDetailProductListBean.getOrderDetailProductItemList().size(); k++) {

                                            // As with the product list, items added for earlier k
                                            // are kept.
                                            if (productListBean.getItemList() == null || productListBean.getItemList().size() == 0) {
                                                productListBean.setItemList(new ArrayList<>());
                                            }

                                            DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                            itemListBean.setValue(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumber());
                                            itemListBean.setNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getValue());
                                            itemListBean.setLabelNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getLabelNumber());
                                            itemListBean.setSettleNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getSettleNumber());
                                            itemListBean.setTotal(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getTotal());
                                            itemListBean.setBatchNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getBatchNumber());
                                            // The stock shown is the remaining stock plus the
                                            // quantity this draft item already holds. For example,
                                            // stockNum 40 and number 10 give a stock of 50.
                                            itemListBean.setStock(NumberUtils.add(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getStockNum(), entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumber()));
                                            itemListBean.setStockId(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getStockId());
                                            itemListBean.setStorageType(entityOrderDetailProductListBean.getStorageType());
                                            itemListBean.setHouseId(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getHouseId());
                                            itemListBean.setHouseName(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getHouseName());
                                            itemListBean.setUnitName(entityOrderDetailProductListBean.getUnitName());
                                            itemListBean.setRemark(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getRemark());
                                            itemListBean.setNumberAfter(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumberAfter());
                                            // A unit name differing from the base unit marks a converted item
                                            itemListBean.setConversion(!entityOrderDetailProductListBean.getUnitName().equals(entityOrderDetailProductListBean.getUnit()));

                                            // This flag is overwritten for every item, so it ends
                                            // up holding the last item's conversion state. It
                                            // keeps its previous value when the draft has no
                                            // items.
                                            batchUnitMode = itemListBean.isConversion();

                                            productListBean.getItemList().add(itemListBean);
                                        }
                                    }
                                    orderList.get(i).getProductList().add(productListBean);
                                }
                            }

                            if (!TextUtils.isEmpty(response.getData().getAccountsDate())) {
                                tvTallyTime.setText(response.getData().getAccountsDate());
                                // The time is kept in the form as shown, but stored with colons,
                                // dashes and spaces removed. For example, a "yyyy-MM-dd HH:mm:ss"
                                // value becomes "yyyyMMddHHmmss".
                                accountsDate = response.getData().getAccountsDate().replace(":", "").replace("-", "").replace(" ", "").trim();
                            }
                            // Everything from here on reads only the first order detail. An empty
                            // getOrderDetailItems() list fails at this index after the customer
                            // fields are already filled.
                            tvPayType.setText(String.valueOf(response.getData().getOrderDetailItems().get(0).getBankName()));
                            tvArrearPrice.setText(NumberUtils.format(1, orderList.get(0).getArrearsPrice()));
                            etNetreceiptsPrice.setText(NumberUtils.format(1, orderList.get(0).getNetreceiptsPrice()));
                            etTrimPrice.setText(NumberUtils.format(1, orderList.get(0).getTrimPrice()));
                            etRemark.setText(orderList.get(0).getRemark());
                            bankId = orderList.get(0).getBankId();
                            // Images are stored as one comma-separated string. An empty or null
                            // value adds no paths before the add slot.
                            if (!TextUtils.isEmpty(orderList.get(0).getImgs())) {
                                imagePaths.addAll(Arrays.asList(orderList.get(0).getImgs().split(",")));
                            }
                            // An empty entry is the "add image" slot, shown while fewer than five images exist
                            if (imagePaths.size() < 5) {
                                imagePaths.add("");
                            }
                            imagesAdapter.notifyDataSetChanged();
                            // Only single types 0, 1 and 2 have a label. Any other value leaves
                            // tvBillType unchanged.
                            if (orderList.get(0).getSingleType() == 0) {
                                tvBillType.setText("大货");
                            } else if (orderList.get(0).getSingleType() == 1) {
                                tvBillType.setText("板布");
                            } else if (orderList.get(0).getSingleType() == 2) {
                                tvBillType.setText("送客户板布");
                            }
                            // Deep copy through JSON so edits to the order list don't affect this copy
                            selectedOrders.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(orderList), DirectBillingOrderEntity.class));
                            billingAdapter.notifyDataSetChanged();
                            dismissLoading();
                        } else {
                            dismissLoading();
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }
}
