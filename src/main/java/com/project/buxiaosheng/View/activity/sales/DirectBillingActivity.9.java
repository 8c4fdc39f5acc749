package com.project.buxiaosheng.View.activity.sales;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.BillHistoryPriceEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.HistoryPriceRequestEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.api.order.OrderDraftRequest;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.simple.eventbus.Subscriber;
import top.zibin.luban.Luban;

/**
 * 快速开单
 */
public class DirectBillingActivity extends BaseActivity {

    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final List<String> imagePaths2 = new ArrayList<>();
    private final List<RoleEntity> roles;
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private DirectBillingAdapter billingAdapter;
    private CustomerSelectPopup billTypePopup;
    //客户ID
    private long customerId = 0;
    private long contactId;
    private boolean canAddCustomer;
    /**
     * A non-zero value turns off several role-based options in applyRolePermissions.
     */
    private long draftId;
    private String accountsDate;
    /**
     * 0 means no draft exists yet, so saving adds a new draft instead of updating one.
     */
    private long orderDraftId;
    private boolean canImportInvoice;
    private boolean batchEditUnitEnabled;
    private boolean batchEditPriceEnabled;
    private boolean canSaveDraft;
    private boolean canViewDraftList;
    private boolean batchHistoryPriceEnabled;
    private boolean canPreviewOrder;
    private boolean canChooseShipAddress;
    private boolean canAddFalseOrder;
    private boolean canAddProduct;
    private int deliveryAddressId;
    private double receivableTotal;
    private double quota;

    @BindView(R.id.ivMore)
    ImageView ivMore;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.tvBillType)
    TextView tvBillType;

    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.rootView)
    View mRootView;

    /**
     * 批量填写历史价格
     */
    private void loadHistoryPrices() {
        // Only the first order's products are checked and priced; this assumes orderList holds at
        // least one order.
        if (orderList.get(0).getProductList().size() == 0) {
            showToast("\u8bf7\u6dfb\u52a0\u4ea7\u54c1");
            return;
        } else if (customerId == 0) {
            showToast("\u8bf7\u9009\u62e9\u5ba2\u6237");
            return;
        } else if (TextUtils.isEmpty(tvBillType.getText().toString())) {
            showToast("\u8bf7\u9009\u62e9\u51fa\u8d27\u7c7b\u578b");
            return;
        }
        List<HistoryPriceRequestEntity> arrList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            HistoryPriceRequestEntity entity = new HistoryPriceRequestEntity();
            // A product with no id or no colour aborts the whole request, so nothing is sent until
            // every row is complete.
            if (orderList.get(0).getProductList().get(i).getProductId() == 0) {
                showToast("\u8bf7\u9009\u62e9\u4ea7\u54c1");
                return;
            } else if (orderList.get(0).getProductList().get(i).getProductColorId() == 0) {
                showToast("\u8bf7\u9009\u62e9\u4ea7\u54c1\u989c\u8272");
                return;
            }

            entity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
            entity.setColorId(orderList.get(0).getProductList().get(i).getProductColorId());
            arrList.add(entity);
        }
        Map<String, Object> params = new HashMap<>();
        // The request list follows the product list order, and the response is matched back by
        // that same position.
        params.put("jsonStr", JsonUtils.toJson(arrList));
        params.put("customerId", customerId);
        params.put("singleType", orderList.get(0).getSingleType());
        // The signed map is what gets sent, not the raw params.
        Map<String, Object> requestData = RequestSigner.getInstance().sign(this, params);
        //调用接口
        compositeDisposable.add(new ProductApi()
                .getBatchHistoryPrice(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSearchSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>> data) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message and changes no prices.
                        if (data.getCode() == 200) {
                            if (data.getData() != null) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    //防止接口返回的数据为空的情况
                                    if (data.getData().get(i) != null) {
                                        // Item i of the response prices product i of the first
                                        // order; a null entry leaves that product's current price
                                        // unchanged.
                                        orderList.get(0).getProductList().get(i).setPrice(data.getData().get(i).getPrice());
                                    }
                                }
                                // Totals are recalculated once, after all prices are written, so
                                // the summary matches the new prices.
                                recalculateTotals();
                            }
                        } else {
                            showToast(data.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    @Subscriber(tag = "update_direct_billing_btn")
    private void dealBtnVisit(String val) {
        // When only one order remains, the second selection is dropped so the selection count
        // never exceeds the order count.
        if (orderList.size() == 1 && selectedOrders.size() == 2) {
            selectedOrders.remove(1);
        }
    }

    /**
     * Shows the loading dialog; its signature lets it be passed to doOnSubscribe.
     */
    private void dismissLoading(Disposable d) throws Exception {
        showLoading();
    }

    private void saveOrder(boolean stayAfterSave) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", ((UserEntity) UserManager.getInstance().getUserInfo(mContext).getData()).getCompanyId());
        params.put("customerId", customerId);
        params.put("contactId", contactId);
        params.put("directType", 1);
        // Without a chosen date, today's date from DateFormatter is sent instead.
        if (!TextUtils.isEmpty(accountsDate)) {
            params.put("accountsDate", accountsDate);
        } else {
            params.put("accountDate", DateFormatter.getInstance().getCurrentDate());
        }
        // A delivery address id of 0 means none was chosen, so the key is left out.
        if (deliveryAddressId != 0) {
            params.put("deliveryAddressId", deliveryAddressId);
        }

        // Paths are joined with commas and no trailing comma, e.g. ["a.jpg", "b.jpg"] gives
        // "a.jpg,b.jpg"; an empty list gives an empty string.
        StringBuilder imgs = new StringBuilder();
        for (int i = 0; i < imagePaths2.size(); i++) {
            imgs.append(imagePaths2.get(i));
            if (i != imagePaths2.size() - 1) {
                imgs.append(",");
            }
        }

        // Images are attached to the first order; the second order only gets them through the copy
        // below.
        orderList.get(0).setImgs(imgs.toString());
        //集合数量为2时，需要把配置的数据传递给另一个界面
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
            orderList.get(1).setImgs(orderList.get(0).getImgs());
        }

        //一次性处理两个界面的请求参数
        List<RequestDirectBillOrderEntity> arrList = new ArrayList<>();
        // One request entry is built per order, in orderList order.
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

            //产品列表
            List<RequestDirectBillOrderEntity.ProductListBean> productList = new ArrayList<>();
            for (int i1 = 0; i1 < orderList.get(i).getProductList().size(); i1++) {
                RequestDirectBillOrderEntity.ProductListBean product = new RequestDirectBillOrderEntity.ProductListBean();
                product.setPrice(orderList.get(i).getProductList().get(i1).getPrice());
                product.setProductColorId(orderList.get(i).getProductList().get(i1).getProductColorId());
                product.setProductId(orderList.get(i).getProductList().get(i1).getProductId());
                product.setTotal(orderList.get(i).getProductList().get(i1).getTotal());
                product.setUnitName(orderList.get(i).getProductList().get(i1).getUnitName());

                //库存列表
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                // These sums start again for each product.
                String number = "0";
                String settleNumber = "0";
                int total = 0;
                for (int i2 = 0; i2 < orderList.get(i).getProductList().get(i1).getItemList().size(); i2++) {
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean itemListBean = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();

                    itemListBean.setTotal(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getTotal());
                    itemListBean.setValue(NumberUtils.format(
                            1,
                            orderList.get(i).getProductList().get(i1).getItemList().get(i2).getNumber()
                    ));
                    // Here the request's value takes the item's formatted number, and its number
                    // takes the item's value.
                    itemListBean.setNumber(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getValue());
                    itemListBean.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(i1).getItemList().get(i2).getSettleNumber()));
                    itemListBean.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(i1).getItemList().get(i2).getLabelNumber()));
                    itemListBean.setBatchNumber(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getBatchNumber());
                    itemListBean.setStockId(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getStockId());

                    itemList.add(itemListBean);

                    // The product's number is the sum of its items' label numbers, not of their
                    // values. Each is passed through NumberUtils.format(1, …) before adding.
                    number = NumberUtils.add(number, NumberUtils.format(1, itemListBean.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, itemListBean.getSettleNumber()));
                    // Item totals are summed as ints, e.g. items of 3 and 4 give a product total
                    // of 7.
                    total +=
                            orderList.get(i).getProductList().get(i1).getItemList().get(i2).getTotal();
                }

                // This replaces the total set from the product row above with the sum of its
                // items.
                product.setTotal(total);
                product.setNumber(number);
                product.setSettleNumber(settleNumber);
                product.setItemList(itemList);

                productList.add(product);
            }

            order.setProductList(productList);
            arrList.add(order);
        }
        params.put("orderDetailItems", JsonUtils.toJson(arrList));

        //库存集合
        List<DirectBillingOutInfoEntity> arrList1 = new ArrayList<>();
        // Stock entries come only from the first order's items, one per item. Price and unit are
        // taken from the item's product.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int i1 = 0; i1 < orderList.get(0).getProductList().get(i).getItemList().size(); i1++) {
                DirectBillingOutInfoEntity itemList = new DirectBillingOutInfoEntity();
                itemList.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                itemList.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                itemList.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                itemList.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(i1).getHouseId());
                itemList.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(i1).getStockId());
                itemList.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(i1).getValue());
                itemList.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(i1).getNumberAfter());

                itemList.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(i1).getTotal());
                itemList.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                itemList.setLabelNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(i1).getLabelNumber()));
                itemList.setSettleNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(i1).getSettleNumber()));
                itemList.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(i1).getBatchNumber());

                arrList1.add(itemList);
            }
        }

        //已有草稿时带上订单ID
        if (orderDraftId != 0) {
            params.put("orderId", orderDraftId);
        }

        params.put("orderHouseItems", JsonUtils.toJson(arrList1));

        Map<String, Object> requestData = RequestSigner.getInstance().sign(mContext, params);
        //新建草稿
        if (orderDraftId == 0) {
            compositeDisposable.add(new OrderDraftRequest()
                    .addDraft(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSaveDraftSubscribe)
                    .doOnComplete(this::dismissLoading)
                    .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            if (data.getCode() == 200) {
                                showToast("\u4fdd\u5b58\u8349\u7a3f\u6210\u529f");
                                finish();
                            } else {
                                showToast(data.getMessage());
                            }
                        }
                    }, new ErrorConsumer(this)));
            //更新草稿
        } else {
            // Updating sets RESULT_OK for the caller and closes only when stayAfterSave is false.
            compositeDisposable.add(new OrderDraftRequest()
                    .updateDraft(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnComplete(this::dismissLoading)
                    .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            if (data.getCode() == 200) {
                                showToast("\u66f4\u65b0\u8349\u7a3f\u6210\u529f");
                                setResult(RESULT_OK);
                                if (!stayAfterSave) finish();
                            } else {
                                showToast(data.getMessage());
                            }
                        }
                    }, new ErrorConsumer(this)));
        }
    }

    /**
     * Each role code only ever turns a flag or a view on; nothing here turns one off, and codes
     * not listed are ignored. A null role code would throw in the switch, because Java throws when
     * switching on a null String.
     */
    private void applyRolePermissions() {
        for (int i = 0; i < roles.size(); i++) {
            String code = roles.get(i).getRoleCode();
            switch (code) {
                case "previewOrder":
                    canPreviewOrder = true;
                    break;
                case "directlyOrder":
                    mRootView.setVisibility(View.VISIBLE);
                    break;
                case "chooseShipAddress":
                    // Choosing a ship address, importing an invoice and saving a draft are only
                    // enabled when draftId is 0.
                    if (draftId == 0) {
                        canChooseShipAddress = true;
                    }
                    break;
                case "allowAddCustomer":
                    canAddCustomer = true;
                    break;
                case "importInvoice":
                    if (draftId == 0) {
                        canImportInvoice = true;
                    }
                    break;
                case "draftList":
                    // The draft list is not offered when this screen was opened with isDraft set
                    // to true.
                    if (!getIntent().getBooleanExtra("isDraft", false)) {
                        canViewDraftList = true;
                    }
                    break;
                case "list":
                    ivSearch.setVisibility(View.VISIBLE);
                    break;
                case "addFalseOrder":
                    canAddFalseOrder = true;
                    break;
                case "saveDraft":
                    if (draftId == 0) {
                        canSaveDraft = true;
                    }
                    break;
                case "addProduct":
                    canAddProduct = true;
                    break;
                case "batchAlterPrice":
                    batchEditPriceEnabled = true;
                    break;
                case "batchAlterUnit":
                    batchEditUnitEnabled = true;
                    break;
                case "batchHistoryPrice":
                    batchHistoryPriceEnabled = true;
                    break;
                case "menu":
                    ivMore.setVisibility(View.VISIBLE);
                    break;
                case "makeSureButton":
                    tvNext.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The menu is built after every role is applied, so it reflects all the flags set above.
        buildMenuItems();
    }

    /**
     * 压缩图片
     */
    private List<File> compressImages(List<String> paths, List images) throws
            Exception {
        // Luban's get() compresses on the calling thread and may throw, so call this off the main
        // thread.
        return Luban.with(this).load(paths).get();
    }
}
