package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.ImageUploadEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.simple.eventbus.Subscriber;

public class DirectBillingActivity extends BaseActivity {

    @BindView(R.id.tv_customer)
    AutoCompleteTextView tvCustomer;
    @BindView(R.id.et_netreceipts_price)
    EditText etNetreceiptsPrice;

    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();        //订单列表
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private DirectBillingAdapter billingAdapter;
    /**
     * 0 means no existing customer is selected.
     */
    private long customerId = 0;                                                //客户ID
    /**
     * 0 means no payment method is chosen.
     */
    private long bankId = 0;                                                    //收款方式ID
    private final ImageUploadHandler imageHandler = new ImageUploadHandler();
    private boolean needCreateCustomer, canAddCustomer;
    private double receivableTotal;
    private boolean draftSaved;
    /**
     * 0 means a new order rather than a draft.
     */
    private long orderDraftId;
    private boolean isEditing;
    //拥有的权限
    private boolean canImportInvoice, batchEditUnitEnabled, batchEditPriceEnabled, canSaveDraft, canViewDraftList, canBatchHistoryPrice, canPreviewOrder, canChooseShipAddress, canAddFalseOrder, canAddProduct;
    private double quota;


    private final List<String> menuItems;

    //根据权限设置菜单栏的值
    private void buildMenuItems() {
        // The order of these checks is the order of the menu. Items are appended without clearing,
        // so a second call duplicates entries.
        if (canImportInvoice) {
            menuItems.add("导入配货单");
        }
        if (batchEditUnitEnabled) {
            menuItems.add("批量修改单位");
        }
        if (batchEditPriceEnabled) {
            menuItems.add("批量修改单价");
        }
        if (canSaveDraft) {
            menuItems.add("保存草稿");
        }
        if (canViewDraftList) {
            menuItems.add("草稿列表");
        }
        if (canBatchHistoryPrice) {
            menuItems.add("批量历史单价");
        }
        if (canPreviewOrder) {
            menuItems.add("预览电子单");
        }
        if (canChooseShipAddress) {
            menuItems.add("选择发货地址");
        }
        if (canAddFalseOrder) {
            menuItems.add("开回扣单");
        }
        if (canAddProduct) {
            menuItems.add("新建品名");
        }
    }

    //订阅时显示加载动画
    private void onSubmitSubscribe(f.a.c_2 subscription) throws Exception {
        showLoading();
    }

    //校验并提交单据
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
            showToast("请输入客户名称");
            return;
        }
        // With create permission, the first submit for an unknown customer only warns and sets
        // needCreateCustomer; the next submit goes on and creates the customer before saving.
        if (canAddCustomer) {//如果有新建客户权限
            if (customerId == 0 && !needCreateCustomer) {
                showToast("不存在此客户，保存单据后自动创建客户");
                needCreateCustomer = true;
                return;
            }
        } else {
            //没有权限，又不知道ID
            if (customerId == 0) {
                showToast("没有添加新客户权限，请选择已有客户");
                return;
            }
        }
        // Per-product checks run only for a new order; an order loaded from a draft (orderDraftId
        // not 0) skips them.
        if (orderDraftId == 0) {
            if (orderList.get(0).getProductList().size() == 0) {
                showToast("至少需要一条产品信息,请添加产品");
                return;
            }
            for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
                if (orderList.get(0).getProductList().get(i).getProductId() == 0) {
                    showToast(String.format(Locale.getDefault(), "请输入第%d条产品的品名", i + 1));
                    return;
                }
                if (orderList.get(0).getProductList().get(i).getProductColorId() == 0) {
                    showToast(String.format(Locale.getDefault(), "请选择第%d条产品的颜色", i + 1));
                    return;
                }
                if (orderList.get(0).getProductList().get(i).getItemList().size() <= 0) {
                    showToast(String.format(Locale.getDefault(), "请完善第%d条产品的细码", i + 1));
                    return;
                }
                if (NumberUtils.toDouble(orderList.get(0).getProductList().get(i).getPrice()) <= 0) {
                    showToast(String.format(Locale.getDefault(), "请输入第%d条产品的单价", i + 1));
                    return;
                }
            }
        }

        //细码的仓库类型必须一致，数量不能为0
        int houseType = 0;
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                // The first item of the first product sets the warehouse type that every other
                // item must match, so a bill cannot mix virtual and normal warehouses.
                if (i == 0 && j == 0) {
                    houseType = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                }
                if (houseType != orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType()) {
                    showToast("使用虚拟仓库不能再选择普通仓库细码");
                    return;
                }
                if (NumberUtils.toDouble(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()) <= 0) {
                    showToast("产品数量不能为0");
                    return;
                }
            }
        }
        if (NumberUtils.toDouble(orderList.get(0).getReceivablePrice()) <= 0) {
            showToast("应收金额为0，请检查单价");
            return;
        }
        // Any positive amount received requires a payment method; an empty or zero amount needs
        // none.
        if (NumberUtils.toDouble(etNetreceiptsPrice.getText().toString()) > 0 && bankId == 0) {
            showToast("请选择收款方式");
            return;
        }
        // A pending new customer is created first; otherwise the credit check runs before saving.
        if (needCreateCustomer && customerId == 0) {
            saveNewCustomerThen(0);
        } else {
            checkCreditThenSave();
        }
    }

    //订阅时显示加载动画
    private void onSaveSubscribe(io.reactivex.disposables.Disposable disposable) throws Exception {
        showLoading();
    }

    //订阅时显示加载动画
    private void onPrintSubscribe(io.reactivex.disposables.Disposable disposable) throws Exception {
        showLoading();
    }

    //订阅时显示加载动画
    private void onDeleteSubscribe(io.reactivex.disposables.Disposable disposable) throws Exception {
        showLoading();
    }

    //上传图片方法
    private void uploadImages(int parentPosition, List<File> cameraList) throws Exception {
        // One request per file; the list index becomes the child position of that upload.
        for (int i = 0; i < cameraList.size(); i++) {
            uploadImage(cameraList.get(i), parentPosition, i);
        }
    }

    //网络请求上传单张照片
    private void uploadImage(File file, int parentPosition, int childPosition) throws UnsupportedEncodingException {
        HashMap<String, Object> map = new HashMap<>();
        Map<String, Object> map4 = RequestSigner.getInstance().sign(this, map);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file name is URL-encoded as UTF-8 before it goes into the multipart part.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
        compositeDisposable.add(new CommonApi().uploadFile(map4, body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<BaseResponse<ImageUploadEntity>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<ImageUploadEntity> uploadEntity) {
                                // Only code 200 posts the path; the message carries the parent
                                // position in arg1 and the image index in arg2 so the result is
                                // tied to its slot whatever order responses arrive in.
                                if (uploadEntity.getCode() == 200) {
                                    Message message = imageHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = uploadEntity.getData().getPath();
                                    message.arg1 = parentPosition;
                                    message.arg2 = childPosition;
                                    imageHandler.sendMessage(message);
                                } else {
                                    DirectBillingActivity.this.dismissLoading();
                                    DirectBillingActivity.this.showToast(uploadEntity.getMessage());
                                }
                            }
                        },
                        new ErrorConsumer(DirectBillingActivity.this)
                ));
    }

    //加载动画
    private void onUploadSubscribe(io.reactivex.disposables.Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * 备份指定位置的产品
     */
    @Subscriber(tag = "save_bill_backup")
    private void saveBackup(int position) {
        if (orderList.get(0).getProductList() == null) {
            orderList.get(0).setProductList(new ArrayList<>());
        }
        if (selectedOrders == null) {
            selectedOrders = new ArrayList<>();
        }
        if (selectedOrders.size() == 0) {
            selectedOrders.add(new DirectBillingOrderEntity(orderList.get(0).getType()));
        }
        if (selectedOrders.get(0).getProductList() == null) {
            selectedOrders.get(0).setProductList(new ArrayList<>());
        }
        selectedOrders.get(0).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
        // The JSON round trip stores a separate copy, so later edits to the live product do not
        // change the backup. After the add, position must not exceed the list's previous size, or
        // set throws IndexOutOfBoundsException.
        selectedOrders.get(0).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
        if (orderList.size() > 1) {
            if (selectedOrders.size() < 2) {
                selectedOrders.add(new DirectBillingOrderEntity(orderList.get(1).getType()));
            }
            selectedOrders.get(1).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            // The second order is backed up at the same position and its three order-level counts
            // are copied, so both orders keep matching rows.
            selectedOrders.get(1).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(1).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
            selectedOrders.get(1).setOutNumber(orderList.get(1).getOutNumber());
            selectedOrders.get(1).setLabelNumber(orderList.get(1).getLabelNumber());
            selectedOrders.get(1).setSettleNumber(orderList.get(1).getSettleNumber());
        }
        billingAdapter.notifyDataSetChanged();
        refreshArrears();
    }

    //开启下一个界面
    @Subscriber(tag = "start_activity")
    private void startAct(Intent intent) {
        // Every screen opened through this event returns with request code 1.
        openActivityForResult(intent, 1);
    }

    private void reloadOrder() {
        // Does nothing for a new order; only a saved draft sets both flags and goes on to upload
        // and save.
        if (orderDraftId != 0) {
            draftSaved = true;
            isEditing = true;
            uploadImagesThenSave();
        }
    }

    //更新欠款
    @Subscriber(tag = "update_arrear")
    private void updateArrear(String type) {
        refreshArrears();
    }

    //更新单价
    @Subscriber(tag = "update_unit_price")
    private void updatePrice(String type) {
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            // Stops when there is no backup; otherwise the backup must hold at least as many
            // products as order 0, since indexes are paired one to one.
            if (selectedOrders == null || selectedOrders.size() <= 0 || selectedOrders.get(0) == null || selectedOrders.get(0).getProductList() == null || selectedOrders.get(0).getProductList().size() <= 0)
                break;
            selectedOrders.get(0).getProductList().get(i).setPrice(orderList.get(0).getProductList().get(i).getPrice());
        }
    }

    /**
     * 删除备份中指定位置的产品
     */
    private void removeBackupProduct(int parentPosition, int position) {
        // An absent backup list or an out-of-range position is ignored, but parentPosition must be
        // a valid index into selectedOrders.
        if (selectedOrders.get(parentPosition) == null || selectedOrders.get(parentPosition).getProductList() == null || selectedOrders.get(parentPosition).getProductList().size() <= position)
            return;
        selectedOrders.get(parentPosition).getProductList().remove(position);
    }


    /**
     * 打开批量编辑细码界面
     */
    private void openMultipleEditCode(final int parentPosition, final int position) {
        // Batch editing needs a product name, a color and at least one item, checked in that
        // order; the product goes over as JSON with request code 1003.
        if (orderList.get(parentPosition).getProductList().get(position).getProductId() == 0) {
            showToast("请先输入品名");
            return;

        }
        if (orderList.get(parentPosition).getProductList().get(position).getProductColorId() == 0) {
            showToast("请先选择产品颜色");
            return;
        }
        if (orderList.get(parentPosition).getProductList().get(position).getItemList().size() == 0) {
            showToast("请先选择选择细码/总码");
            return;
        }
        openActivityForResult(new Intent(DirectBillingActivity.this, MultipleEditCodeActivity.class)
                .putExtra("parentPosition", parentPosition)
                .putExtra("position", position)
                .putExtra("type", orderList.get(parentPosition).getType())
                .putExtra("entity", JsonUtils.toJson(orderList.get(parentPosition).getProductList().get(position)))
                , 1003);
    }


    /**
     * 统计每个订单的数量、匹数和应收金额
     */
    private void calculateTotals() {
        for (int j = 0; j < orderList.size(); j++) {
            String number = "";
            String labelNumber = "";
            String settleNumber = "";
            String receivable = "";
            // Item totals are summed as int per product and per order, separately from the string
            // quantities built with NumberUtils.add from an empty start.
            int totalMoney = 0;
            for (int i = 0; i < orderList.get(j).getProductList().size(); i++) {
                String num = "";
                int total = 0;
                String labelNum = "";
                String settleNum = "";
                for (int y = 0; y < orderList.get(j).getProductList().get(i).getItemList().size(); y++) {
                    total += orderList.get(j).getProductList().get(i).getItemList().get(y).getTotal();
                    num = NumberUtils.add(num, orderList.get(j).getProductList().get(i).getItemList().get(y).getValue());
                    labelNum = NumberUtils.add(labelNum, orderList.get(j).getProductList().get(i).getItemList().get(y).getLabelNumber());
                    settleNum = NumberUtils.add(settleNum, orderList.get(j).getProductList().get(i).getItemList().get(y).getSettleNumber());
                }
                orderList.get(j).getProductList().get(i).setNumber(num);
                orderList.get(j).getProductList().get(i).setTotal(total);
                totalMoney = totalMoney + total;
                number = NumberUtils.add(number, num);
                labelNumber = NumberUtils.add(labelNumber, labelNum);
                settleNumber = NumberUtils.add(settleNumber, settleNum);
                // Receivable uses the settle number, not the out number: a product with items
                // settling 10 and 5 at price 3 adds 45.
                receivable = NumberUtils.add(receivable, NumberUtils.multiply(settleNum, orderList.get(j).getProductList().get(i).getPrice(), 2));
            }
            // The three order-level counts are formatted with 1 passed to NumberUtils.format;
            // receivable is stored as summed.
            orderList.get(j).setOutNumber(NumberUtils.format(1, number));
            orderList.get(j).setLabelNumber(NumberUtils.format(1, labelNumber));
            orderList.get(j).setSettleNumber(NumberUtils.format(1, settleNumber));
            orderList.get(j).setReceivablePrice(receivable);
            orderList.get(j).setTotal(totalMoney);
        }
        refreshArrears();
    }

    /**
     * Returns 0 while no existing customer is selected.
     */
    public long getCustomerId3() {
        return customerId;
    }

}
