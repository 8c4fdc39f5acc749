package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.Widget.CustomerItemDecoration;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.NumberUtils;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing a direct-billing order or its draft. It keeps customer, payment,
 * trim and arrears in step across the order list.
 */
public class DirectBillingActivity extends BaseActivity {

    //联系人
    @BindView(R.id.ll_contact)
    View llContact;
    //联系方式
    @BindView(R.id.et_phone)
    EditText tvPhone;
    //客户名称
    @BindView(R.id.tv_customer)
    AutoCompleteTextView tvCustomer;
    //记账时间
    @BindView(R.id.ll_tally_time)
    View llTallyTime;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //备注
    @BindView(R.id.et_remark)
    EditText etRemark;
    //实收金额
    @BindView(R.id.et_netreceiptsPrice)
    EditText etNetreceiptsPrice;
    //抹零
    @BindView(R.id.et_trim_price)
    EditText etTrimPrice;
    //欠款金额
    @BindView(R.id.tv_arrearPrice)
    TextView tvArrearPrice;
    //付款方式
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(2131231613)
    RecyclerView rvImgs;
    private DirectBillingAdapter billingAdapter;
    //客户id
    private long customerId = 0;

    private final int mode;
    //银行id
    private long bankId = 0;
    private double quota;
    private String excessOperation;
    private double receivableTotal;
    private boolean canAddCustomer;
    private int deliveryAddressId;
    private long orderId;
    private long orderDraftId;
    @BindView(R.id.root)
    View mRootView;
    /**
     * Backup copies kept in the same index order as orderList. restoreProduct reads from them, and
     * the trim watcher keeps their trim in step.
     */
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private final List<SelectItem> billTypes = new ArrayList<>();
    private final ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void initData() {

        // Opens the distribution list in import mode with request code 4 before any other setup
        // has run. customerId is still 0 at this point.
        if (getIntent().getBooleanExtra("isToDistributionList", false)) {
            openActivityForResult(new Intent(mContext, DistributionListActivity.class).putExtra("isImport", true).putExtra("customerId",customerId),4);
        }
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("orderId", 0);
            orderDraftId = getIntent().getLongExtra("orderDraftId", 0);
        }
        // The size check keeps the three bill types from being added twice if initData runs again.
        if (billTypes.size() == 0) {
            billTypes.add(new SelectItem("大货", 0));
            billTypes.add(new SelectItem("板布", 1));
            billTypes.add(new SelectItem("送客户板布", 2));
        }
        // With neither an order id nor a draft id, this is a new order. It starts with one empty
        // order holding one blank product, plus a matching backup at index 0.
        if (orderId == 0 && orderDraftId == 0) {
            tvTitle.setText("直接开单");
            orderList.add(new DirectBillingOrderEntity(0));
            selectedOrders.add(new DirectBillingOrderEntity(0));
            if (orderList.get(0).getProductList() == null && orderList.get(0) != null) {
                orderList.get(0).setProductList(new ArrayList<DirectBillingOrderEntity.ProductListBean>());
                orderList.get(0).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            }

        } else {
            tvTitle.setText(getIntent().getBooleanExtra("isDraft", false) ? "修改直接开单草稿" : "修改直接开单");
        }
        loadRoles();
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        billingAdapter = new DirectBillingAdapter(R.layout.item_direct_billing, orderList, mRootView);
        billingAdapter.bindToRecyclerView(rvList);
        billingAdapter.setOnDraftDeleteItem(() -> reloadOrder());
        billingAdapter.setOnProductDelete((orderIndex, productIndex) -> removeBackupProduct(orderIndex, productIndex));
        billingAdapter.setOnEditCodeListener((orderIndex, productIndex) -> openMultipleEditCode(orderIndex, productIndex));
        tvCustomer.setAdapter(new CustomerAdapter());
        tvCustomer.setOnItemClickListener((adapterView, view, i, l) -> onCustomerSelected(adapterView, view, i, l));
        rvImgs.addItemDecoration(new CustomerItemDecoration(this, 5.0F));
        // The initial image entry is added only for a new order, and only when the list is empty.
        if (imagePaths.size() == 0 && orderId == 0 && orderDraftId == 0) {
            imagePaths.add("");
        }
        imagesAdapter = new ImagesUploadAdapter(imagePaths);
        imagesAdapter.bindToRecyclerView(rvImgs);
        imagesAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onImageItemClick(baseQuickAdapter, view, i));
        billTypePopup = new CustomerSelectPopup(this);
        billTypePopup.setOnSourceSelectedListener(index -> openImageSource(index));
        tvCustomer.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the customer text drops the previously chosen customer and its id,
                // receivable, quota, overdraft rule and delivery address. A customerId of 0 means
                // no customer is selected.
                searchCustomer();
                tvPhone.setText("");
                customerId = 0;
                receivableTotal = 0;
                excessOperation = "";
                quota = 0;
                deliveryAddressId = 0;
                llContact.setVisibility(View.GONE);
            }
        });
        etRemark.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Remark, trim, received amount and bank are mirrored into at most the first two
                // orders. Any further orders are not touched by these watchers.
                if (orderList.size() > 0) {
                    orderList.get(0).setRemark(etRemark.getText().toString());
                    if (orderList.size() > 1) {
                        orderList.get(1).setRemark(etRemark.getText().toString());
                    }
                }
            }
        });
        etNetreceiptsPrice.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A received amount of zero or less, empty text included, drops the bank and pay
                // type, and does so in both orders.
                if (NumberUtils.toDouble(s.toString()) <= 0) {
                    bankId = 0;
                    tvPayType.setText("");
                    orderList.get(0).setBankId(bankId);
                    if (orderList.size() > 1) {
                        orderList.get(1).setBankId(bankId);
                    }
                }
                if (orderList.size() > 0) {
                    // Empty input is stored as "0" so refreshArrears never subtracts an empty
                    // string.
                    orderList.get(0).setNetreceiptsPrice(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
                    if (orderList.size() > 1) {
                        orderList.get(1).setNetreceiptsPrice(!TextUtils.isEmpty(s.toString()) ? s.toString() : "0");
                    }
                }
                refreshArrears();
            }
        });

        etTrimPrice.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() > 0) {
                    // A lone "-", "." or "+" is treated as unfinished input. The previous trim
                    // stays in place, but arrears are still refreshed.
                    if (!"-".equals(s.toString()) && !".".equals(s.toString()) && !"+".equals(s.toString())) {
                        if (orderList.size() > 0) {
                            orderList.get(0).setTrimPrice(s.toString());
                            if (orderList.size() > 1) {
                                orderList.get(1).setTrimPrice(s.toString());
                            }
                        }
                        if (selectedOrders.size() > 0) {

                            selectedOrders.get(0).setTrimPrice(s.toString());
                            if (selectedOrders.size() > 1) {
                                selectedOrders.get(1).setTrimPrice(s.toString());
                            }
                        }
                    }
                } else {
                    if (orderList.size() > 0) {
                        orderList.get(0).setTrimPrice("0");
                        if (orderList.size() > 1) {
                            orderList.get(1).setTrimPrice("0");
                        }
                    }
                    if (selectedOrders.size() > 0) {
                        selectedOrders.get(0).setTrimPrice("0");
                        if (selectedOrders.size() > 1) {
                            selectedOrders.get(1).setTrimPrice("0");
                        }
                    }
                }
                refreshArrears();
            }
        });
        tvCustomer.setOnFocusChangeListener((view, b) -> checkCustomer(view, b));
        // The isDraft flag decides which id is loaded. A draft with orderDraftId 0, or a non-draft
        // with orderId 0, loads nothing.
        if (getIntent().getBooleanExtra("isDraft", false)) {
            if (orderDraftId != 0) {
                loadOrderDraft(orderDraftId);
            }
        } else {
            if (orderId != 0) {
                loadOrder(orderId);
            }
        }
        // The tally time row is shown whenever there is no orderId, and that includes drafts.
        if (orderId == 0) {
            llTallyTime.setVisibility(View.VISIBLE);
        } else {
            llTallyTime.setVisibility(View.GONE);
        }
    }

    /**
     * 用备份数据还原订单中的商品，productIndex 为 -1 时还原该订单的全部商品
     *
     * @param orderIndex
     * @param productIndex
     */
    public void restoreProduct(int orderIndex, int productIndex) {
        // Precondition: the backup in selectedOrders must have at least as many products and
        // items, at the same indices, as orderList. The loops walk orderList's sizes and index the
        // backup with the same positions.
        if (productIndex != -1) {
            if (selectedOrders.get(orderIndex).getProductList() != null) {
                // The backup's value is copied into value, labelNumber, settleNumber and number,
                // and conversion is cleared. Within each pass, both the product unit and the item
                // unit end up as the backup product's unitBefore.
                for (int i = 0; i < orderList.get(orderIndex).getProductList().get(productIndex).getItemList().size(); i++) {
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setValue(selectedOrders.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setLabelNumber(selectedOrders.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setSettleNumber(selectedOrders.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    //当前单位 设置为 还原后的unitName
                    orderList.get(orderIndex).getProductList().get(productIndex).setUnitName(selectedOrders.get(orderIndex).getProductList().get(productIndex).getUnitName());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setUnitName(selectedOrders.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getUnitName());
                    //当前单位 设置为 转换前的单位
                    orderList.get(orderIndex).getProductList().get(productIndex).setUnitName(selectedOrders.get(orderIndex).getProductList().get(productIndex).getUnitBefore());
                    //设置转换状态为false
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setConversion(false);
                    //设置修改的number还原为以前的数值
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setNumber(selectedOrders.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    //设置修改的单位名称为原单位名称
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setUnitName(selectedOrders.get(orderIndex).getProductList().get(productIndex).getUnitBefore());
                }
            }
        } else {
            // With productIndex -1, every product of the order is restored with the same steps as
            // the single-product branch.
            if (selectedOrders.get(orderIndex) != null) {
                for (int i = 0; i < orderList.get(orderIndex).getProductList().size(); i++) {
                    for (int j = 0; j < orderList.get(orderIndex).getProductList().get(i).getItemList().size(); j++) {
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setValue(selectedOrders.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setLabelNumber(selectedOrders.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setSettleNumber(selectedOrders.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).setUnitName(selectedOrders.get(orderIndex).getProductList().get(i).getUnitName());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setUnitName(selectedOrders.get(orderIndex).getProductList().get(i).getItemList().get(j).getUnitName());
                        orderList.get(orderIndex).getProductList().get(i).setUnitName(selectedOrders.get(orderIndex).getProductList().get(i).getUnitBefore());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setConversion(false);
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setNumber(selectedOrders.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setUnitName(selectedOrders.get(orderIndex).getProductList().get(i).getUnitBefore());
                    }
                }
            }
        }
        // Totals are recomputed after restoring, because the quantities and units above have
        // changed.
        calculateTotals();
    }

    /**
     * 主要完成对欠款金额的更新
     */
    public void refreshArrears() {
        if (orderList.size() > 0) {
            // Arrears are receivable minus received, with the trim amount then added rather than
            // subtracted; for example, receivable 100, received 80 and trim 5 give 25. A trim that
            // parses to zero is skipped.
            String arrears = NumberUtils.subtract(orderList.get(0).getReceivablePrice(), orderList.get(0).getNetreceiptsPrice());
            if (NumberUtils.toDouble(orderList.get(0).getTrimPrice()) != 0) {
                arrears = NumberUtils.add(arrears, orderList.get(0).getTrimPrice());
            }

            // The second order is never computed on its own. If the first order's arrears come to
            // zero, the second is marked fully received at its receivable price with no arrears.
            if (NumberUtils.toDouble(arrears) == 0) {
                if (orderList.size() == 2) {
                    orderList.get(1).setArrearsPrice("0");
                    orderList.get(1).setNetreceiptsPrice(NumberUtils.format(1, orderList.get(1).getReceivablePrice()));
                }
            } else {
                if (orderList.size() == 2) {
                    // Any positive payment on the first order marks the second as fully paid. With
                    // no payment on the first, the second's whole receivable becomes arrears.
                    if (NumberUtils.toDouble(orderList.get(0).getNetreceiptsPrice()) > 0) {
                        orderList.get(1).setNetreceiptsPrice(orderList.get(1).getReceivablePrice());
                        orderList.get(1).setArrearsPrice("0");
                    } else {
                        orderList.get(1).setNetreceiptsPrice("0");
                        orderList.get(1).setArrearsPrice(NumberUtils.format(1, orderList.get(1).getReceivablePrice()));
                    }
                }
            }
            // Only the first order's arrears are shown. The second order's values are written back
            // into the list but never displayed here.
            orderList.get(0).setArrearsPrice(NumberUtils.format(1, arrears));
            tvArrearPrice.setText(orderList.get(0).getArrearsPrice());
        }
    }

    private ImagesUploadAdapter imagesAdapter;
    private CustomerSelectPopup billTypePopup;
    //开单订单列表
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();

}
