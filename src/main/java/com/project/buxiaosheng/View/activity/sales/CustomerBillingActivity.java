/*
 * Runs the customer billing screen. Once button roles arrive, it loads the pending-out notes. It
 * then loads one of three things: a saved draft, an order being edited, or customer info with an
 * optional distribution import, and builds orderList from the result. orderList holds order 0 and,
 * once a rebate order is added, a type 1 copy at index 1. backupList holds deep copies so unit
 * changes and cancelled code edits can be undone. Text watchers, popups and returning screens
 * write into order 0 and usually order 1, then refreshArrears recomputes arrears. createOrder,
 * updateOrder, saveDraft and previewBill flatten orderList into signed JSON requests.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.CustomerBillingOrderInfoEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.Entity.FunProductListEntity;
import com.project.buxiaosheng.Entity.OutInfoEntity;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.SimpleNotOutDetailEntity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.adapter.CustomerBillingAdapter;
import com.project.buxiaosheng.View.adapter.CustomerProductAdapter;
import com.project.buxiaosheng.View.adapter.ShowImageAdapter;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.BatchPriceDialog;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.ExitDialog;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.model.distribution.DistributionModel;
import com.project.buxiaosheng.model.order.OrderModel;
import com.project.buxiaosheng.model.sales.SalesModel;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CustomerBillingActivity extends BaseActivity {
    /**
     * Holds the quantity row. It is shown only while the product list is expanded, and the
     * iv_expend click hides it again on collapse.
     */
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    /**
     * Five-column grid of note images. loadOrderNotes hides it entirely when the notes carry no
     * image string.
     */
    @BindView(R.id.rv_imgs)
    RecyclerView rvImgs;
    /**
     * Shows displayItems, a window onto allItems: the first three rows while collapsed, every row
     * while expanded.
     */
    @BindView(R.id.rv_products)
    RecyclerView rvProducts;
    @BindView(R.id.iv_expend)
    ImageView ivExpend;
    /**
     * Both totals are copied as strings from the pending-out notes response. Nothing here
     * recomputes them when the orders change.
     */
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_count)
    TextView tvCount;//总数量
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Made visible by applyRoles only when the roles include the menu code. Nothing in this class
     * hides it again.
     */
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Made visible by applyRoles only for the makeSureButton role. Its click opens the
     * confirmation dialog that leads to submitOrder.
     */
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Filled by whichever loader answers. The draft or edit loader sets it first, then
     * loadCustomerInfo overwrites it with the name from the customer info response.
     */
    @BindView(R.id.tv_custom_name)
    TextView tvCustomName;
    /**
     * Its watcher copies the text into order 0, order 1 and both backups, then recomputes arrears.
     * The text is stored as typed, apart from the bare sign or dot case.
     */
    @BindView(R.id.et_trim_price)
    EditText etTrimPrice;//抹零
    /**
     * submitOrder and previewBill test this label's text for emptiness, not the orders'
     * singleType. applyBillType and the two loaders are what set it.
     */
    @BindView(R.id.tv_bill_type)
    TextView tvBillType;//大货,板布,送客户板布
    /**
     * Shows the chosen payment method name. Its click fetches the list only when the received
     * amount is above zero. The receivable watcher blanks it when the amount drops to zero or
     * below.
     */
    @BindView(R.id.tv_bank)
    TextView tvBank;
    /**
     * Lists orderList through billingAdapter, one row per order. initData turns nested scrolling
     * off so the rows scroll with the page.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;//客户出库列表
    /**
     * refreshArrears writes order 0's arrears here. The draft and edit loaders also write it
     * directly, just before their watchers recompute it.
     */
    @BindView(R.id.tv_arrear)
    TextView tvArrear;//欠款
    /**
     * Typed received amount. Its watcher copies the text to order 0 and order 1, and clears the
     * payment method when the value is zero or less.
     */
    @BindView(R.id.et_receivable)
    EditText etReceivable;//实收
    /**
     * Deposit field. For ordinary bills it is filled with the customer's deposit. For electronic
     * bills it takes the notes' receivable amount and is disabled.
     */
    @BindView(R.id.et_deposit)
    EditText etDeposit;//预存款
    /**
     * Remark typed here is copied into order 0 and order 1 by its watcher after every change.
     */
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_phone)
    TextView tvPhone;//联系电话
    @BindView(R.id.ll_contact)
    View llContact;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    /**
     * initData sets it to GONE, and it becomes visible only when applyRoles finds the custoOrder
     * role. Without that role the form never shows.
     */
    @BindView(R.id.main_view)
    View mainView;//主view
    /**
     * Handed to CustomerBillingAdapter as its root view when the adapter is created.
     */
    @BindView(R.id.root_view)
    View mRootView;
    /**
     * Bound to rvImgs over imgList, which loadOrderNotes fills from the comma-separated image
     * string.
     */
    private ShowImageAdapter imageAdapter;
    /**
     * Bound to rvProducts over displayItems. The visible product rows change only by editing that
     * list and calling notifyDataSetChanged.
     */
    private CustomerProductAdapter productAdapter;
    /**
     * Bound to rvList over orderList. Methods that edit orders end with notifyDataSetChanged on
     * it, so the rows show the new totals.
     */
    private CustomerBillingAdapter billingAdapter;

    /**
     * Zero for a new bill, and sent as orderId by every loader and submit request. batchChangeUnit
     * also tests it for zero to choose between restoring a product from backup 0 and reverting its
     * unit in place.
     */
    private long orderId = 0;

    /**
     * Distribution id passed in by the caller. When it is non-zero, applyRoles imports it through
     * loadDistribution and buildMenuItems leaves out the import entry.
     */
    private long importId;//导入配货单id
    /**
     * Distribution id chosen from the import menu (request code 4). Requests send importId when
     * that is non-zero, and this value otherwise.
     */
    private long distributionId;//导入配货单的id

    private List<String> imgList = new ArrayList<>();
    private List<SimpleNotOutDetailEntity.ItemListBean> displayItems = new ArrayList<>();//要显示的item
    /**
     * Every pending-out item from the notes, each flagged hidden from index 3 on. loadOrderNotes
     * appends to it without clearing first.
     */
    private List<SimpleNotOutDetailEntity.ItemListBean> allItems = new ArrayList();//所有item
    /**
     * Index 0 is the main order and index 1, when present, the rebate order. Most methods read
     * orderList.get(0) without a size check, so order 0 has to exist first. initData makes it for
     * a new bill; the draft and edit loaders build it from their response.
     */
    private List<DirectBillingOrderEntity> orderList = new ArrayList<>();//订单列表
    //初始订单列表，用于修改数量后进行备份，用于点击出库信息或总码弹窗后取消时进行还原用
    private List<DirectBillingOrderEntity> backupList = new ArrayList<>();
    /**
     * True means the short list with at most three rows. It starts true to match
     * the three rows loadOrderNotes first shows.
     */
    private boolean collapsed = true;
    /**
     * Product catalogue. loadProductList replaces it as a whole after AddProductActivity returns
     * result code 1.
     */
    private List<FunProductListEntity> productList = new ArrayList<>();//所有商品信息
    /**
     * submitOrder and previewBill also read it: a positive received amount while this is still
     * zero stops the request with a toast.
     */
    private long selectedBankId = 0;//该字段的修改会同时修改0、1号单子
    /**
     * Numeric deposit parsed from the customer info response. For ordinary bills it is also
     * written into etDeposit.
     */
    private double deposit = 0;//预存款，后台返回
    private double savedDeposit = 0;//对0号单子预存款的备份
    /**
     * Chooses what the batch unit menu entry does: true restores order 0 from the backup, false
     * runs batchChangeUnit. The draft and edit loaders set it from the conversion flag of the last
     * item they read.
     */
    private boolean unitConverted = false;//是否已经单位换算
    /**
     * The values 0, 1 and 2 are the singleType numbers applyBillType writes into every order. They
     * match the labels the loaders show for those same types.
     */
    private List<SelectItem> billTypes = new ArrayList<>();//单子类型：大货，板布
    /**
     * Read once from the intent. When true, the deposit field takes the notes' receivable amount
     * and is disabled, and loadCustomerInfo leaves the deposit alone.
     */
    private boolean isElectronic = false;//是否电子购货单
    /**
     * Taken from the customer info response. While it is empty, buildMenuItems offers the rebate
     * order entry.
     */
    private String thirdPartyOrderNo;

    /**
     * Set by the draft or edit loader and again by loadCustomerInfo. It is sent to the import,
     * address and print screens and to the preview request.
     */
    private long customerId = 0;//客户ID
    /**
     * Zero means no address: createOrder, updateOrder and previewBill then leave the key out,
     * while saveDraft always sends it. It is set from the notes, from the draft, or by the address
     * screen's result.
     */
    private int deliveryAddressId = 0;//收货地址id
    /**
     * Request code for DeliveryAddressManageActivity. Its RESULT_OK answer sets deliveryAddressId
     * from the returned id extra.
     */
    private final int addressRequestCode = 1001;
    /**
     * Read from the intent and exposed only through isXiyin().
     */
    private boolean isXiyin = false;
    /**
     * Non-zero means a saved draft is open. applyRoles then loads the draft instead of an edit or
     * a new bill, every request carries the id, and the menu offers deleting the draft.
     */
    private int orderDraftId = 0;//草稿ID
    /**
     * Button roles, taken from the intent JSON or from the role request. applyRoles turns them
     * into view visibility and the can flags.
     */
    private final List<RoleEntity> roles = new ArrayList<>();
    /**
     * Labels for the more popup, rebuilt by buildMenuItems. onMenuItemSelected matches the same
     * strings, so a label change has to be made in both places.
     */
    private final List<String> menuItems = new ArrayList<>();
    /**
     * Serves two kinds of result. RESULT_OK replaces the edited product, and result code 100
     * restores it from backupList.
     */
    private final int editCodeRequestCode = 1003;//编辑码单和总码的requestCode
    /**
     * All start false and only applyRoles sets them, always to true. buildMenuItems reads them to
     * decide which menu labels exist.
     */
    private boolean canImport = false,
            canBatchAlterUnit = false,
            canBatchAlterPrice = false,
            canPreview = false,
            canChooseAddress = false,
            canAddFalseOrder = false,
            canAddProduct = false;

    @Override
    protected int getLayoutId() {
        initWindow();
        return R.layout.activity_customer_billing;
    }

    /**
     * Reads the intent extras, binds the three lists, seeds a blank order for a new bill, attaches
     * the watchers, and ends with loadRoles, which starts every network load. The watchers are
     * attached before any load begins, so the loaders' setText calls pass through them.
     */
    @Override
    protected void initData() {
        mainView.setVisibility(View.GONE);
        isXiyin = getIntent().getBooleanExtra("isXiyin", false);//是否是吸银客户
        orderDraftId = getIntent().getIntExtra("orderDraftId", 0);
        isElectronic = getIntent().getBooleanExtra("isElectronic", false);//是否是电子购货单
        // The size check keeps the three options from being added a second time if initData runs
        // again.
        if (billTypes.size() == 0) {//初始化大货,板布选项
            billTypes.add(new SelectItem("大货", 0));
            billTypes.add(new SelectItem("板布", 1));
            billTypes.add(new SelectItem("送客户板布", 2));
        }
        // The same isUpdate extra is read again in applyRoles, submitOrder and saveDraft. The
        // title and the kind of request sent therefore follow one flag.
        tvTitle.setText(getIntent().getBooleanExtra("isUpdate", false) ? "修改客户出单" : "客户出单");
        // A missing extra gives 0, which every later branch treats as a new bill.
        orderId = getIntent().getLongExtra("id", 0);

        importId = getIntent().getLongExtra("importId", 0);
        rvImgs.setLayoutManager(new GridLayoutManager(this, 5));
        imageAdapter = new ShowImageAdapter(imgList);
        imageAdapter.bindToRecyclerView(rvImgs);

        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new CustomerProductAdapter(R.layout.item_customer_product, displayItems, true);
        productAdapter.bindToRecyclerView(rvProducts);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setNestedScrollingEnabled(false);
        billingAdapter = new CustomerBillingAdapter(R.layout.item_customer_billing, orderList, mRootView);
        billingAdapter.bindToRecyclerView(rvList);
        // parentPosition is the order index and position the product index inside that order.
        // openEditCode checks the product before it opens the editor.
        billingAdapter.setOnEditCodeListener((parentPosition, position) -> openEditCode(parentPosition, position));

        // Only a brand new bill gets this seed: one order at index 0 with one blank product.
        // importDistribution removes that lone blank product, recognised by its colour id of 0,
        // before adding imported ones.
        if (!getIntent().getBooleanExtra("isUpdate", false) && orderDraftId <= 0) {//新建的时候，手动创建一个初始订单
            orderList.add(new DirectBillingOrderEntity(0));
            // The product list may be null on a freshly constructed entity, so it is created
            // before the blank product is added.
            if (orderList.get(0).getProductList() == null) {
                orderList.get(0).setProductList(new ArrayList<>());
            }
            orderList.get(0).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
        }
        // The remark also goes to order 1 so a rebate order carries the same text. The request
        // builders copy it onto order 1 once more before sending.
        etRemark.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (orderList.size() > 0) {
                    orderList.get(0).setRemark(etRemark.getText().toString());//保存订单中的备注
                    if (orderList.size() > 1) {
                        orderList.get(1).setRemark(etRemark.getText().toString());
                    }
                }
            }
        });
        // The received text is stored unparsed. refreshArrears parses it when it does the
        // subtraction.
        etReceivable.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // At zero or below, the payment method is dropped from the field, the label and
                // both orders. This matches the requests, which send bank id 0 whenever the
                // received amount is not positive.
                if (NumberUtils.toDouble(editable.toString()) <= 0) {//实收为0时，清空收款方式
                    selectedBankId = 0;
                    tvBank.setText("");
                    orderList.get(0).setBankId(selectedBankId);
                    if (orderList.size() > 1) {
                        orderList.get(1).setBankId(selectedBankId);
                    }
                }

                // Copies the text into both orders, then calls refreshArrears, which reads order
                // 0's received amount. That updates tvArrear and the rebate order's paid state.
                if (orderList.size() > 0) {
                    orderList.get(0).setNetreceiptsPrice(editable.toString());//保存订单中的实收金额
                    if (orderList.size() > 1) {
                        orderList.get(1).setNetreceiptsPrice(editable.toString());
                    }
                }
                refreshArrears();
            }
        });
        // The deposit text is copied into both orders and into both backups, keeping backupList in
        // step with orderList for this field.
        etDeposit.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (orderList.size() > 0) {
                    orderList.get(0).setDeposi(editable.toString());//保存订单中的预存款
                    if (orderList.size() > 1) {
                        orderList.get(1).setDeposi(editable.toString());
                    }
                }
                if (backupList.size() > 0) {
                    backupList.get(0).setDeposi(editable.toString());//保存备份中的预存款
                    if (backupList.size() > 1) {
                        backupList.get(1).setDeposi(editable.toString());
                    }
                }
                refreshArrears();
            }
        });
        // A lone "-", "." or "+" is stored as "0", so refreshArrears never parses a bare sign.
        // Typing "-5" passes through "-" (stored as 0) and then "-5". With a receivable of 100,
        // subtracting -5 leaves arrears of 105.
        etTrimPrice.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable.toString().equals("-") || editable.toString().equals(".") || editable.toString().equals("+")) {
                    if (orderList.size() > 0) {
                        orderList.get(0).setTrimPrice("0");//保存订单中的抹零金额
                        if (orderList.size() > 1) {
                            orderList.get(1).setTrimPrice("0");
                        }
                    }
                    if (backupList.size() > 0) {
                        backupList.get(0).setTrimPrice("0");//保存订单中的抹零金额
                        if (backupList.size() > 1) {
                            backupList.get(1).setTrimPrice("0");
                        }
                    }
                } else {
                    if (orderList.size() > 0) {
                        orderList.get(0).setTrimPrice(editable.toString());//保存订单中的抹零金额
                        if (orderList.size() > 1) {
                            orderList.get(1).setTrimPrice(editable.toString());
                        }
                    }
                    if (backupList.size() > 0) {
                        backupList.get(0).setTrimPrice(editable.toString());//保存订单中的抹零金额
                        if (backupList.size() > 1) {
                            backupList.get(1).setTrimPrice(editable.toString());
                        }
                    }
                }
                refreshArrears();
            }
        });
        // Called last. No data request in this class starts before it runs.
        loadRoles();
    }

    /**
     * Roles come from the intent's JSON when the caller passed them, otherwise from a signed
     * button role request with fixed button parameters. Both paths end in applyRoles, and no data
     * loads until then. A failed role request therefore leaves mainView hidden.
     */
    private void loadRoles() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("roles"))) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("buttonId", 42);
            map.put("buttonType", 0);
            Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
            compositeDisposable.add(new CommonApi()
                    .getButtonRoles(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<List<RoleEntity>> response) {
                            // Cleared before adding so a repeated response does not duplicate
                            // roles.
                            roles.clear();
                            roles.addAll(response.getData());
                            applyRoles();
                        }
                    }, new ErrorConsumer(this)));
        } else {
            // This path appends without clearing; it runs once for each initData.
            roles.addAll(JsonUtils.fromJsonList(getIntent().getStringExtra("roles"), RoleEntity.class));
            applyRoles();
        }
    }

    /**
     * Makes a single pass over roles: known codes show a view or raise a flag, unknown codes are
     * ignored, and no flag is ever lowered. The menu is then built and data loading begins.
     */
    private void applyRoles() {
        for (int i = 0; i < roles.size(); i++) {
            switch (roles.get(i).getRoleCode()) {
                case "custoOrder":
                    mainView.setVisibility(View.VISIBLE);
                    break;
                case "importInvoice":
                    canImport = true;
                    break;
                case "batchAlterUnit":
                    canBatchAlterUnit = true;
                    break;
                case "batchAlterPrice":
                    canBatchAlterPrice = true;
                    break;
                case "previewOrder":
                    canPreview = true;
                    break;
                case "chooseShipAddress":
                    canChooseAddress = true;
                    break;
                case "addFalseOrder":
                    canAddFalseOrder = true;
                    break;
                case "addProduct":
                    canAddProduct = true;
                    break;
                case "makeSureButton":
                    tvNext.setVisibility(View.VISIBLE);
                    break;
                case "menu":
                    ivMore.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Built while thirdPartyOrderNo is still unset. loadCustomerInfo builds the menu again
        // once that number is known.
        buildMenuItems();
        // The notes request and the branch below run at the same time, so neither can rely on the
        // other having finished. The deliveryAddressId handling in both loaders works whichever of
        // them answers first.
        loadOrderNotes();
        // A draft takes precedence over isUpdate, and only one of the three branches runs.
        if (orderDraftId > 0) {//草稿存在，加载草稿数据
            loadDraft();
        } else if (getIntent().getBooleanExtra("isUpdate", false)) {
            loadUpdateOrder();
        } else {//加载客户信息、配货单信息
            loadCustomerInfo();
            // A distribution supplied by the caller is imported right away. Otherwise the user can
            // import one through the menu.
            if (importId != 0) {
                loadDistribution();
            }
        }
    }

    /**
     * Fetches the order by orderId and rebuilds orderList with one entry per detail item, each
     * constructed with its index. Products, their items and the payment fields are copied field by
     * field. The form fields are then set, backupList is deep-copied, and loadCustomerInfo is
     * chained.
     */
    private void loadUpdateOrder() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderModel()
                .getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showUpdateLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<CustomerBillingOrderInfoEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CustomerBillingOrderInfoEntity> response) {
                        // A non-200 answer only shows its message and changes no state.
                        if (response.getCode() == 200) {
                            CustomerBillingOrderInfoEntity entity = response.getData();
                            tvCustomName.setText(entity.getCustomerName());
                            tvPhone.setText(entity.getCustomerMobile());
                            customerId = entity.getCustomerId();
                            tvContact.setText(entity.getContactName());
                            for (int i = 0; i < entity.getOrderDetailItems().size(); i++) {
                                orderList.add(new DirectBillingOrderEntity(i));
                                CustomerBillingOrderInfoEntity.OrderDetailItemsBean orderDetailItemsBean = entity.getOrderDetailItems().get(i);
                                orderList.get(i).setArrearsPrice(orderDetailItemsBean.getArrearsPrice());
                                orderList.get(i).setBankId(orderDetailItemsBean.getBankId());
                                orderList.get(i).setDeposi(orderDetailItemsBean.getDepositPrice());
                                orderList.get(i).setLabelNumber(orderDetailItemsBean.getLabelNumber());
                                orderList.get(i).setNetreceiptsPrice(orderDetailItemsBean.getNetreceiptsPrice());
                                orderList.get(i).setReceivablePrice(orderDetailItemsBean.getReceivablePrice());
                                orderList.get(i).setSingleType(orderDetailItemsBean.getSingleType());
                                orderList.get(i).setTotal(orderDetailItemsBean.getTotal());
                                orderList.get(i).setSettleNumber(orderDetailItemsBean.getSettleNumber());
                                orderList.get(i).setImgs(orderDetailItemsBean.getImgs());
                                orderList.get(i).setOutNumber(orderDetailItemsBean.getOutNumber());
                                orderList.get(i).setTrimPrice(orderDetailItemsBean.getTrimPrice());
                                orderList.get(i).setRemark(orderDetailItemsBean.getRemark());
                                for (int k = 0; k < orderDetailItemsBean.getOrderDetailProductList().size(); k++) {
                                    CustomerBillingOrderInfoEntity.OrderDetailItemsBean.OrderDetailProductListBean orderDetailProductListBean = orderDetailItemsBean.getOrderDetailProductList().get(k);
                                    // The list is created when missing. After the first product is
                                    // added it is non-empty, so later passes keep it.
                                    if (orderList.get(i).getProductList() == null || orderList.get(i).getProductList().size() == 0) {
                                        orderList.get(i).setProductList(new ArrayList<>());
                                    }
                                    DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                                    productListBean.setNumber(orderDetailProductListBean.getNumber());
                                    productListBean.setOrderDetailId(orderDetailProductListBean.getOrderDetailId());
                                    // Prices are held as strings, and the request builders pass
                                    // them on unchanged.
                                    productListBean.setPrice(String.valueOf(orderDetailProductListBean.getPrice()));
                                    productListBean.setProductColorId(orderDetailProductListBean.getProductColorId());
                                    productListBean.setProductColorName(orderDetailProductListBean.getProductColorName());
                                    productListBean.setProductId(orderDetailProductListBean.getProductId());
                                    productListBean.setProductName(orderDetailProductListBean.getProductName());
                                    productListBean.setTotal(orderDetailProductListBean.getTotal());
                                    productListBean.setUnitName(orderDetailProductListBean.getUnitName());
                                    // unitBefore keeps the server's base unit, while unitName is
                                    // the unit currently shown. batchChangeUnit and
                                    // restoreOriginalValues compare against unitBefore and restore
                                    // to it.
                                    productListBean.setUnitBefore(orderDetailProductListBean.getUnit());
                                    productListBean.setRateType(orderDetailProductListBean.getRateType());
                                    productListBean.setRateValue(orderDetailProductListBean.getRateValue());
                                    productListBean.setStorageType(orderDetailProductListBean.getStorageType());
                                    for (int j = 0; j < orderDetailProductListBean.getOrderDetailProductItemList().size(); j++) {
                                        if (productListBean.getItemList() == null || productListBean.getItemList().size() == 0) {
                                            productListBean.setItemList(new ArrayList<>());
                                        }
                                        //将单位未改变时的总码和码单赋值
                                        DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                        // The fields cross: the server's number becomes the item's
                                        // value, and the server's value becomes the item's number.
                                        // The request builders cross them back, setting value from
                                        // getNumber and number from getValue.
                                        itemListBean.setValue(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumber());//码单
                                        itemListBean.setNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getValue());//总码
                                        itemListBean.setLabelNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getLabelNumber());
                                        itemListBean.setSettleNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getSettleNumber());
                                        itemListBean.setTotal(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getTotal());
                                        itemListBean.setBatchNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getBatchNumber());
                                        // Stock is the remaining stock plus the quantity this item
                                        // already holds. For example, 50 remaining and 20 on the
                                        // order give 70.
                                        itemListBean.setStock(NumberUtils.add(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getStockNum(), orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumber()));
                                        itemListBean.setStockId(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getStockId());
                                        itemListBean.setHouseId(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getHouseId());
                                        itemListBean.setHouseName(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getHouseName());
                                        itemListBean.setUnitName(orderDetailProductListBean.getUnitName());
                                        itemListBean.setNumberAfter(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumberAfter());
                                        itemListBean.setRemark(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getRemark());
                                        // An item counts as converted when the shown unit differs
                                        // from the base unit. unitConverted is overwritten for
                                        // each item, so it ends with the last item's flag.
                                        itemListBean.setConversion(!orderDetailProductListBean.getUnitName().equals(orderDetailProductListBean.getUnit()));
                                        unitConverted = itemListBean.isConversion();
                                        productListBean.getItemList().add(itemListBean);
                                    }
                                    orderList.get(i).getProductList().add(productListBean);
                                }
                            }
                            // The payment label and the fields below come from the first detail
                            // item only, matching the form, which edits order 0.
                            tvBank.setText(String.valueOf(entity.getOrderDetailItems().get(0).getBankName()));
                            // Setting these texts fires the watchers, which copy the values into
                            // both orders and call refreshArrears. The arrears shown are then
                            // recomputed from the loaded numbers rather than kept as returned.
                            tvArrear.setText(NumberUtils.format(1, orderList.get(0).getArrearsPrice()));
                            etReceivable.setText(NumberUtils.format(1, orderList.get(0).getNetreceiptsPrice()));
                            etTrimPrice.setText(NumberUtils.format(1, orderList.get(0).getTrimPrice()));
                            etRemark.setText(orderList.get(0).getRemark());
                            selectedBankId = orderList.get(0).getBankId();
                            // Any other single type leaves the label empty, which submitOrder and
                            // previewBill then reject.
                            if (orderList.get(0).getSingleType() == 0) {
                                tvBillType.setText("大货");
                            } else if (orderList.get(0).getSingleType() == 1) {
                                tvBillType.setText("板布");
                            } else if (orderList.get(0).getSingleType() == 2) {
                                tvBillType.setText("送客户板布");
                            } else {
                                tvBillType.setText("");
                            }
                            // The JSON round trip gives backupList its own objects, taken after
                            // every product is in place. Later edits to orderList therefore do not
                            // reach the backup.
                            backupList.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(orderList), DirectBillingOrderEntity.class));
                            billingAdapter.notifyDataSetChanged();
                            // Chained here because loadCustomerInfo writes the deposit into order
                            // 0. For ordinary bills, the customer's current deposit then replaces
                            // the loaded one.
                            loadCustomerInfo();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Matches the Consumer shape that doOnSubscribe expects; the disposable itself is not used.
     */
    private void showUpdateLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Does the same rebuild as loadUpdateOrder, but fetches from the draft endpoint by
     * orderDraftId and also takes the draft's delivery address. The two mappings copy the same
     * fields, so a change to one usually needs the same change in the other.
     */
    private void loadDraft() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", orderDraftId);
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderModel()
                .getDraftDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showDraftLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<CustomerBillingOrderInfoEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CustomerBillingOrderInfoEntity> response) {
                        // A non-200 answer leaves orderList untouched and only shows the message.
                        if (response.getCode() == 200) {
                            CustomerBillingOrderInfoEntity entity = response.getData();
                            tvCustomName.setText(entity.getCustomerName());
                            tvPhone.setText(entity.getCustomerMobile());
                            customerId = entity.getCustomerId();
                            tvContact.setText(entity.getContactName());
                            // The draft keeps the delivery address it was saved with; loadOrderNotes leaves it.
                            deliveryAddressId = entity.getDeliveryAddressId();
                            for (int i = 0; i < entity.getOrderDetailItems().size(); i++) {
                                // Each detail item becomes one order, constructed with its index,
                                // so a second item lands where a rebate order sits.
                                orderList.add(new DirectBillingOrderEntity(i));
                                CustomerBillingOrderInfoEntity.OrderDetailItemsBean orderDetailItemsBean = entity.getOrderDetailItems().get(i);
                                orderList.get(i).setArrearsPrice(orderDetailItemsBean.getArrearsPrice());
                                orderList.get(i).setBankId(orderDetailItemsBean.getBankId());
                                orderList.get(i).setDeposi(orderDetailItemsBean.getDepositPrice());
                                orderList.get(i).setLabelNumber(orderDetailItemsBean.getLabelNumber());
                                orderList.get(i).setNetreceiptsPrice(orderDetailItemsBean.getNetreceiptsPrice());
                                orderList.get(i).setReceivablePrice(orderDetailItemsBean.getReceivablePrice());
                                orderList.get(i).setSingleType(orderDetailItemsBean.getSingleType());
                                orderList.get(i).setTotal(orderDetailItemsBean.getTotal());
                                orderList.get(i).setSettleNumber(orderDetailItemsBean.getSettleNumber());
                                orderList.get(i).setImgs(orderDetailItemsBean.getImgs());
                                orderList.get(i).setOutNumber(orderDetailItemsBean.getOutNumber());
                                orderList.get(i).setTrimPrice(orderDetailItemsBean.getTrimPrice());
                                orderList.get(i).setRemark(orderDetailItemsBean.getRemark());
                                for (int k = 0; k < orderDetailItemsBean.getOrderDetailProductList().size(); k++) {
                                    CustomerBillingOrderInfoEntity.OrderDetailItemsBean.OrderDetailProductListBean orderDetailProductListBean = orderDetailItemsBean.getOrderDetailProductList().get(k);
                                    if (orderList.get(i).getProductList() == null || orderList.get(i).getProductList().size() == 0) {
                                        orderList.get(i).setProductList(new ArrayList<>());
                                    }
                                    DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                                    productListBean.setNumber(orderDetailProductListBean.getNumber());
                                    productListBean.setOrderDetailId(orderDetailProductListBean.getOrderDetailId());
                                    productListBean.setPrice(String.valueOf(orderDetailProductListBean.getPrice()));
                                    productListBean.setProductColorId(orderDetailProductListBean.getProductColorId());
                                    productListBean.setProductColorName(orderDetailProductListBean.getProductColorName());
                                    productListBean.setProductId(orderDetailProductListBean.getProductId());
                                    productListBean.setProductName(orderDetailProductListBean.getProductName());
                                    productListBean.setTotal(orderDetailProductListBean.getTotal());
                                    productListBean.setUnitName(orderDetailProductListBean.getUnitName());
                                    productListBean.setUnitBefore(orderDetailProductListBean.getUnit());
                                    productListBean.setRateType(orderDetailProductListBean.getRateType());
                                    productListBean.setRateValue(orderDetailProductListBean.getRateValue());
                                    productListBean.setStorageType(orderDetailProductListBean.getStorageType());
                                    for (int j = 0; j < orderDetailProductListBean.getOrderDetailProductItemList().size(); j++) {
                                        if (productListBean.getItemList() == null || productListBean.getItemList().size() == 0) {
                                            productListBean.setItemList(new ArrayList<>());
                                        }
                                        //将单位未改变时的总码和码单赋值
                                        DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                        // Same crossing as in the edit loader: the server's number
                                        // lands in value and its value in number.
                                        itemListBean.setValue(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumber());//码单
                                        itemListBean.setNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getValue());//总码
                                        itemListBean.setLabelNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getLabelNumber());
                                        itemListBean.setSettleNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getSettleNumber());
                                        itemListBean.setTotal(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getTotal());
                                        itemListBean.setBatchNumber(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getBatchNumber());
                                        // Stock is the remaining stock plus the item's number. For
                                        // example, 30 remaining plus 12 gives 42.
                                        itemListBean.setStock(NumberUtils.add(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getStockNum(), orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumber()));
                                        itemListBean.setStockId(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getStockId());
                                        itemListBean.setHouseId(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getHouseId());
                                        itemListBean.setHouseName(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getHouseName());
                                        itemListBean.setUnitName(orderDetailProductListBean.getUnitName());
                                        itemListBean.setRemark(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getRemark());
                                        itemListBean.setNumberAfter(orderDetailProductListBean.getOrderDetailProductItemList().get(j).getNumberAfter());
                                        itemListBean.setConversion(!orderDetailProductListBean.getUnitName().equals(orderDetailProductListBean.getUnit()));
                                        unitConverted = itemListBean.isConversion();
                                        productListBean.getItemList().add(itemListBean);
                                    }
                                    orderList.get(i).getProductList().add(productListBean);
                                }
                            }
                            tvBank.setText(String.valueOf(entity.getOrderDetailItems().get(0).getBankName()));
                            tvArrear.setText(NumberUtils.format(1, orderList.get(0).getArrearsPrice()));
                            // As in the edit loader, these setText calls run the watchers, which
                            // copy into both orders and recompute arrears.
                            etReceivable.setText(NumberUtils.format(1, orderList.get(0).getNetreceiptsPrice()));
                            etTrimPrice.setText(NumberUtils.format(1, orderList.get(0).getTrimPrice()));
                            etRemark.setText(orderList.get(0).getRemark());
                            selectedBankId = orderList.get(0).getBankId();
                            if (orderList.get(0).getSingleType() == 0) {
                                tvBillType.setText("大货");
                            } else if (orderList.get(0).getSingleType() == 1) {
                                tvBillType.setText("板布");
                            } else if (orderList.get(0).getSingleType() == 2) {
                                tvBillType.setText("送客户板布");
                            } else {
                                tvBillType.setText("");
                            }
                            // The backup is taken only after the whole draft is rebuilt, so a
                            // restore returns to the draft as it was loaded.
                            backupList.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(orderList), DirectBillingOrderEntity.class));
                            billingAdapter.notifyDataSetChanged();
                            // Customer info follows. It rebuilds the menu and, unless the bill is
                            // electronic, replaces the deposit.
                            loadCustomerInfo();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showDraftLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * One handler serves six views, told apart by their id.
     */
    @OnClick({R.id.iv_back, R.id.iv_expend, R.id.tv_bank, R.id.tv_next, R.id.tv_bill_type, R.id.iv_more})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // The back icon and the system back key show the same three-button dialog. The choice
            // arrives as the chosen button's text.
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.setTitleText("是否保存草稿？")
                    .setContentText("保存草稿会导致配货单失效，\n请谨慎选择")
                    .setFirstButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_button))
                    .setFirstButtonText("保存并离开")
                    .setSecondButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_button))
                    .setSecondButtonText("不保存离开")
                    .setCancelButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_cancel))
                    .setCancelButtonText("取消");
            exitDialog.setOnButtonClickListener(this::onExitIconChoice);
            exitDialog.show();
        } else if (id == R.id.iv_expend) {
            // Collapsed shows at most the first three of allItems and hides llNumber; expanded
            // shows every item. With five items, for example, the list shows three and then five.
            collapsed = !collapsed;
            if (collapsed) {
                displayItems.clear();
                if (allItems.size() > 3) {
                    displayItems.addAll(allItems.subList(0, 3));
                } else {
                    // With three or fewer items, subList copies them all, so the collapsed view
                    // matches the expanded one.
                    displayItems.addAll(allItems.subList(0, allItems.size()));
                }
                productAdapter.notifyDataSetChanged();
                llNumber.setVisibility(View.GONE);
                ivExpend.setImageResource(R.mipmap.icon_list_expand);
            } else {
                displayItems.clear();
                displayItems.addAll(allItems);
                productAdapter.notifyDataSetChanged();
                llNumber.setVisibility(View.VISIBLE);
                ivExpend.setImageResource(R.mipmap.icon_list_collapse);
            }
        } else if (id == R.id.tv_bank) {
            // The pay list is fetched only for a positive received amount; any other value gets
            // the toast.
            if (!TextUtils.isEmpty(etReceivable.getText().toString()) && NumberUtils.toDouble(etReceivable.getText().toString()) > 0) {
                choosePayMethod();
            } else {
                showToast("实收不为空或大于0才可选择收款方式");
            }
        } else if (id == R.id.tv_bill_type) {
            // The selection goes to applyBillType, which sets singleType on every order.
            MaterielTypePopup popup = new MaterielTypePopup(CustomerBillingActivity.this, billTypes);
            popup.show();
            popup.setOnItemSelectedListener(this::applyBillType);
        } else if (id == R.id.tv_next) {
            // submitOrder runs only after the user confirms; cancel just dismisses the dialog.
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage("确认填写信息是否正确？");
            confirmDialog.setOnConfirmListener(this::submitOrder);
            confirmDialog.setOnCancelListener(confirmDialog::dismiss);
            confirmDialog.show();
        } else if (id == R.id.iv_more) {
            // The popup gets an array copied from menuItems as it is now. The choice is matched by
            // its text in onMenuItemSelected.
            ActionListPopup popup = new ActionListPopup(this, menuItems.toArray(new String[0]));
            popup.showAsDropDown(ivMore);
            popup.setOnClickListener(this::onMenuItemSelected);
        }
    }

    /**
     * Decides by button text: save the draft, or close without saving. Any other text, such as the
     * cancel button's, does nothing here.
     */
    private void onExitIconChoice(String s) {
        if (s.equals("保存并离开")) {
            saveDraft();
        } else if (s.equals("不保存离开")) {
            closePage();
        }
    }

    /**
     * super.onBackPressed is not called, so the key never closes the page by itself. The page is
     * left only through saveDraft or closePage.
     */
    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.setTitleText("是否保存草稿？")
                .setContentText("保存草稿会导致配货单失效，\n请谨慎选择")
                .setFirstButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_button))
                .setFirstButtonText("保存并离开")
                .setSecondButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_button))
                .setSecondButtonText("不保存离开")
                .setCancelButtonColor(ContextCompat.getColor(this, R.color.exit_dialog_cancel))
                .setCancelButtonText("取消");
        exitDialog.setOnButtonClickListener(this::onExitBackChoice);
        exitDialog.show();
    }

    /**
     * Same two outcomes as the back icon's dialog.
     */
    private void onExitBackChoice(String s) {
        if (s.equals("保存并离开")) {
            saveDraft();
        } else if (s.equals("不保存离开")) {
            closePage();
        }
    }

    /**
     * A null selection is ignored. Every order gets the value, so a rebate order shares the main
     * order's type. The request builders also copy it onto order 1 before sending.
     */
    private void applyBillType(SelectItem item) {
        if (item != null) {
            for (int i = 0; i < orderList.size(); i++) {
                orderList.get(i).setSingleType(item.getValue());
            }
            tvBillType.setText(item.getText());
        }
    }

    /**
     * Checks run in this order, and the first failure stops with a toast: no products in order 0,
     * an empty bill type label, a zero receivable, then a positive received amount with no payment
     * method. A draft opened without isUpdate goes to createOrder, which then also sends
     * orderDraftId.
     */
    private void submitOrder() {
        if (orderList.get(0).getProductList().size() == 0) {
            showToast("订单信息有误");
            return;
        }
        if (TextUtils.isEmpty(tvBillType.getText().toString())) {
            showToast("请选择大货还是板布");
            return;
        }
        // A receivable of zero, as when every price is zero, stops here.
        if (NumberUtils.toDouble(orderList.get(0).getReceivablePrice()) == 0) {
            showToast("请检查品名单价是否正确");
            return;
        }
        if (NumberUtils.toDouble(etReceivable.getText().toString()) > 0) {
            if (selectedBankId == 0) {
                showToast("请选择收款方式");
                return;
            }
        }

        if (!getIntent().getBooleanExtra("isUpdate", false)) {
            createOrder();
        } else {
            updateOrder();
        }
    }

    /**
     * Fetches the customer name, phone, contact, deposit and thirdPartyOrderNo by company id and
     * orderId; for a new bill orderId is 0. It also runs after the draft and edit loaders and
     * overwrites what they showed.
     */
    private void loadCustomerInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        map.put("orderId", orderId);
        Map<String, Object> params = RequestSigner.getInstance().sign(mContext, map);
        compositeDisposable.add(new OrderModel()
                .getOutInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showOrderInfoLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<OutInfoEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<OutInfoEntity> response) {
                        if (response.getCode() == 200) {
                            thirdPartyOrderNo = response.getData().getThirdPartyOrderNo();
                            // The rebate order entry depends on this number, so the menu is built again.
                            buildMenuItems();
                            customerId = response.getData().getCustomerId();
                            tvCustomName.setText(response.getData().getCustomerName());
                            tvPhone.setText(response.getData().getCustomerMobile());
                            deposit = NumberUtils.toDouble(response.getData().getDeposit());
                            tvContact.setText(response.getData().getContactName());
                            // For ordinary bills the deposit goes into etDeposit, whose watcher
                            // copies it into both orders and both backups, and it also goes into
                            // order 0 directly. A deposit of 100 shows as "100.0" through
                            // String.valueOf.
                            if (!isElectronic) {
                                etDeposit.setText(String.valueOf(deposit));
                                savedDeposit = deposit;
                                orderList.get(0).setDeposi(String.valueOf(savedDeposit));
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showOrderInfoLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Fetches the pending-out notes for orderId: the attention text, note images, item rows and
     * totals. The image and item lists are appended to, never cleared, and only the first three
     * items start in displayItems.
     */
    private void loadOrderNotes() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new SalesModel()
                .getNotOutDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showNotesLoading(disposable))
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<SimpleNotOutDetailEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SimpleNotOutDetailEntity> response) {
                        if (response.getCode() == 200) {
                            // An empty matter text shows the placeholder 无 instead of a blank.
                            if (!TextUtils.isEmpty(response.getData().getMatter())) {//有注意事项
                                tvAttention.setText(response.getData().getMatter());
                            } else {
                                tvAttention.setText("无");
                            }
                            if (!TextUtils.isEmpty(response.getData().getImgs())) {//有图片
                                // Image names are split on commas, so "a.jpg,b.jpg" gives two
                                // entries. No image string hides the grid instead.
                                imgList.addAll(Arrays.asList(response.getData().getImgs().split(",")));
                                imageAdapter.notifyDataSetChanged();
                            } else {
                                rvImgs.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.getData().getItemList().size(); i++) {
                                if (i < 3) {
                                    // The hide flags mark index 3 onward. The expand toggle
                                    // rebuilds displayItems and never changes these flags.
                                    response.getData().getItemList().get(i).setHide(false);
                                } else {
                                    response.getData().getItemList().get(i).setHide(true);
                                }
                            }
                            allItems.addAll(response.getData().getItemList());
                            if (allItems.size() > 3) {
                                displayItems.addAll(allItems.subList(0, 3));
                            } else {
                                displayItems.addAll(allItems.subList(0, allItems.size()));
                            }
                            productAdapter.notifyDataSetChanged();
                            tvTotal.setText(response.getData().getTotal());
                            tvCount.setText(response.getData().getNumber());
                            // Electronic bills take their deposit from the notes' receivable
                            // amount and lock the field. The watcher still copies the text into
                            // the orders.
                            if (isElectronic) {
                                etDeposit.setText(response.getData().getReceivableAmount());
                                etDeposit.setEnabled(false);
                            }
                            // An open draft keeps the delivery address it was saved with.
                            if (orderDraftId <= 0) {
                                deliveryAddressId = response.getData().getDeliveryAddressId();
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showNotesLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Signed with no extra parameters. On success the whole returned catalogue replaces
     * productList.
     */
    private void loadProductList() {
        Map<String, Object> params = RequestSigner.getInstance().sign(this, new HashMap<>());
        compositeDisposable.add(new ProductApi()
                .searchProductList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<List<FunProductListEntity>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<FunProductListEntity>> response) {
                        if (response.getCode() == 200) {
                            if (productList.size() > 0) {
                                productList.clear();
                            }
                            productList.addAll(response.getData());
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Each branch checks its own request and result code: 1 for product detail,
     * editCodeRequestCode for the code editor, 2 for a new product, 4 for a distribution import,
     * and addressRequestCode for a delivery address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the product detail screen opened through the start_activity event.
        // "index" is a position in order 0's product list, and the returned JSON
        // replaces that product as a whole.
        if (requestCode == 1 && resultCode == RESULT_OK) {//商品明细
            // A missing index defaults to -1, and the whole branch is then skipped.
            int position = data.getIntExtra("index", -1);
            if (position != -1) {
                // The old items are cleared before the product is replaced by the returned JSON.
                orderList.get(0).getProductList().get(position).getItemList().clear();
                //用返回的数据替换该商品
                orderList.get(0).getProductList().set(position, JsonUtils.fromJson(data.getStringExtra("datas"), DirectBillingOrderEntity.ProductListBean.class));
                // Only order 0 is totalled here. For each product, number is the sum of formatted
                // settle quantities, and receivable adds number × price through multiply with 1.
                // The order's label and settle quantities both take the settle sum. For example,
                // settle 10 and 5 at price 3 give number 15 and receivable 45.
                String totalOutNumber = "0", totalNumber = "0", receivable = "0";
                int allTotal = 0;
                for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
                    String number = "0";
                    int total = 0;
                    for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                        allTotal += orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal();
                        totalOutNumber = NumberUtils.add(totalOutNumber, orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        number = NumberUtils.add(number, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                        totalNumber = NumberUtils.add(totalNumber, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                        total += orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal();
                    }
                    receivable = NumberUtils.add(receivable, NumberUtils.multiply(number, orderList.get(0).getProductList().get(i).getPrice(), 1));
                    orderList.get(0).getProductList().get(i).setNumber(number);
                    // A product's total is overwritten from its items only for storage type 0;
                    // other types keep the returned total. allTotal still counts every item.
                    if (orderList.get(0).getProductList().get(i).getStorageType() == 0) {
                        orderList.get(0).getProductList().get(i).setTotal(total);
                    }
                }
                orderList.get(0).setTotal(allTotal);
                orderList.get(0).setSettleNumber(totalNumber);
                orderList.get(0).setLabelNumber(totalNumber);
                orderList.get(0).setOutNumber(totalOutNumber);
                orderList.get(0).setReceivablePrice(NumberUtils.format(1, receivable));
                refreshArrears();
                billingAdapter.notifyDataSetChanged();
            }
        }
        // The editor returns the edited product as JSON, together with the positions it was given.
        // A null parse leaves everything as it was; otherwise the totals of every order are
        // rebuilt.
        if (requestCode == editCodeRequestCode && resultCode == RESULT_OK) {
            DirectBillingOrderEntity.ProductListBean bean = JsonUtils.fromJson(data.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
            int parentPosition = data.getIntExtra("parentPosition", -1);
            int position = data.getIntExtra("position", -1);
            if (bean != null) {
                orderList.get(parentPosition).getProductList().set(position, bean);
                recalculateTotals();
                billingAdapter.notifyDataSetChanged();
            }
        }
        //点击取消进行源码单、总码的还原
        if (requestCode == editCodeRequestCode && resultCode == 100) {
            int parentPosition = data.getIntExtra("parentPosition", -1);
            int position = data.getIntExtra("position", -1);
            // Result code 100 comes back from the editor's cancel. A position of -1 restores the
            // whole order instead of one product.
            if (parentPosition != -1) {
                restoreOriginalValues(parentPosition, position);
                billingAdapter.notifyDataSetChanged();
            }
        }
        // A new product was created, so the catalogue is fetched again.
        if (requestCode == 2 && resultCode == 1) {//添加商品返回
            loadProductList();
        }
        // Only a non-null productInfo triggers an import. Order 0's products are cleared first, so
        // the import replaces them rather than merging, and the chosen id is kept for the
        // requests.
        if (requestCode == 4 && resultCode == RESULT_OK) {//添加配货单返回
            if (data.getSerializableExtra("productInfo") != null) {
                orderList.get(0).getProductList().clear();
                distributionId = data.getLongExtra("id", 0);
                importDistribution((DistributionEntity) data.getSerializableExtra("productInfo"));
            }
        }
        // Delivery address chosen on the address screen. A missing id becomes 0, which the create
        // and update requests then leave out.
        if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            deliveryAddressId = data.getIntExtra("id", 0);
        }
    }

    /**
     * Event handler that snapshots product `position` of order 0, and of order 1 when it has one
     * there, into the backup. Backup 0 gets blank products up to `position`, then the slot at `position`
     * is replaced with a deep copy made through JSON. Example: with two products backed up, a call
     * for position 2 fills a new slot, and a call for position 0 replaces slot 0. A missing backup 1
     * starts as a copy of order 1, and it appends one blank product on each call.
     */
    @Subscriber(tag = "save_bill_backup")
    private void saveBackup(int position) {
        if (orderList.get(0).getProductList() == null) {
            orderList.get(0).setProductList(new ArrayList<>());
        }
        if (backupList == null) {
            backupList = new ArrayList<>();
        }
        // Backup 0 is created on demand with order 0's type, so the first snapshot can come before
        // any loader has filled backupList.
        if (backupList.size() == 0) {
            backupList.add(new DirectBillingOrderEntity(orderList.get(0).getType()));
        }
        if (backupList.get(0).getProductList() == null) {
            backupList.get(0).setProductList(new ArrayList<>());
        }
        while (backupList.get(0).getProductList().size() <= position) {
            backupList.get(0).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
        }
        // The deposit is copied with every snapshot, keeping backup 0 in step with what the
        // watcher last wrote to order 0.
        backupList.get(0).setDeposi(orderList.get(0).getDeposi());
        backupList.get(0).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
        // The rebate order's totals and deposit are copied too, because restoreOriginalValues
        // recalculates from the item values and expects the rest of the backup to be current; a
        // product added after the rebate order has no rebate row at its position and none is copied.
        if (orderList.size() > 1 && orderList.get(1).getProductList().size() > position) {
            if (backupList.size() < 2) {
                backupList.add(JsonUtils.fromJson(JsonUtils.toJson(orderList.get(1)), DirectBillingOrderEntity.class));
            }
            backupList.get(1).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            backupList.get(1).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(1).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
            backupList.get(1).setOutNumber(orderList.get(1).getOutNumber());
            backupList.get(1).setLabelNumber(orderList.get(1).getLabelNumber());
            backupList.get(1).setSettleNumber(orderList.get(1).getSettleNumber());
            backupList.get(1).setDeposi(orderList.get(1).getDeposi());
        }
        // Rows are redrawn and arrears recomputed after each snapshot.
        billingAdapter.notifyDataSetChanged();
        refreshArrears();
    }

    /**
     * Merges a distribution into order 0. Each detail line either fills the product with the same
     * product and colour ids or becomes a new product. Each number row of each batch becomes one
     * item whose quantities all start at the stock-out number. Snapshots go to backupList as
     * products are filled.
     */
    private void importDistribution(DistributionEntity entity) {
        for (int i = 0; i < entity.getDetailJson().size(); i++) {
            boolean matched = false;
            DistributionDetailEntity detailEntity = entity.getDetailJson().get(i);
            for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
                // A product matches only when both the product id and the colour id agree.
                if (orderList.get(0).getProductList().get(j).getProductId() == detailEntity.getProductId() && orderList.get(0).getProductList().get(j).getProductColorId() == detailEntity.getProductColorId()) {
                    matched = true;

                    orderList.get(0).getProductList().get(j).setUnitName(detailEntity.getUnitName());
                    //赋予导入的单位和数量
                    orderList.get(0).getProductList().get(j).setNumber(detailEntity.getNumber());

                    // itemList is built once per detail line and keeps growing across batches.
                    // Each batch pass clears the product's items and refills them with every row
                    // so far. For example, batches of 2 and 3 rows leave 2 items, then 5.
                    List<DirectBillingOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                    for (DistributionDetailEntity.BatchJsonBean batch : detailEntity.getBatchJson()) {
                        for (DistributionDetailEntity.BatchJsonBean.NumberJsonBean numberJson : batch.getNumberJson()) {
                            DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                            // Base value, value, number, label and settle quantities all start at
                            // the stock-out number, so no item begins converted.
                            itemListBean.setBaseValue(numberJson.getStockOutNum());
                            itemListBean.setBatchNumber(numberJson.getBatchNumber());
                            itemListBean.setHouseId(numberJson.getHouseId());
                            itemListBean.setHouseName(numberJson.getHouseName());
                            itemListBean.setLabelNumber(numberJson.getStockOutNum());
                            itemListBean.setSettleNumber(numberJson.getStockOutNum());
                            // Stock here is the distribution's original stock number, not
                            // remaining stock plus the ordered quantity as in the loaders.
                            itemListBean.setStock(numberJson.getOriginStockNum());
                            itemListBean.setStockId(numberJson.getBhsId());
                            itemListBean.setTotal(numberJson.getTotal());
                            itemListBean.setUnitName(numberJson.getUnitName());
                            itemListBean.setValue(numberJson.getStockOutNum());
                            itemListBean.setNumber(numberJson.getStockOutNum());
                            itemListBean.setRemark(numberJson.getRemark());
                            itemListBean.setStorageType(numberJson.getStorageType());
                            itemList.add(itemListBean);
                        }
                        orderList.get(0).getProductList().get(j).getItemList().clear();
                        orderList.get(0).getProductList().get(j).getItemList().addAll(itemList);
                        // Posts the tag that saveBackup subscribes to, with this product's index.
                        // It then refreshes order 0's row through the adapter's update, using the
                        // row's receivable TextView.
                        EventBus.getDefault().post(j, "save_bill_backup");
                        billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tv_receivable_price), true, true);
                    }
                }
            }
            // No existing product matched, so a new product is built from the detail line itself.
            if (!matched) {
                DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                productListBean.setUnitName(detailEntity.getUnitName());
                productListBean.setNumber(detailEntity.getNumber());
                productListBean.setTotal(detailEntity.getTotal());
                productListBean.setProductColorId(detailEntity.getProductColorId());
                productListBean.setProductColorName(detailEntity.getProductColorName());
                productListBean.setProductId(detailEntity.getProductId());
                productListBean.setUnitBefore(detailEntity.getUnitName());
                productListBean.setProductName(detailEntity.getProductName());
                productListBean.setRateType(detailEntity.getRateType());
                productListBean.setRateValue(detailEntity.getRateValue());
                productListBean.setStorageType(detailEntity.getStorageType());
                List<DirectBillingOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                for (DistributionDetailEntity.BatchJsonBean batch : detailEntity.getBatchJson()) {
                    for (DistributionDetailEntity.BatchJsonBean.NumberJsonBean numberJson : batch.getNumberJson()) {
                        DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                        // The product's unit name and base unit are overwritten by each number
                        // row, so the last row's unit wins.
                        productListBean.setUnitName(numberJson.getUnitName());
                        productListBean.setUnitBefore(numberJson.getUnitName());
                        itemListBean.setBaseValue(numberJson.getStockOutNum());
                        itemListBean.setBatchNumber(numberJson.getBatchNumber());
                        itemListBean.setHouseId(numberJson.getHouseId());
                        itemListBean.setHouseName(numberJson.getHouseName());
                        itemListBean.setLabelNumber(numberJson.getStockOutNum());
                        itemListBean.setSettleNumber(numberJson.getStockOutNum());
                        itemListBean.setStock(numberJson.getOriginStockNum());
                        itemListBean.setStockId(numberJson.getBhsId());
                        itemListBean.setTotal(numberJson.getTotal());
                        itemListBean.setUnitName(numberJson.getUnitName());
                        itemListBean.setValue(numberJson.getStockOutNum());
                        itemListBean.setNumber(numberJson.getStockOutNum());
                        itemListBean.setRemark(numberJson.getRemark());
                        itemListBean.setStorageType(numberJson.getStorageType());
                        itemList.add(itemListBean);
                    }
                    // The same growing itemList as in the matched path, copied into the new
                    // product after each batch.
                    productListBean.getItemList().clear();
                    productListBean.getItemList().addAll(itemList);
                }
                // The lone blank product seeded for a new bill (colour id 0) is dropped before the
                // first real product is added.
                if (orderList.get(0).getProductList().size() == 1 && orderList.get(0).getProductList().get(0).getProductColorId() == 0) {
                    orderList.get(0).getProductList().clear();
                }
                orderList.get(0).getProductList().add(productListBean);
                // The new product is the last one, whatever rows before it matched a product.
                saveBackup(orderList.get(0).getProductList().size() - 1);
                billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tv_receivable_price), true, true);
            }
        }
        billingAdapter.notifyDataSetChanged();
        refreshArrears();
    }

    /**
     * Puts product quantities back from backupList at parentPosition. Value, label, settle and
     * number all take the backup's value, units take the backup's unitBefore, and conversion is
     * cleared. backupList must hold the same order, product and item positions as orderList. For
     * example, backup value 10 with 10.936 shown returns label, settle and number to 10.
     */
    public void restoreOriginalValues(int parentPosition, int position) {
        if (position != -1) {
            for (int j = 0; j < orderList.get(parentPosition).getProductList().get(position).getItemList().size(); j++) {
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setValue(backupList.get(parentPosition).getProductList().get(position).getItemList().get(j).getValue());
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setLabelNumber(backupList.get(parentPosition).getProductList().get(position).getItemList().get(j).getValue());
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setSettleNumber(backupList.get(parentPosition).getProductList().get(position).getItemList().get(j).getValue());
                orderList.get(parentPosition).getProductList().get(position).setUnitName(backupList.get(parentPosition).getProductList().get(position).getUnitBefore());
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setConversion(false);
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setNumber(backupList.get(parentPosition).getProductList().get(position).getItemList().get(j).getValue());
                orderList.get(parentPosition).getProductList().get(position).getItemList().get(j).setUnitName(backupList.get(parentPosition).getProductList().get(position).getUnitBefore());
            }
        } else {//整体还原
            // Applies the single-product rules to every product of the order, item by item.
            for (int i = 0; i < orderList.get(parentPosition).getProductList().size(); i++) {
                for (int j = 0; j < orderList.get(parentPosition).getProductList().get(i).getItemList().size(); j++) {
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setValue(backupList.get(parentPosition).getProductList().get(i).getItemList().get(j).getValue());
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setLabelNumber(backupList.get(parentPosition).getProductList().get(i).getItemList().get(j).getValue());
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setSettleNumber(backupList.get(parentPosition).getProductList().get(i).getItemList().get(j).getValue());
                    orderList.get(parentPosition).getProductList().get(i).setUnitName(backupList.get(parentPosition).getProductList().get(i).getUnitBefore());
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setUnitName(backupList.get(parentPosition).getProductList().get(i).getUnitBefore());
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setConversion(false);
                    orderList.get(parentPosition).getProductList().get(i).getItemList().get(j).setNumber(backupList.get(parentPosition).getProductList().get(i).getItemList().get(j).getValue());
                }
            }
        }
        // Rebuilds the totals of every order, which also refreshes arrears.
        recalculateTotals();
    }

    /**
     * Rebuilds product and order totals for every order from its items. Receivable here is settle
     * quantity × price through NumberUtils.multiply with 2. Example: settle 10 at price 2.5
     * and settle 4 at price 3 give 25 + 12 = 37. Order quantities pass through NumberUtils.format;
     * the receivable does not.
     */
    private void recalculateTotals() {
        for (int i = 0; i < orderList.size(); i++) {//修改单位后的逻辑
            String totalValue = "", totalLabelNumber = "", totalSettleNumber = "", amount = "";
            int allTotal = 0;
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                String number = "";
                String labelNumber = "";
                String settleNumber = "";
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {//处理了总码米数的变化
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                    number = NumberUtils.add(number, orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());//总码米
                    labelNumber = NumberUtils.add(labelNumber, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber());//吊牌米数
                    settleNumber = NumberUtils.add(settleNumber, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber());//结算米数
                }
                orderList.get(i).getProductList().get(j).setNumber(number);
                // Product totals are always overwritten from their items here, unlike
                // onActivityResult, which does so only for storage type 0.
                orderList.get(i).getProductList().get(j).setTotal(total);
                allTotal += total;
                totalValue = NumberUtils.add(totalValue, number);//所有总码米数
                totalLabelNumber = NumberUtils.add(totalLabelNumber, labelNumber);//所有吊牌米数
                totalSettleNumber = NumberUtils.add(totalSettleNumber, settleNumber);//所有结算米数
                amount = NumberUtils.add(amount, NumberUtils.multiply(settleNumber, orderList.get(i).getProductList().get(j).getPrice(), 2));
            }
            orderList.get(i).setOutNumber(NumberUtils.format(1, totalValue));
            orderList.get(i).setLabelNumber(NumberUtils.format(1, totalLabelNumber));
            orderList.get(i).setSettleNumber(NumberUtils.format(1, totalSettleNumber));
            orderList.get(i).setReceivablePrice(amount);
            orderList.get(i).setTotal(allTotal);
        }
        refreshArrears();
    }

    /**
     * Computes order 0's arrears and decides the rebate order's paid state. It is called after
     * every change to money or quantities.
     */
    public void refreshArrears() {
        if (orderList.size() > 0) {
            // Arrears of order 0 = receivable − trim − received − deposit. Example: receivable
            // 1000, trim 20, received 500 and deposit 100 give 380.
            String arrears = orderList.get(0).getReceivablePrice();//合计金额
            // Each term is subtracted only when it parses to a non-zero number.
            if (NumberUtils.toDouble(orderList.get(0).getTrimPrice()) != 0) {
                arrears = NumberUtils.subtract(arrears, orderList.get(0).getTrimPrice());//减去抹零
            }
            if (NumberUtils.toDouble(orderList.get(0).getNetreceiptsPrice()) != 0) {
                arrears = NumberUtils.subtract(arrears, orderList.get(0).getNetreceiptsPrice());//减去实收
            }
            if (NumberUtils.toDouble(orderList.get(0).getDeposi()) != 0) {
                arrears = NumberUtils.subtract(arrears, orderList.get(0).getDeposi());//减去预存款
            }

            // With two orders, order 1 is marked fully paid (received equals receivable, arrears
            // 0) when order 0's arrears are zero or order 0 has a positive received amount.
            // Otherwise order 1's arrears become its whole receivable, and its received amount is
            // left as it was. For example, a rebate receivable of 200 with nothing received on
            // order 0 leaves order 1 owing 200.
            if (NumberUtils.toDouble(arrears) == 0) {
                if (orderList.size() == 2) {
                    orderList.get(1).setArrearsPrice("0");
                    orderList.get(1).setNetreceiptsPrice(orderList.get(1).getReceivablePrice());
                }
            } else {
                if (orderList.size() == 2) {
                    if (NumberUtils.toDouble(orderList.get(0).getNetreceiptsPrice()) > 0) {
                        orderList.get(1).setNetreceiptsPrice(orderList.get(1).getReceivablePrice());
                        orderList.get(1).setArrearsPrice("0");
                    } else {
                        orderList.get(1).setArrearsPrice(orderList.get(1).getReceivablePrice());
                    }
                }
            }

            // Order 0's arrears are stored and shown as the unformatted result string.
            orderList.get(0).setArrearsPrice(arrears);
            tvArrear.setText(orderList.get(0).getArrearsPrice());
        }
    }

    /**
     * Builds the create request: orderDetailItems from every order, and orderHouseItems from order
     * 0's items only. It then checks the single types and that stock-out rows exist before signing
     * and sending. On success it opens the print preview with the returned order number and closes
     * this page.
     */
    private void createOrder() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // importId wins when non-zero; otherwise the menu-imported distributionId is sent, which
        // may also be 0.
        map.put("importId", importId == 0 ? distributionId : importId);
        if (orderDraftId > 0) {
            map.put("orderDraftId", orderDraftId);
        }
        if (deliveryAddressId != 0) {
            map.put("deliveryAddressId", deliveryAddressId);
        }
        // Trim, bank, remark and type are copied onto the rebate order so it matches order 0 when
        // sent.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
        }
        List<RequestDirectBillOrderEntity> requestOrderList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {//订单信息
            RequestDirectBillOrderEntity requestOrderEntity = new RequestDirectBillOrderEntity();
            requestOrderEntity.setArrearsPrice(orderList.get(i).getArrearsPrice());
            requestOrderEntity.setLabelNumber(orderList.get(i).getLabelNumber());
            requestOrderEntity.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            // The bank id is sent only with a positive received amount; otherwise it is 0.
            if (NumberUtils.toDouble(requestOrderEntity.getNetreceiptsPrice()) > 0) {
                requestOrderEntity.setBankId(orderList.get(i).getBankId());
            } else {
                requestOrderEntity.setBankId(0L);
            }
            requestOrderEntity.setImgs("");
            requestOrderEntity.setOutNumber(orderList.get(i).getOutNumber());
            requestOrderEntity.setReceivablePrice(orderList.get(i).getReceivablePrice());
            requestOrderEntity.setRemark(orderList.get(i).getRemark());
            requestOrderEntity.setSettleNumber(orderList.get(i).getSettleNumber());
            requestOrderEntity.setSingleType(orderList.get(i).getSingleType());
            requestOrderEntity.setTrimPrice(orderList.get(i).getTrimPrice());
            requestOrderEntity.setType(orderList.get(i).getType());
            requestOrderEntity.setTotal(orderList.get(i).getTotal());
            requestOrderEntity.setDepositPrice(orderList.get(i).getDeposi());
            List<RequestDirectBillOrderEntity.ProductListBean> requestProductList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {//订单商品信息
                RequestDirectBillOrderEntity.ProductListBean requestProductEntity = new RequestDirectBillOrderEntity.ProductListBean();
                requestProductEntity.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                requestProductEntity.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                requestProductEntity.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                requestProductEntity.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                requestProductEntity.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> requestItemList = new ArrayList<>();
                // Product number sums the formatted label quantities. The product total is
                // recomputed from the items, replacing the value set a few lines above.
                String number = "0";//总码
                String settleNumber = "";//结算米数
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {//订单商品信息对应缸号列表
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean requestItemEntity = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    requestItemEntity.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // Crosses value and number back to the server's meaning, undoing the swap the
                    // loaders make.
                    requestItemEntity.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    requestItemEntity.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    requestItemEntity.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    requestItemEntity.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    requestItemEntity.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    requestItemEntity.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    number = NumberUtils.add(number, NumberUtils.format(1, requestItemEntity.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, requestItemEntity.getSettleNumber());
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                    requestItemList.add(requestItemEntity);
                }
                requestProductEntity.setTotal(total);
                requestProductEntity.setNumber(number);
                requestProductEntity.setSettleNumber(settleNumber);
                requestProductEntity.setItemList(requestItemList);
                requestProductList.add(requestProductEntity);
            }
            requestOrderEntity.setProductList(requestProductList);
            requestOrderList.add(requestOrderEntity);
        }
        // orderDetailItems is one JSON string covering every order. orderHouseItems below is a
        // separate JSON string of stock-out rows.
        map.put("orderDetailItems", JsonUtils.toJson(requestOrderList));
        List<DirectBillingOutInfoEntity> requestOutInfoList = new ArrayList<>();
        // Stock-out rows come from order 0 only, so the rebate order's items add none. Each row
        // carries the item's value as number and its number as numberAfter.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                DirectBillingOutInfoEntity requestOutInfoEntity = new DirectBillingOutInfoEntity();
                requestOutInfoEntity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                requestOutInfoEntity.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                requestOutInfoEntity.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                requestOutInfoEntity.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseId());
                requestOutInfoEntity.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(j).getStockId());
                requestOutInfoEntity.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                requestOutInfoEntity.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal());
                requestOutInfoEntity.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                requestOutInfoEntity.setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                requestOutInfoEntity.setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber());
                requestOutInfoEntity.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getBatchNumber());
                requestOutInfoEntity.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(j).getNumber());
                requestOutInfoList.add(requestOutInfoEntity);
            }
        }


        // These checks run after the request is built but before it is signed, so a failed check
        // sends nothing. The copy onto order 1 above has already happened by then.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("请选择出货类型");
                return;
            }
        }

        if (requestOutInfoList.size() == 0) {
            showToast("出库信息有误");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(requestOutInfoList));
        // The map is signed only after every check passes, and the signed parameters are what
        // createOrder sends.
        Map<String, Object> params = RequestSigner.getInstance().sign(mContext, map);
        compositeDisposable.add(new SalesModel()
                .createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showCreateLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() == 200) {
                            // Success clears hasUnsavedChanges and sets RESULT_OK before leaving
                            // for the print preview of the new order.
                            hasUnsavedChanges = false;
                            showToast("开单成功");
                            setResult(RESULT_OK);
                            // A placed order opens with type 1 and order type 4. previewBill
                            // passes order type 2 and isCustomer instead.
                            Intent intent = new Intent(CustomerBillingActivity.this.mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", response.getData());
                            intent.putExtra("orderType", 4);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("showShipper", true);
                            openActivity(intent);
                            closePage();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));

    }

    private void showCreateLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Flattens orderList the same way as createOrder and sends it to the update endpoint. Here the
     * single type check comes first, and each product's settle sum starts from "0" with every term
     * formatted.
     */
    private void updateOrder() {
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("请选择出货类型");
                return;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("importId", importId == 0 ? distributionId : importId);
        if (orderDraftId > 0) {
            map.put("orderDraftId", orderDraftId);
        }
        if (deliveryAddressId != 0) {
            map.put("deliveryAddressId", deliveryAddressId);
        }
        // Order 1 is aligned with order 0 before flattening, as in createOrder.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
        }
        List<RequestDirectBillOrderEntity> requestOrderList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {//订单信息
            RequestDirectBillOrderEntity requestOrderEntity = new RequestDirectBillOrderEntity();
            requestOrderEntity.setArrearsPrice(orderList.get(i).getArrearsPrice());
            requestOrderEntity.setLabelNumber(orderList.get(i).getLabelNumber());
            requestOrderEntity.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            if (NumberUtils.toDouble(requestOrderEntity.getNetreceiptsPrice()) > 0) {
                requestOrderEntity.setBankId(orderList.get(i).getBankId());
            } else {
                requestOrderEntity.setBankId(0L);
            }
            requestOrderEntity.setImgs("");
            requestOrderEntity.setOutNumber(orderList.get(i).getOutNumber());
            requestOrderEntity.setReceivablePrice(orderList.get(i).getReceivablePrice());
            requestOrderEntity.setRemark(orderList.get(i).getRemark());
            requestOrderEntity.setSettleNumber(orderList.get(i).getSettleNumber());
            requestOrderEntity.setSingleType(orderList.get(i).getSingleType());
            requestOrderEntity.setTrimPrice(orderList.get(i).getTrimPrice());
            requestOrderEntity.setType(orderList.get(i).getType());
            requestOrderEntity.setTotal(orderList.get(i).getTotal());
            requestOrderEntity.setDepositPrice(orderList.get(i).getDeposi());
            List<RequestDirectBillOrderEntity.ProductListBean> requestProductList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {//订单商品信息
                RequestDirectBillOrderEntity.ProductListBean requestProductEntity = new RequestDirectBillOrderEntity.ProductListBean();
                requestProductEntity.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                requestProductEntity.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                requestProductEntity.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                requestProductEntity.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                requestProductEntity.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> requestItemList = new ArrayList<>();
                String number = "0";//总码
                String settleNumber = "0";//结算米数
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {//订单商品信息对应缸号列表
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean requestItemEntity = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    requestItemEntity.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    requestItemEntity.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    requestItemEntity.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    requestItemEntity.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    requestItemEntity.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    requestItemEntity.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    requestItemEntity.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    number = NumberUtils.add(number, NumberUtils.format(1, requestItemEntity.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, requestItemEntity.getSettleNumber()));
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                    requestItemList.add(requestItemEntity);
                }
                requestProductEntity.setTotal(total);
                requestProductEntity.setNumber(number);
                requestProductEntity.setSettleNumber(settleNumber);
                requestProductEntity.setItemList(requestItemList);
                requestProductList.add(requestProductEntity);
            }
            requestOrderEntity.setProductList(requestProductList);
            requestOrderList.add(requestOrderEntity);
        }
        map.put("orderDetailItems", JsonUtils.toJson(requestOrderList));
        List<DirectBillingOutInfoEntity> requestOutInfoList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                DirectBillingOutInfoEntity requestOutInfoEntity = new DirectBillingOutInfoEntity();
                requestOutInfoEntity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                requestOutInfoEntity.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                requestOutInfoEntity.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                requestOutInfoEntity.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseId());
                requestOutInfoEntity.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(j).getStockId());
                requestOutInfoEntity.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                requestOutInfoEntity.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal());
                requestOutInfoEntity.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                requestOutInfoEntity.setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                requestOutInfoEntity.setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber());
                requestOutInfoEntity.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getBatchNumber());
                requestOutInfoEntity.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(j).getNumber());
                requestOutInfoList.add(requestOutInfoEntity);
            }
        }
        // A bill with no stock-out rows is not sent.
        if (requestOutInfoList.size() == 0) {
            showToast("出库信息有误");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(requestOutInfoList));
        Map<String, Object> params = RequestSigner.getInstance().sign(mContext, map);
        compositeDisposable.add(new OrderModel()
                .updateOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showSubmitUpdateLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() == 200) {
                            // On success the flow matches createOrder: open the print preview of
                            // the returned order number, then close the page.
                            hasUnsavedChanges = false;
                            showToast("开单成功");
                            setResult(RESULT_OK);
                            Intent intent = new Intent(CustomerBillingActivity.this.mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", response.getData());
                            intent.putExtra("orderType", 4);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("showShipper", true);
                            openActivity(intent);
                            closePage();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showSubmitUpdateLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Saves the form as a draft using the same flattening as createOrder, but without the type and
     * stock-out checks, so even an incomplete bill is sent. updateType is 1 when editing an order.
     * importId is sent only for a new bill, and deliveryAddressId is always sent, even when 0.
     */
    private void saveDraft() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("updateType", getIntent().getBooleanExtra("isUpdate", false) ? 1 : 0);
        map.put("orderId", orderId);
        if (!getIntent().getBooleanExtra("isUpdate", false)) {
            map.put("importId", importId == 0 ? distributionId : importId);
        }
        map.put("deliveryAddressId", deliveryAddressId);
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
        }
        List<RequestDirectBillOrderEntity> requestOrderList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {//订单信息
            RequestDirectBillOrderEntity requestOrderEntity = new RequestDirectBillOrderEntity();
            requestOrderEntity.setArrearsPrice(orderList.get(i).getArrearsPrice());
            requestOrderEntity.setLabelNumber(orderList.get(i).getLabelNumber());
            requestOrderEntity.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            if (NumberUtils.toDouble(requestOrderEntity.getNetreceiptsPrice()) > 0) {
                requestOrderEntity.setBankId(orderList.get(i).getBankId());
            } else {
                requestOrderEntity.setBankId(0L);
            }
            requestOrderEntity.setImgs("");
            requestOrderEntity.setOutNumber(orderList.get(i).getOutNumber());
            requestOrderEntity.setReceivablePrice(orderList.get(i).getReceivablePrice());
            requestOrderEntity.setRemark(orderList.get(i).getRemark());
            requestOrderEntity.setSettleNumber(orderList.get(i).getSettleNumber());
            requestOrderEntity.setSingleType(orderList.get(i).getSingleType());
            requestOrderEntity.setTrimPrice(orderList.get(i).getTrimPrice());
            requestOrderEntity.setType(orderList.get(i).getType());
            requestOrderEntity.setTotal(orderList.get(i).getTotal());
            requestOrderEntity.setDepositPrice(orderList.get(i).getDeposi());
            List<RequestDirectBillOrderEntity.ProductListBean> requestProductList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {//订单商品信息
                RequestDirectBillOrderEntity.ProductListBean requestProductEntity = new RequestDirectBillOrderEntity.ProductListBean();
                requestProductEntity.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                requestProductEntity.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                requestProductEntity.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                requestProductEntity.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                requestProductEntity.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> requestItemList = new ArrayList<>();
                String number = "0";//总码
                String settleNumber = "";//结算米数
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {//订单商品信息对应缸号列表
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean requestItemEntity = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    requestItemEntity.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    requestItemEntity.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    requestItemEntity.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    requestItemEntity.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    requestItemEntity.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    requestItemEntity.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    requestItemEntity.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    number = NumberUtils.add(number, NumberUtils.format(1, requestItemEntity.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, requestItemEntity.getSettleNumber());
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                    requestItemList.add(requestItemEntity);
                }
                requestProductEntity.setTotal(total);
                requestProductEntity.setNumber(number);
                requestProductEntity.setSettleNumber(settleNumber);
                requestProductEntity.setItemList(requestItemList);
                requestProductList.add(requestProductEntity);
            }
            requestOrderEntity.setProductList(requestProductList);
            requestOrderList.add(requestOrderEntity);
        }
        map.put("orderDetailItems", JsonUtils.toJson(requestOrderList));
        List<DirectBillingOutInfoEntity> requestOutInfoList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                DirectBillingOutInfoEntity requestOutInfoEntity = new DirectBillingOutInfoEntity();
                requestOutInfoEntity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                requestOutInfoEntity.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                requestOutInfoEntity.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                requestOutInfoEntity.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseId());
                requestOutInfoEntity.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(j).getStockId());
                requestOutInfoEntity.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                requestOutInfoEntity.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal());
                requestOutInfoEntity.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                requestOutInfoEntity.setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                requestOutInfoEntity.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getBatchNumber());
                requestOutInfoEntity.setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber());
                requestOutInfoEntity.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(j).getNumber());
                requestOutInfoList.add(requestOutInfoEntity);
            }
        }


        map.put("orderHouseItems", JsonUtils.toJson(requestOutInfoList));
        // An open draft is updated by its id; otherwise a new draft is saved. Either way the
        // server's message is shown, and only a 200 closes the page with RESULT_OK.
        if (orderDraftId > 0) {
            map.put("orderDraftId", orderDraftId);
            Map<String, Object> params = RequestSigner.getInstance().sign(mContext, map);
            compositeDisposable.add(new OrderModel()
                    .updateDraft(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            showToast(response.getMessage());
                            if (response.getCode() == 200) {
                                setResult(RESULT_OK);
                                closePage();
                            }
                        }
                    }, new ErrorConsumer(this)));
        } else {
            Map<String, Object> params = RequestSigner.getInstance().sign(mContext, map);
            compositeDisposable.add(new OrderModel()
                    .saveDraft(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            showToast(response.getMessage());
                            if (response.getCode() == 200) {
                                setResult(RESULT_OK);
                                closePage();
                            }
                        }
                    }, new ErrorConsumer(this)));
        }
    }

    /**
     * Gives every product of order 0 the price entered in the batch dialog. It then recomputes
     * order 0's totals the same way the product detail result does; order 1 keeps its own prices.
     * For example, price 3 with settle 10 and 4 gives a receivable of 42.
     */
    private void applyUnitPrice(String price) {
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            orderList.get(0).getProductList().get(i).setPrice(price);
        }
        // Backup prices are synced first so a later restore keeps the new price.
        updatePrice("");
        String receivable = "0", totalSettleNumber = "0", totalOutNumber = "0";
        int allTotal = 0;
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            List<DirectBillingOrderEntity.ProductListBean.ItemListBean> itemList = orderList.get(0).getProductList().get(i).getItemList();
            String settleNumber = "0";
            // A product with no item list adds nothing to the totals, and its number is still
            // reset to "0".
            if (itemList != null) {
                for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                    allTotal += orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal();
                    totalOutNumber = NumberUtils.add(totalOutNumber, orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());//当前修改码单
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                    totalSettleNumber = NumberUtils.add(totalSettleNumber, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                }
            }
            // multiply is called with 1 here, as in the product detail branch, while
            // recalculateTotals passes 2.
            receivable = NumberUtils.add(receivable, NumberUtils.multiply(settleNumber, orderList.get(0).getProductList().get(i).getPrice(), 1));
            orderList.get(0).getProductList().get(i).setNumber(settleNumber);
        }
        orderList.get(0).setTotal(allTotal);
        orderList.get(0).setSettleNumber(totalSettleNumber);
        orderList.get(0).setLabelNumber(totalSettleNumber);
        orderList.get(0).setOutNumber(totalOutNumber);
        orderList.get(0).setReceivablePrice(NumberUtils.format(1, receivable));

        refreshArrears();
        billingAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the payment methods each time the label is tapped and shows them in a popup.
     * onBankSelected applies the choice.
     */
    private void choosePayMethod() {
        HashMap<String, Object> map = new HashMap<>();
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new PayApi()
                .getPayList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showPayListLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<List<PayListEntity>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<PayListEntity>> response) {
                        if (response.getCode() == 200) {
                            // Each payment method becomes a SelectItem of its name and id; the id
                            // is what selectedBankId later holds.
                            List<SelectItem> list = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                list.add(new SelectItem(response.getData().get(i).getName(), response.getData().get(i).getId()));
                            }
                            MaterielTypePopup popup = new MaterielTypePopup(CustomerBillingActivity.this.mContext, list);
                            popup.setOnItemSelectedListener(this::onBankSelected);
                            popup.show();
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    // A null item is ignored. Otherwise the id goes to selectedBankId and both
                    // orders, and the name to tvBank.
                    private void onBankSelected(SelectItem item) {
                        if (item != null) {
                            selectedBankId = item.getValue();
                            tvBank.setText(item.getText());
                            orderList.get(0).setBankId(selectedBankId);
                            if (orderList.size() > 1) {
                                orderList.get(1).setBankId(selectedBankId);
                            }
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showPayListLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Returns customerId as last set by a loader or by loadCustomerInfo; it is 0 before any answer
     * arrives.
     */
    public long getCustomerId() {
        return customerId;
    }

    /**
     * Returns the isXiyin intent extra, which is false when absent.
     */
    public boolean isXiyin() {
        return isXiyin;
    }

    /**
     * Fetches the distribution named by importId and copies it into a fresh DistributionEntity
     * before importing. Each detail's productUnitId is set from its unitId first.
     */
    private void loadDistribution() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", importId);
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new DistributionModel()
                .getDistributionDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showDistributionLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<DistributionEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<DistributionEntity> response) {
                        if (response.getCode() == 200) {
                            DistributionEntity distributionEntity = new DistributionEntity();
                            distributionEntity.getDetailJson().clear();
                            distributionEntity.setImgs(response.getData().getImgs());
                            distributionEntity.setOrderNo(response.getData().getOrderNo());
                            distributionEntity.setOrderId(response.getData().getOrderId());
                            distributionEntity.setAssignName(response.getData().getAssignName());
                            distributionEntity.setRemark(response.getData().getRemark());
                            distributionEntity.setProductNum(response.getData().getProductNum());
                            distributionEntity.setCustomerName(response.getData().getCustomerName());
                            distributionEntity.setNumber(response.getData().getNumber());
                            distributionEntity.setCustomerId(response.getData().getCustomerId());
                            distributionEntity.setDrawerId(response.getData().getDrawerId());
                            distributionEntity.setTotal(response.getData().getTotal());
                            distributionEntity.setCustomerId(response.getData().getCustomerId());
                            distributionEntity.setDrawerName(response.getData().getDrawerName());
                            distributionEntity.setId(response.getData().getId());
                            distributionEntity.setAssignId(response.getData().getAssignId());
                            distributionEntity.setHouseNum(response.getData().getHouseNum());
                            for (DistributionDetailEntity detail : response.getData().getDetailJson()) {
                                detail.setProductUnitId(detail.getUnitId());
                            }
                            distributionEntity.getDetailJson().addAll(response.getData().getDetailJson());
                            // The import runs after the response arrives on the main thread.
                            // Unlike the menu import, order 0's products are not cleared first, so
                            // importDistribution drops the blank seed product itself.
                            importDistribution(distributionEntity);
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showDistributionLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Matches the label chosen in the popup. The labels must be spelled exactly as in
     * buildMenuItems.
     */
    private void onMenuItemSelected(String string) {
        switch (string) {
            case "导入配货单":
                // Opens the distribution list in import mode for this customer; its result arrives
                // under request code 4.
                openActivityForResult(new Intent(mContext, DistributionListActivity.class).putExtra("isImport", true).putExtra("customerId", customerId), 4);
                break;
            case "批量修改单位":
                // unitConverted picks the direction. When set, order 0 is restored entirely from
                // the backup; otherwise batchChangeUnit converts, and sets it once it has.
                if (unitConverted) {
                    restoreOriginalValues(0, -1);
                    billingAdapter.notifyDataSetChanged();
                    unitConverted = false;
                } else {
                    batchChangeUnit();
                }
                break;
            case "批量修改单价":
                showBatchPriceDialog();
                break;
            case "预览电子单":
                previewBill();
                break;
            case "新建品名":
                openActivityForResult(new Intent(this, AddProductActivity.class), 2);
                break;
            case "选择发货地址":
                // The address screen takes the customer id as an int, so it is cast from long
                // here.
                openActivityForResult(new Intent(this, DeliveryAddressManageActivity.class).putExtra("select", true).putExtra("customerId", (int) customerId), addressRequestCode);
                break;
            case "删除草稿":
                // Deletes the draft by orderDraftId; the label exists only when that id is
                // non-zero.
                deleteDraft(orderDraftId);
                break;
            case "开回扣单":
                addRebateOrder();
                break;
        }
    }

    /**
     * Adds a rebate order with type 1 and a matching backup. When two orders already exist, it
     * only shows a toast.
     */
    private void addRebateOrder() {
        if (orderList.size() == 2) {
            showToast("已存在回扣单");
            return;
        }
        // Both copies come from a JSON round trip, so the rebate order, its backup and order 0
        // share no objects. The rebate order starts with order 0's products, quantities and money
        // fields.
        DirectBillingOrderEntity rebateOrder = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
        rebateOrder.setType(1);
        DirectBillingOrderEntity rebateBackup = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
        rebateBackup.setType(1);
        orderList.add(rebateOrder);
        // When no backup exists yet, a copy of order 0 goes in first so that backup 1 lines up
        // with order 1.
        if (backupList.isEmpty()) {
            backupList.add(JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class));
        }
        backupList.add(rebateBackup);
        billingAdapter.notifyDataSetChanged();
    }


    /**
     * Deletes the draft with the given id. The server's message is shown, and a 200 closes the
     * page with RESULT_OK.
     */
    private void deleteDraft(int orderDraftId) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("id", orderDraftId);
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderModel()
                .deleteDraft(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showDeleteLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showToast(response.getMessage());
                        if (response.getCode() == 200) {
                            setResult(RESULT_OK);
                            closePage();
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showDeleteLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Rebuilds menuItems from the flags and state in a fixed order. Import needs no
     * caller-supplied distribution, delete needs an open draft, and the rebate entry needs an
     * empty thirdPartyOrderNo. TextUtils.isEmpty treats a null number as empty, so the entry shows
     * before customer info has arrived.
     */
    private void buildMenuItems() {
        if (menuItems.size() > 0) {
            menuItems.clear();
        }
        if (canImport && importId == 0) {
            menuItems.add("导入配货单");
        }
        if (canBatchAlterUnit) {
            menuItems.add("批量修改单位");
        }
        if (canBatchAlterPrice) {
            menuItems.add("批量修改单价");
        }
        if (canPreview) {
            menuItems.add("预览电子单");
        }
        if (canChooseAddress) {
            menuItems.add("选择发货地址");
        }
        if (orderDraftId != 0) {
            menuItems.add("删除草稿");
        }
        if (canAddFalseOrder && TextUtils.isEmpty(thirdPartyOrderNo)) {
            menuItems.add("开回扣单");
        }
        if (canAddProduct) {
            menuItems.add("新建品名");
        }
    }

    /**
     * The price entered in the dialog is passed to applyUnitPrice.
     */
    private void showBatchPriceDialog() {
        BatchPriceDialog dialog = new BatchPriceDialog(this);
        dialog.setOnConfirmListener(this::applyUnitPrice);
        dialog.show();
    }

    /**
     * Runs the same checks as submitOrder and flattens orderList like createOrder. It adds
     * companyId, customerId, the payment method name and the logged-in user's name. The response
     * is a preview number handed to the print preview, and this page stays open.
     */
    private void previewBill() {
        if (orderList.get(0).getProductList().size() == 0) {
            showToast("订单信息有误");
            return;
        }
        if (TextUtils.isEmpty(tvBillType.getText().toString())) {
            showToast("请选择大货还是板布");
            return;
        }
        if (NumberUtils.toDouble(orderList.get(0).getReceivablePrice()) == 0) {
            showToast("请检查品名单价是否正确");
            return;
        }
        if (NumberUtils.toDouble(etReceivable.getText().toString()) > 0) {
            if (selectedBankId == 0) {
                showToast("请选择收款方式");
                return;
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        map.put("orderId", orderId);
        map.put("importId", importId == 0 ? distributionId : importId);
        if (deliveryAddressId != 0) {
            map.put("deliveryAddressId", deliveryAddressId);
        }
        map.put("customerId", customerId);
        // As before sending a real order, order 1 is aligned with order 0; this changes the orders
        // even though nothing is saved.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
        }
        List<RequestDirectBillOrderEntity> requestOrderList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {//订单信息
            RequestDirectBillOrderEntity requestOrderEntity = new RequestDirectBillOrderEntity();
            requestOrderEntity.setArrearsPrice(orderList.get(i).getArrearsPrice());
            requestOrderEntity.setLabelNumber(orderList.get(i).getLabelNumber());
            requestOrderEntity.setNetreceiptsPrice(orderList.get(i).getNetreceiptsPrice());
            if (NumberUtils.toDouble(requestOrderEntity.getNetreceiptsPrice()) > 0) {
                requestOrderEntity.setBankId(orderList.get(i).getBankId());
            } else {
                requestOrderEntity.setBankId(0L);
            }
            requestOrderEntity.setImgs("");
            requestOrderEntity.setOutNumber(orderList.get(i).getOutNumber());
            requestOrderEntity.setReceivablePrice(orderList.get(i).getReceivablePrice());
            requestOrderEntity.setRemark(orderList.get(i).getRemark());
            requestOrderEntity.setSettleNumber(orderList.get(i).getSettleNumber());
            requestOrderEntity.setSingleType(orderList.get(i).getSingleType());
            requestOrderEntity.setTrimPrice(orderList.get(i).getTrimPrice());
            requestOrderEntity.setType(orderList.get(i).getType());
            requestOrderEntity.setTotal(orderList.get(i).getTotal());
            requestOrderEntity.setDepositPrice(orderList.get(i).getDeposi());
            List<RequestDirectBillOrderEntity.ProductListBean> requestProductList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {//订单商品信息
                RequestDirectBillOrderEntity.ProductListBean requestProductEntity = new RequestDirectBillOrderEntity.ProductListBean();
                requestProductEntity.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                requestProductEntity.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                requestProductEntity.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                requestProductEntity.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                requestProductEntity.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> requestItemList = new ArrayList<>();
                String number = "0";//总码
                String settleNumber = "";//结算米数
                int total = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {//订单商品信息对应缸号列表
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean requestItemEntity = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    requestItemEntity.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    requestItemEntity.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    requestItemEntity.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    requestItemEntity.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    requestItemEntity.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    requestItemEntity.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    number = NumberUtils.add(number, requestItemEntity.getLabelNumber());
                    settleNumber = NumberUtils.add(settleNumber, requestItemEntity.getSettleNumber());
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                    requestItemList.add(requestItemEntity);
                }
                requestProductEntity.setTotal(total);
                requestProductEntity.setNumber(number);
                requestProductEntity.setSettleNumber(settleNumber);
                requestProductEntity.setItemList(requestItemList);
                requestProductList.add(requestProductEntity);
            }
            requestOrderEntity.setProductList(requestProductList);
            requestOrderList.add(requestOrderEntity);
        }
        map.put("orderDetailItems", JsonUtils.toJson(requestOrderList));
        List<DirectBillingOutInfoEntity> requestOutInfoList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                DirectBillingOutInfoEntity requestOutInfoEntity = new DirectBillingOutInfoEntity();
                requestOutInfoEntity.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                requestOutInfoEntity.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                requestOutInfoEntity.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                requestOutInfoEntity.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(j).getHouseId());
                requestOutInfoEntity.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(j).getStockId());
                requestOutInfoEntity.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                requestOutInfoEntity.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(j).getNumber());
                requestOutInfoEntity.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal());
                requestOutInfoEntity.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                requestOutInfoEntity.setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                requestOutInfoEntity.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getBatchNumber());
                requestOutInfoEntity.setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber());
                requestOutInfoList.add(requestOutInfoEntity);
            }
        }
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("请选择出货类型");
                return;
            }
        }
        if (requestOutInfoList.size() == 0) {
            showToast("出库信息有误");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(requestOutInfoList));
        // The payment label text is sent as shown, and the drawer name comes from the logged-in
        // user.
        map.put("bankName", tvBank.getText().toString());
        map.put("drawerName", UserManager.getInstance().getUserInfo(this).getData().getUserName());
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderModel()
                .previewOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showPreviewLoading)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.getCode() == 200) {
                            Intent intent = new Intent(CustomerBillingActivity.this.mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", "");
                            // The preview number travels as previewOrderNo, with orderNo empty.
                            intent.putExtra("previewOrderNo", response.getData());
                            intent.putExtra("orderType", 2);
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("isCustomer", true);
                            intent.putExtra("showShipper", true);
                            openActivity(intent);
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showPreviewLoading(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * Toggles order 0's units. An item still in its base unit is converted. An already converted
     * item is reverted: restored whole from backup 0 for a new bill, or set back to its base unit
     * for an existing order. Every product needs a product, a colour and items before anything
     * changes. Totals are then rebuilt and unitConverted is set.
     */
    private void batchChangeUnit() {
        //验证数据的有效性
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

        // unitBefore is the product's base unit; comparing it with the item's current unit tells a
        // converted item from an unconverted one.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            String unitBefore = orderList.get(0).getProductList().get(i).getUnitBefore();
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                //米：原单位为米时转换为码，否则还原
                if (orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName().equals("米")) {
                    // Converting 米 to 码 sets label, settle and number to value × 1.0936, so 100
                    // gives 109.36. The value field keeps the original quantity.
                    if (unitBefore.equals("米")) {
                        orderList.get(0).getProductList().get(i).setUnitName("码");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(String.valueOf(1.0936));
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), String.valueOf(1.0936)));
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        // For a new bill the product is replaced by its backup 0 copy and the item
                        // loop stops, since the copy already holds all the original items.
                        if (orderId == 0) {//从备份还原该商品
                            String json = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(json, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        }
                        // For an existing order the unit goes back to unitBefore, and number,
                        // label and settle return to value. A base unit other than 码 or 公斤 only
                        // resets the quantities.
                        if (unitBefore.equals("码")) {
                            orderList.get(0).getProductList().get(i).setUnitName("码");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(String.valueOf(0.9144));
                        } else if (unitBefore.equals("公斤")) {
                            orderList.get(0).getProductList().get(i).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                    }
                } else if (orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName().equals("码")) {
                    // Converting 码 to 米 multiplies value by 0.9144, so 100 gives 91.44 for label,
                    // settle and number.
                    if (unitBefore.equals("码")) {
                        orderList.get(0).getProductList().get(i).setUnitName("米");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(String.valueOf(0.9144));
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), String.valueOf(0.9144)));
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        if (orderId == 0) {
                            String json = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(json, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        }
                        if (unitBefore.equals("米")) {
                            orderList.get(0).getProductList().get(i).setUnitName("米");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(String.valueOf(1.0936));
                        } else if (unitBefore.equals("公斤")) {
                            orderList.get(0).getProductList().get(i).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                    }
                } else if (orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName().equals("公斤")) {//公斤
                    // 公斤 converts to 米 for rate type 1 or to 码 for rate type 2, multiplying value
                    // by the product's rateValue; for example, 10 at rate 3.2 gives 32. Any other
                    // rate type keeps the 公斤 label but still multiplies.
                    if (unitBefore.equals("公斤")) {
                        if (orderList.get(0).getProductList().get(i).getRateType() == 1) {//米
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                            orderList.get(0).getProductList().get(i).setUnitName("米");
                        } else if (orderList.get(0).getProductList().get(i).getRateType() == 2) {//码
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                            orderList.get(0).getProductList().get(i).setUnitName("码");
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(),
                                orderList.get(0).getProductList().get(i).getRateValue()));
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        // Reverting to 公斤 follows the same rule: restore from the backup for a new
                        // bill, otherwise set the quantities back to value.
                        if (orderId == 0) {
                            String json = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(json, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                        orderList.get(0).getProductList().get(i).setUnitName("公斤");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                    }
                }
            }
        }
        // Order 0 totals: product number sums the formatted settle quantities, while the order's
        // label and settle quantities both take the formatted label sum. The out number sums
        // values, and the amount uses multiply with 1.
        String totalValue = "0", totalSettleNumber = "0", amount = "0";
        int allTotal = 0;
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            String number = "0";
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                allTotal += orderList.get(0).getProductList().get(i).getItemList().get(j).getTotal();
                totalValue = NumberUtils.add(totalValue, orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());//所有总码米数
                number = NumberUtils.add(number, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getSettleNumber()));
                totalSettleNumber = NumberUtils.add(totalSettleNumber, NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber()));
            }
            amount = NumberUtils.add(amount, NumberUtils.multiply(number, orderList.get(0).getProductList().get(i).getPrice(), 1));
            orderList.get(0).getProductList().get(i).setNumber(number);
        }
        orderList.get(0).setTotal(allTotal);
        orderList.get(0).setSettleNumber(totalSettleNumber);
        orderList.get(0).setLabelNumber(totalSettleNumber);
        orderList.get(0).setOutNumber(totalValue);
        orderList.get(0).setReceivablePrice(NumberUtils.format(1, amount));
        refreshArrears();
        billingAdapter.notifyDataSetChanged();
        // Set once the conversion pass finishes, even if no item changed, so the next menu choice
        // restores from the backup.
        unitConverted = true;
    }

    /**
     * Opens MultipleEditCodeActivity for one product. It passes both positions, the order's type
     * and the product as JSON, and the answer arrives under editCodeRequestCode.
     */
    private void openEditCode(int parentPosition, int position) {
        //须确保品名、颜色已选择，并且具有库存信息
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
        Intent intent = new Intent(this, MultipleEditCodeActivity.class);
        intent.putExtra("parentPosition", parentPosition);
        intent.putExtra("position", position);
        intent.putExtra("type", orderList.get(parentPosition).getType());
        intent.putExtra("entity", JsonUtils.toJson(orderList.get(parentPosition).getProductList().get(position)));
        openActivityForResult(intent, editCodeRequestCode);
    }

    /**
     * Event handler that only recomputes arrears; the string argument is ignored.
     */
    @Subscriber(tag = "update_arrear")
    private void updateArrear(String s) {
        refreshArrears();
    }

    /**
     * Opens whatever intent the event carries under request code 1. onActivityResult then expects
     * index and datas extras in the result.
     */
    @Subscriber(tag = "start_activity")
    private void startAct(Intent intent) {
        openActivityForResult(intent, 1);
    }

    /**
     * Copies order 0's prices into backup 0 by position, for the products the backup holds.
     */
    @Subscriber(tag = "update_unit_price")
    private void updatePrice(String s) {
        //同步备份中的单价
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            // The guards skip positions that backup 0 does not hold, and do nothing before any
            // backup exists.
            if (backupList != null && backupList.size() > 0) {
                if (backupList.get(0) != null && backupList.get(0).getProductList() != null && backupList.get(0).getProductList().size() > i) {
                    backupList.get(0).getProductList().get(i).setPrice(orderList.get(0).getProductList().get(i).getPrice());
                }
            }
        }
    }

    /**
     * Removes only the rebate order's backup, and only when exactly two backups exist. orderList
     * is not changed here.
     */
    @Subscriber(tag = "update_direct_billing_btn")
    private void dropRebateBackup(String s) {
        if (backupList != null && backupList.size() == 2) {
            backupList.remove(1);
        }
    }
}
