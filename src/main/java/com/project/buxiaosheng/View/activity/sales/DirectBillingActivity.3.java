package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.AddClientEntity;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.api.customer.CustomerApi;
import org.reactivestreams.Subscription;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DirectBillingActivity extends BaseActivity {
    @BindView(R.id.tvCustomer)
    AutoCompleteTextView tvCustomer;
    @BindView(R.id.ll_contact)
    View llContact;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_billType)
    TextView tvBillType;
    @BindView(R.id.tv_tallyTime)
    TextView tvTallyTime;

    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private DirectBillingAdapter billingAdapter;
    private double receivableTotal, quota;


    private long customerId = 0;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final List<String> imagePaths2 = new ArrayList<>();

    private String excessOperation;
    private long contactId;

    private boolean needCreateCustomer;
    private final List<RoleEntity> roles;
    private boolean canAddCustomer;

    private long draftId;
    private ImagesUploadAdapter imagesAdapter;
    private String accountsDate;
    private boolean batchUnitMode;
    private boolean draftSaved;//是否保存过草稿
    private boolean isEditing;

    private void checkCustomer(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The typed text must equal a loaded customer's name exactly. The first match supplies
            // the id and phone number.
            for (int j = 0; j < customerList.size(); j++) {
                if (tvCustomer.getText().toString().equals(customerList.get(j).getName())) {
                    customerId = customerList.get(j).getId();
                    tvPhone.setText(customerList.get(j).getMobile());
                    llContact.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if (canAddCustomer) {
                // A customerId still at 0 with non-empty text means the name is unknown, so the
                // customer is created when the bill is saved.
                if (customerId == 0 && !TextUtils.isEmpty(tvCustomer.getText().toString())) {
                    showToast("不存在此客户，保存单据后自动创建客户");
                    needCreateCustomer = true;
                    llContact.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
                        needCreateCustomer = true;
                        llContact.setVisibility(View.GONE);
                    } else {
                        needCreateCustomer = false;
                        llContact.setVisibility(View.VISIBLE);
                    }
                }
            } else if (customerId == 0) {
                showToast("没有添加新客户权限");
            }
        }
    }

    private void onSubscribeLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void onMenuItemSelected(String item) {
        switch (item) {
            case "新建品名":
                openActivity(new Intent(this, AddProductActivity.class));
                break;
            case "选择发货地址":
                if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
                    showToast("请先选择客户");
                } else {
                    // A customer typed but not yet created is saved first, and address selection
                    // opens after the new id comes back.
                    if (needCreateCustomer && customerId == 0) {
                        saveNewCustomerThen(2);
                    } else {
                        // The customer id is passed as an int here, while the import screen
                        // receives it as a long.
                        openActivityForResult(new Intent(this, DeliveryAddressManageActivity.class).putExtra("select", true).putExtra("customerId", (int) customerId), 1001);
                    }
                }
                break;
            case "开回扣单":
                addRebateBill();
                break;
            case "导入配货单":
                openActivityForResult(new Intent(mContext, DistributionListActivity.class).putExtra("isImport", true).putExtra("customerId", customerId), 1002);
                break;
            case "批量修改单价":
                showSelectPopup();
                break;
            case "批量修改单位":
                boolean ok = true;
                int houseTypeCurrent = 0;
                // Only the first order's items are read, so orderList must not be empty. Within
                // each product, every item after the first must share one houseType.
                for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {//品名
                    for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {//细码
                        if (i == 0 && j == 0) {
                            houseTypeCurrent = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                        }
                        if (j != 0) {
                            if (houseTypeCurrent != orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType()) {
                                ok = false;
                                break;
                            } else {
                                houseTypeCurrent = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                            }
                        }
                    }
                    if (!ok) {
                        break;
                    }
                }
                // Units can only be batch-converted when all items use houseType 0. Each
                // successful pass flips batchUnitMode, so the next choice restores the products
                // instead of converting them.
                if (ok && houseTypeCurrent == 0) {
                    if (batchUnitMode) {//还原
                        restoreProduct(0, -1);
                        billingAdapter.notifyDataSetChanged();
                    } else {//批量修改
                        validateAndConvertUnits();
                    }
                    batchUnitMode = !batchUnitMode;
                } else {
                    showToast("使用虚拟仓库不能量化细码");
                }
                break;
            case "批量历史单价":
                loadHistoryPrices();
                break;
            case "草稿列表":
                openActivity(new Intent(this, DirectBillDraftListActivity.class).putExtra("roles", JsonUtils.toJson(roles)));
                break;
            case "预览电子单":
                // A preview also needs a real customer id, so a pending new customer is created
                // first.
                if (needCreateCustomer && customerId == 0) {
                    saveNewCustomerThen(1);
                } else {
                    submitOrder2();
                }
                break;
            case "保存草稿":
                boolean ok2 = true;
                int houseTypeCurrent2 = 0;
                for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {//品名
                    for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {//细码
                        if (i == 0 && j == 0) {
                            houseTypeCurrent2 = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                        }
                        if (j != 0) {
                            if (houseTypeCurrent2 != orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType()) {
                                ok2 = false;
                                break;
                            } else {
                                houseTypeCurrent2 = orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseType();
                            }
                        }
                    }
                    if (!ok2) {
                        break;
                    }
                }
                if (!ok2) {
                    showToast("使用虚拟仓库不能量化细码");
                } else if (houseTypeCurrent2 == 0) {
                    // This must be set before validateAndSubmit so that uploadImagesThenSave takes
                    // the draft branch instead of submitting the bill.
                    draftSaved = true;
                    validateAndSubmit();
                } else {
                    showToast("使用虚拟仓库不能保存草稿");
                }
                break;
        }
    }

    private void setBillType(SelectItem item) {
        if (item != null) {
            // orderList and selectedOrders are indexed in step, so selectedOrders must be at least
            // as long as orderList.
            for (int i = 0; i < orderList.size(); i++) {
                orderList.get(i).setSingleType(item.getValue());
                selectedOrders.get(i).setSingleType(item.getValue());
                tvBillType.setText(item.getText());
            }
        }
    }

    /**
     * 0 保存单据 1 预览电子单 2 发货地址管理
     */
    private void saveNewCustomerThen(int next) {
        Map<String, Object> params = new HashMap<>();
        params.put("initialValue", 0);
        params.put("labelId", 0);
        params.put("quota", 0);
        params.put("memberId", UserManager.getInstance().getMemberId(this));
        params.put("name", this.tvCustomer.getText().toString());
        params.put("mobile", this.tvPhone.getText().toString());
        params.put("status", 0);
        params.put("companyShopId", UserManager.getInstance().getCompanyShopId(this));
        Map<String, Object> signParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().addCustomer(signParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    dismissLoading(disposable);
                })
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<AddClientEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AddClientEntity> response) {
                        // Only code 200 continues with the next step. Any other code shows the
                        // server message and leaves needCreateCustomer set, so the next attempt
                        // creates the customer again.
                        if (response.getCode() == 200) {
                            // 设置客户id
                            customerId = response.getData().getCustomerId();
                            // Clearing the flag after the new id is stored lets later menu actions
                            // skip creation and use this customerId.
                            needCreateCustomer = false;
                            // next follows the codes in the doc comment: 0 saves the bill, 1
                            // previews the electronic bill, and anything else opens address
                            // selection.
                            if (next == 0) {
                                uploadImagesThenSave();
                            } else if (next == 1) {
                                submitOrder2();
                            } else {
                                openActivityForResult(new Intent(mContext, DeliveryAddressManageActivity.class).putExtra("select", true).putExtra("customerId", (int) customerId), 1001);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void setContact(ContactEntity entity) {
        tvContact.setText(entity.getContactName());
        tvPhone.setText(entity.getContactPhone());
        contactId = entity.getContactId();
    }

    private void addRebateBill() {
        // Only one rebate bill is allowed, so the list holds at most two orders.
        if (orderList.size() == 2) {
            showToast("已存在回扣单");
        } else {
            // Each list gets its own JSON round-trip copy of the first order, so editing the
            // rebate row in orderList does not change the one in selectedOrders. Type 1 marks the
            // copy as the rebate bill.
            DirectBillingOrderEntity entity = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
            entity.setType(1);
            DirectBillingOrderEntity entity2 = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
            entity2.setType(1);
            orderList.add(entity);
            selectedOrders.add(entity2);
            billingAdapter.notifyDataSetChanged();
        }
    }

    private void uploadImagesThenSave() {
        List<String> imgUrls = new ArrayList<>();
        imagePaths2.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Paths starting with http or https are already uploaded and are kept as they are.
            // Only non-empty local paths go through compression and upload.
            if (!TextUtils.isEmpty(imagePaths.get(i)) && !imagePaths.get(i).matches("(http|https).*")) {
                imgUrls.add(imagePaths.get(i));
            }
            if (imagePaths.get(i).matches("(http|https).*")) {
                imagePaths2.add(imagePaths.get(i));
            }
        }
        // Count covers both images already on the server and local files still to upload. Empty
        // paths fall into neither list.
        final int count = imagePaths2.size() + imgUrls.size();
        // With nothing to upload, the save runs immediately. A draft save wins over a submit, and
        // a bill with a draftId is submitted through submitOrder instead of submitDirectBill.
        if (imgUrls.size() == 0) {
            if (!draftSaved) {
                if (draftId == 0) {
                    submitDirectBill();
                } else {
                    submitOrder();
                }
            } else {
                saveOrder(isEditing);//保存草稿
            }
        } else {
            compositeDisposable.add(Flowable.just(imgUrls)
                    .subscribeOn(Schedulers.io())
                    .map(urls -> compressImages(imgUrls, urls))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> onUploadSubscribe(subscription))
                    .subscribe(ossList -> uploadImages(count, ossList)));
        }
    }

    private void onTallyTimeSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The label shows minutes, while accountsDate uses the compact yyyyMMddHHmmss form.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        tvTallyTime.setText(sdf.format(date));
        accountsDate = sdf2.format(date);
    }

    private void checkCreditThenSave() {
        //应收、净收、抹零相加得到总收
        String total = NumberUtils.add(orderList.get(0).getReceivablePrice(), NumberUtils.add(orderList.get(0).getNetreceiptsPrice(), orderList.get(0).getTrimPrice()));

        //总应收减去总收的绝对值
        double balance = Math.abs(NumberUtils.toDouble(NumberUtils.subtract(String.valueOf(receivableTotal), total)));

        //判断是否超过信用额度
        if (balance > quota) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            // excessOperation must be non-null when the quota is exceeded, because a switch on a
            // null String throws NullPointerException. "0" asks before saving, "1" blocks the
            // save, and any other value saves without a prompt.
            switch (excessOperation) {
                case "0":
                    confirmDialog.setMessage("超过客户信用额度" + quota + "继续保存吗？");
                    confirmDialog.setOnConfirmListener(this::uploadImagesThenSave);
                    confirmDialog.setOnCancelListener(confirmDialog::dismiss);
                    confirmDialog.show();
                    break;
                case "1":
                    confirmDialog.setMessage("超过客户信用额度" + quota + "不能保存！");
                    confirmDialog.setOnConfirmListener(confirmDialog::dismiss);
                    confirmDialog.setSingleButton();
                    confirmDialog.show();
                    break;
                default:
                    uploadImagesThenSave();
            }
        } else {
            uploadImagesThenSave();
        }
    }

}
