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
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.JsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>@Title:     DirectBillingActivity
 * <p>@Package    com.project.buxiaosheng.View.activity.sales
 * <p>@Description 快速开单
 */
public class DirectBillingActivity extends BaseActivity {

    @BindView(R.id.tv_customer)     AutoCompleteTextView tvCustomer;        //客户
    @BindView(R.id.tv_phone)        EditText tvPhone;                       //客户电话
    @BindView(R.id.ll_contact)      View llContact;                         //联系人布局
    @BindView(R.id.tv_contact)      TextView tvContact;                     //联系人
    @BindView(R.id.tv_arrear_price) TextView tvArrearPrice;                 //本单欠款
    @BindView(R.id.tv_pay_type)     TextView tvPayType;                     //结算方式
    @BindView(R.id.tv_bill_type)    TextView tvBillType;                    //单据类型
    @BindView(R.id.et_netreceipts_price)    EditText etNetreceiptsPrice;    //已收金额
    @BindView(R.id.et_trim_price)           EditText etTrimPrice;           //抹零金额
    @BindView(R.id.et_remark)               EditText etRemark;              //备注

    private final List<CustomerFunListEntity> customerList = new ArrayList<>();   //客户列表
    private DirectBillingAdapter billingAdapter;
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();           //开单集合
    /**
     * Filled from orderList by a JSON round trip, so it holds separate objects rather than shared
     * ones.
     */
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();      //开单集合副本
    private long customerId = 0,bankId = 0;                             //客户，结算方式
    private double receivableTotal;     //客户欠款
    private double quota;               //客户额度
    private ImagesUploadAdapter imagesAdapter;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * A value of 1 also triggers the virtual-house placeholder items when a draft loads.
     */
    private int billType;       //1：开虚拟单；0：开实际单
    private String excessOperation; //客户额度超过时操作
    private long contactId; //联系人Id
    /**
     * Holds the conversion flag of the last item read from a draft.
     */
    private boolean batchUnitMode;  //是否做了单位换算


    /**
     * Loads a saved order draft by id and fills the customer, contact, payment fields, images,
     * bill type and order rows. It also keeps a separate copy of the rows in selectedOrders.
     */
    private void loadOrderDraft(long orderId){
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);
        // Request parameters are signed before the call. The orderId is the only field passed in.
        Map<String, Object> mapParams = RequestSigner.getInstance().sign(this, maps);
        OrderApi orderApi = new OrderApi();
        compositeDisposable.add(orderApi.getOrderDraft(mapParams).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onDeleteSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<OrderDraftEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<OrderDraftEntity> response) {
                        // The form is filled only for code 200. Any other code shows the server
                        // message and leaves the form untouched.
                        if (response.getCode() == 200){
                            tvCustomer.setText(response.getData().getCustomerName());   //客户
                            tvPhone.setText(response.getData().getCustomerMobile());    //客户电话
                            customerId = response.getData().getCustomerId();
                            contactId = response.getData().getContactId();
                            // The contact row is shown only for a non-zero contact id. Otherwise
                            // its visibility is left as it was.
                            if (contactId != 0){
                                //联系人
                                tvContact.setText(response.getData().getContactName());
                                llContact.setVisibility(View.VISIBLE);
                            }
                            // Debt, over-limit action and quota are read from the customer list
                            // loaded earlier. If the customer is not in that list, the previous
                            // values stay. If the id appears twice, the last match wins.
                            for (int i = 0; i < customerList.size(); i++) {
                                if (customerList.get(i).getId() == customerId){
                                    receivableTotal = customerList.get(i).getArrear();   //客户欠款
                                    excessOperation = customerList.get(i).getExcessOperation();
                                    quota = customerList.get(i).getQuota();     //客户额度
                                }
                            }

                            for (int i = 0; i < response.getData().getOrderDetailItems().size(); i++) {
                                // Rows are added by index i and read back with get(i). This only
                                // lines up while orderList is empty when the draft arrives, so
                                // loading a second draft into the same list would mix rows.
                                orderList.add(new DirectBillingOrderEntity(i));  //开单列表
                                OrderDraftEntity.OrderDetailItemsBean bean = response.getData().getOrderDetailItems().get(i);
                                orderList.get(i).setArrearsPrice(bean.getArrearsPrice());
                                orderList.get(i).setBankId(bean.getBankId());
                                orderList.get(i).setDeposi(bean.getDepositPrice());
                                orderList.get(i).setLabelNumber(bean.getLabelNumber());
                                orderList.get(i).setNetreceiptsPrice(bean.getNetreceiptsPrice());
                                orderList.get(i).setReceivablePrice(bean.getReceivablePrice());
                                orderList.get(i).setSingleType(bean.getSingleType());
                                orderList.get(i).setTotal(bean.getTotal());
                                orderList.get(i).setSettleNumber(bean.getSettleNumber());
                                orderList.get(i).setImgs(bean.getImgs());
                                orderList.get(i).setOutNumber(bean.getOutNumber());
                                orderList.get(i).setTrimPrice(bean.getTrimPrice());
                                orderList.get(i).setRemark(bean.getRemark());
                                //产品
                                for (int j = 0; j < bean.getOrderDetailProductList().size(); j++) {
                                    OrderDraftEntity.OrderDetailItemsBean.OrderDetailProductListBean productListBean = bean.getOrderDetailProductList().get(j);
                                    // The product list is created only when missing or empty, so
                                    // products from the same order item accumulate in one list.
                                    if (orderList.get(i).getProductList() == null || orderList.get(i).getProductList().size() == 0){
                                        orderList.get(i).setProductList(new ArrayList<>());     //产品列表初始化
                                    }
                                    DirectBillingOrderEntity.ProductListBean productBean = new DirectBillingOrderEntity.ProductListBean();   //产品对象
                                    productBean.setNumber(productListBean.getNumber());             //数量
                                    productBean.setOrderDetailId(productListBean.getOrderDetailId()); //ID
                                    // The price is kept as a string on the billing product.
                                    productBean.setPrice(String.valueOf(productListBean.getPrice()));         //单价
                                    productBean.setProductColorId(productListBean.getProductColorId());       //色号Id
                                    productBean.setProductColorName(productListBean.getProductColorName());   //色号名称
                                    productBean.setProductId(productListBean.getProductId());                 //产品Id
                                    productBean.setProductName(productListBean.getProductName());             //产品名称
                                    productBean.setTotal(productListBean.getTotal());                         //总金额
                                    productBean.setUnitName(productListBean.getUnitName());                   //单位
                                    productBean.setUnitBefore(productListBean.getUnit());                   //原单位
                                    productBean.setRateType(productListBean.getRateType());                   //换算类型
                                    productBean.setRateValue(productListBean.getRateValue());                 //换算数量
                                    productBean.setStorageType(productListBean.getStorageType());             //存储类型

                                    for (int k = 0; k < productListBean.getOrderDetailProductItemList().size(); k++) {
                                        // The same rule applies to the detail item list of each
                                        // product.
                                        if (productBean.getItemList() == null || productBean.getItemList().size() == 0){
                                            productBean.setItemList(new ArrayList<>());          //产品明细列表初始化
                                        }
                                        DirectBillingOrderEntity.ProductListBean.ItemListBean itemBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();     //明细
                                        itemBean.setValue(productListBean.getOrderDetailProductItemList().get(k).getNumber());
                                        itemBean.setNumber(productListBean.getOrderDetailProductItemList().get(k).getValue());
                                        itemBean.setLabelNumber(productListBean.getOrderDetailProductItemList().get(k).getLabelNumber());
                                        itemBean.setSettleNumber(productListBean.getOrderDetailProductItemList().get(k).getSettleNumber());
                                        itemBean.setTotal(productListBean.getOrderDetailProductItemList().get(k).getTotal());
                                        itemBean.setBatchNumber(productListBean.getOrderDetailProductItemList().get(k).getBatchNumber());
                                        // Editable stock is the drafted quantity plus the stock
                                        // number the draft reports, so the quantity already on
                                        // this draft counts as available again. For example,
                                        // number 3 and stockNum 10 give 13.
                                        itemBean.setStock(NumberUtils.add(productListBean.getOrderDetailProductItemList().get(k).getNumber(), productListBean.getOrderDetailProductItemList().get(k).getStockNum()));
                                        itemBean.setStockId(productListBean.getOrderDetailProductItemList().get(k).getStockId());
                                        itemBean.setHouseId(productListBean.getOrderDetailProductItemList().get(k).getHouseId());
                                        itemBean.setHouseName(productListBean.getOrderDetailProductItemList().get(k).getHouseName());
                                        itemBean.setRemark(productListBean.getOrderDetailProductItemList().get(k).getRemark());
                                        itemBean.setNumberAfter(productListBean.getOrderDetailProductItemList().get(k).getNumberAfter());
                                        itemBean.setUnitName(productListBean.getUnitName());        //单位
                                        // An item counts as converted when the product's unit name
                                        // differs from its original unit. getUnitName() must not
                                        // be null here.
                                        itemBean.setConversion(!productListBean.getUnitName().equals(productListBean.getUnit()));     //是否做了单位换算
                                        itemBean.setStorageType(productListBean.getStorageType());
                                        // This is overwritten for every item, so after the loops
                                        // it holds the conversion flag of the last item read. It
                                        // stays unchanged if the draft has no items.
                                        batchUnitMode = itemBean.isConversion();
                                        productBean.getItemList().add(itemBean);
                                    }
                                    orderList.get(i).getProductList().add(productBean);
                                }
                            }
                            // Payment method, amounts, remark, images and bill type all come from
                            // the first order item only. The draft must contain at least one item,
                            // or get(0) throws.
                            tvPayType.setText(String.valueOf(response.getData().getOrderDetailItems().get(0).getBankName()));        //结算方式
                            tvArrearPrice.setText(NumberUtils.format(1, orderList.get(0).getArrearsPrice()));
                            etNetreceiptsPrice.setText(NumberUtils.format(1, orderList.get(0).getNetreceiptsPrice()));
                            etTrimPrice.setText(NumberUtils.format(1,orderList.get(0).getTrimPrice()));
                            etRemark.setText(orderList.get(0).getRemark());
                            bankId = orderList.get(0).getBankId();
                            // Stored images are one comma-separated string, split here into
                            // separate paths.
                            if (!TextUtils.isEmpty(orderList.get(0).getImgs())){
                                //有图片，需要显示图片
                                imagePaths.addAll(Arrays.asList(orderList.get(0).getImgs().split(",")));
                            }
                            // An empty-string entry is appended as an extra slot only while fewer
                            // than five paths are present. With five or more paths, nothing is
                            // added.
                            if (imagePaths.size() < 5){
                                imagePaths.add("");
                            }
                            imagesAdapter.notifyDataSetChanged();
                            // Only single types 0, 1 and 2 set a label. Any other value leaves the
                            // previous text.
                            if (orderList.get(0).getSingleType() == 0){
                                //大货
                                tvBillType.setText("大货");
                            }else if (orderList.get(0).getSingleType() == 1){
                                //板布
                                tvBillType.setText("板布");
                            }else if (orderList.get(0).getSingleType() == 2){
                                //送客户板布
                                tvBillType.setText("送客户板布");
                            }
                            billType = response.getData().getOrder().getFictitiousOrder();
                            // A virtual order gets one extra item per product, appended to any
                            // drafted items. It has value and number "0", batch "-", stockId 0 and
                            // total 1, and it points at the draft's house with house type 1.
                            if (billType == 1){
                                //虚拟单需要手动制定仓库为虚拟仓库
                                for (int i = 0; i < orderList.size(); i++) {
                                    for (int k = 0; k < orderList.get(i).getProductList().size(); k++) {
                                        if (orderList.get(i).getProductList().get(k).getItemList() == null){
                                            orderList.get(i).getProductList().get(k).setItemList(new ArrayList<>());
                                        }
                                        // The house type is set on the product as well as on its
                                        // placeholder item.
                                        orderList.get(i).getProductList().get(k).setHouseType(1);
                                        DirectBillingOrderEntity.ProductListBean.ItemListBean entity = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                        entity.setValue("0");
                                        // For the placeholder, the settle number and label number
                                        // both copy the product's drafted quantity.
                                        entity.setSettleNumber(orderList.get(i).getProductList().get(k).getNumber());
                                        entity.setLabelNumber(orderList.get(i).getProductList().get(k).getNumber());
                                        entity.setNumber("0");          //数量默认为0
                                        entity.setBatchNumber("-");
                                        entity.setStockId(0);
                                        entity.setTotal(1);
                                        entity.setHouseId(response.getData().getHouseId());
                                        entity.setHouseType(1);
                                        orderList.get(i).getProductList().get(k).getItemList().add(entity);
                                    }
                                }
                            }
                            // The JSON round trip gives selectedOrders new objects, so later edits
                            // to orderList rows do not change this copy. It must run after the
                            // virtual-order placeholders are added so the copy includes them.
                            selectedOrders.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(orderList), DirectBillingOrderEntity.class));
                            billingAdapter.notifyDataSetChanged();
                            // The loading dialog is closed in both branches after onNext, in
                            // addition to doOnComplete.
                            dismissLoading();
                        }else{
                            dismissLoading();
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    //订阅时显示加载
    private void onLoadingSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }
}
