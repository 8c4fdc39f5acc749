package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 快捷开单
 */

public class DirectBillingActivity extends BaseActivity {

    @BindView(R.id.tv_payType)
    TextView tvPayType;//收款方式
    @BindView(R.id.tv_customer)
    AutoCompleteTextView tvCustomer;//客户
    @BindView(R.id.tv_phone)
    EditText tvPhone;//手机号
    @BindView(R.id.et_netreceipts_price)
    EditText etNetreceiptsPrice;//实收金额
    private DirectBillingAdapter billingAdapter;
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private long customerId = 0;
    private long bankId = 0;
    private double quota, receivableTotal;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final List<String> imagePaths2 = new ArrayList<>();//晒单图片
    private long contactId;//联系人id
    private boolean needCreateCustomer;//是否需要创建客户
    private String accountsDate;//账目日期
    private long orderDraftId;//订单草稿id
    private long importId;//导入id
    private boolean canSaveDraft;
    private int deliveryAddressId;//送货地址id

    /*提交下单信息*/
    private void submitOrder2() {


        //客户信息
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
            showToast("请输入客户名称");
            return;
        }

        // The first press with an unknown customer only warns and sets the flag; the next press
        // passes this check with customerId still 0, and the message says the customer is created
        // when the bill is saved.
        if (customerId == 0 && !needCreateCustomer) {
            showToast("不存在此客户，保存单据后自动创建客户");
            needCreateCustomer = true;
            return;
        }

        //输入信息判断
        if (orderDraftId == 0 && orderList.get(0).getProductList().size() == 0) {
            showToast("订单信息有误");
            return;
        }
        int type = 0;
        // Only the first order is checked. Every item must share the house type of the first item
        // of the first product, and every settle number must be above 0.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                if (i == 0 && j == 0)
                    type = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                if (type != orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType()) {
                    showToast("使用虚拟仓库不能再选择普通仓库细码");
                    return;
                }

                if (NumberUtils.toDouble(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()) <= 0) {
                    showToast("产品数量不能为0");
                    return;
                }
            }
        }
        //收款信息
        if (NumberUtils.toDouble(etNetreceiptsPrice.getText().toString()) > 0 && bankId == 0) {
            showToast("请选择收款方式");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        map.put("customerId", customerId);
        map.put("contactId", contactId);
        map.put("directType", 0);//普通订单
        // deliveryAddressId is sent only when set; 0 means no address.
        if (deliveryAddressId != 0)
            map.put("deliveryAddressId", deliveryAddressId);//送货地址id
        if (!TextUtils.isEmpty(accountsDate))
            map.put("accountsDate", accountsDate);
        else map.put("accountDate", DateFormatter.getInstance().getCurrentDate());
        //晒单图片处理
        StringBuilder imgs = new StringBuilder();
        // The image paths are joined with commas, for example a.jpg and b.jpg become
        // "a.jpg,b.jpg". With no images the string is empty.
        for (int i = 0; i < imagePaths2.size(); i++) {
            imgs.append(imagePaths2.get(i));
            if (i != imagePaths2.size() - 1) {
                imgs.append(",");
            }
        }
        orderList.get(0).setImgs(String.valueOf(imgs));
        // With two orders, the second one takes trim price, bank, remark, shipping type and images
        // from the first. This must run before the request entities are built, and it is why the
        // shipping-type check below sees the first order's choice in both.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
            orderList.get(1).setImgs(orderList.get(0).getImgs());
        }
        //导入id
        if (importId != 0) {
            map.put("importId", importId);
        }
        List<RequestDirectBillOrderEntity> entityList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            RequestDirectBillOrderEntity entity = new RequestDirectBillOrderEntity();
            entity.setArrearsPrice(orderList.get(i).getArrearsPrice());
            entity.setLabelNumber(orderList.get(i).getLabelNumber());
            entity.setBankId(orderList.get(i).getBankId());
            entity.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            entity.setImgs(orderList.get(i).getImgs());
            entity.setOutNumber(orderList.get(i).getOutNumber());
            entity.setReceivablePrice(orderList.get(i).getReceivablePrice());
            entity.setRemark(orderList.get(i).getRemark());
            entity.setSettleNumber(orderList.get(i).getSettleNumber());
            entity.setSingleType(orderList.get(i).getSingleType());
            entity.setTrimPrice(orderList.get(i).getTrimPrice());
            entity.setType(orderList.get(i).getType());
            entity.setTotal(orderList.get(i).getTotal());
            List<RequestDirectBillOrderEntity.ProductListBean> productList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                RequestDirectBillOrderEntity.ProductListBean productListBean = new RequestDirectBillOrderEntity.ProductListBean();
                productListBean.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                productListBean.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                productListBean.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                productListBean.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                productListBean.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                String number = "0", settleNumber = "0";
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean itemListBean = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    itemListBean.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // The request's value comes from the item's number and its number from the
                    // item's value; the outbound list below maps them the same way (number from
                    // value, numberAfter from number), so change both together.
                    itemListBean.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    itemListBean.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    itemListBean.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    itemListBean.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    itemListBean.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    itemListBean.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    itemList.add(itemListBean);
                    // The product number adds up label numbers, not item values; the settle number
                    // adds up the items' settle numbers.
                    number = NumberUtils.add(number, NumberUtils.format(1, itemListBean.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, itemListBean.getSettleNumber()));
                    total = total + orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }
                // This replaces the total set from the product above with the sum of its item
                // totals; for example, items with totals 2 and 3 send 5.
                productListBean.setTotal(total);
                productListBean.setNumber(number);
                productListBean.setSettleNumber(settleNumber);
                productListBean.setItemList(itemList);
                productList.add(productListBean);
            }
            entity.setProductList(productList);
            entityList.add(entity);
        }
        map.put("orderDetailItems", JsonUtils.toJson(entityList));//下单信息

        // Outbound stock lines come only from the first order's items, one line per item.
        List<DirectBillingOutInfoEntity> houseInfoList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                DirectBillingOutInfoEntity directBillingOutInfoEntity = new DirectBillingOutInfoEntity();
                directBillingOutInfoEntity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                directBillingOutInfoEntity.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                directBillingOutInfoEntity.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                directBillingOutInfoEntity.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseId());
                directBillingOutInfoEntity.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(j).getStockId());
                directBillingOutInfoEntity.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                directBillingOutInfoEntity.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal());
                directBillingOutInfoEntity.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                directBillingOutInfoEntity.setLabelNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber()));
                directBillingOutInfoEntity.setSettleNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                directBillingOutInfoEntity.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getBatchNumber());
                directBillingOutInfoEntity.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(j).getNumber());
                houseInfoList.add(directBillingOutInfoEntity);
            }
        }
        // A shipping type of -1 means none was chosen. Both this check and the outbound check run
        // before anything is sent, so returning here leaves no request behind.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("请选择出货类型");
                return;
            }
        }
        if (houseInfoList.size() == 0) {
            showToast("出库信息有误");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(houseInfoList));//出库信息
        // This overrides the directType put earlier: 1 when resuming a draft, otherwise 0.
        if (orderDraftId != 0) {
            map.put("orderDraftId", orderDraftId);
            map.put("directType", 1);
        } else map.put("directType", 0);
        map.put("electronicOrder", 0);
        map.put("drawerName", UserManager.getInstance().getUserInfo(this).getData().getUserName());
        map.put("customerName", tvCustomer.getText().toString());
        map.put("customerMobile", tvPhone.getText().toString());
        map.put("bankName", tvPayType.getText().toString());

        // Signing runs after every entry is in the map, so any entry added after this line is not
        // sent.
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderApi().submitDirectOrder(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onSubmitSubscribe(disposable))
                .doOnComplete(() -> dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // Only code 200 opens the print preview, using the returned data as the
                        // preview order number with an empty orderNo. Any other code shows the
                        // server's message, and request errors go to the ErrorConsumer.
                        if (baseResponse.getCode() == 200) {
                            Intent intent = new Intent(mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", "");
                            intent.putExtra("previewOrderNo", baseResponse.getData());
                            intent.putExtra("orderType", 2);
                            intent.putExtra("customerId", customerId);//客户id
                            intent.putExtra("showShipper", true);
                            openActivity(intent);
                        } else
                            showToast(baseResponse.getMessage());
                    }
                }, new ErrorConsumer(this)));
    }
}
