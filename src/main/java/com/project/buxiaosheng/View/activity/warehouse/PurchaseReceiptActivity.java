/*
 * Runs a purchase receipt form. initData titles the page and keeps the arrears text equal to
 * payable minus paid whenever either amount changes. onViewClicked either toggles the extra fields
 * panel or loads payment methods or suppliers through pick. pick shows them in a popup and stores
 * the chosen ids in payTypeId and supplierId, which are shared with submit. submit checks those
 * ids and the amounts, then sends the form. On success it opens the receipt detail with the
 * returned id and closes this page.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.Entity.VendorListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.api.purchase.PurchaseApi;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 采购收货: the supplier (picked in ll_custom, which fills its contact, phone and address), the
 * warehouse, the payable and paid amounts with their arrears (payable less paid), the payment
 * method (tv_receipt_type), and more fields behind ll_expend. Confirm checks the supplier, the
 * payable and, when something is paid, the payment method; it sends the receipt and opens its
 * detail with the stored id.
 */
public class PurchaseReceiptActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Bound as a TextView; the arrears watcher and submit only read its text.
     */
    @BindView(R.id.et_pay)
    TextView etPay;
    @BindView(R.id.et_pay_real)
    EditText etPayReal;
    @BindView(R.id.tv_arears)
    TextView tvArears;
    @BindView(R.id.tv_receipt_type)
    TextView tvReceiptType;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_supplier_num)
    EditText etSupplierNum;
    @BindView(R.id.et_supplier)
    TextView etSupplier;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.tv_ware_house)
    TextView tvWareHouse;
    /**
     * The layout's root; the binding sets it here because it cannot reach BaseActivity's field.
     */
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.rv_imgs)
    RecyclerView rvImgs;
    @BindView(R.id.ll_imgs)
    View llImgs;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.rv_imgs_top)
    RecyclerView rvImgsTop;
    @BindView(R.id.et_trim_price)
    EditText etTrimPrice;
    @BindView(R.id.ll_view_expend)
    View llViewExpend;
    @BindView(R.id.ll_expend)
    View llExpend;
    @BindView(R.id.tv_expend)
    TextView tvExpend;
    @BindView(R.id.iv_expend)
    ImageView ivExpend;

    /**
     * 0 means no supplier is picked yet. submit refuses to send while it is 0. Only applySupplier
     * sets it.
     */
    private long supplierId = 0;
    /**
     * 0 means no payment method is picked. It is sent as bankId, and submit requires it only when
     * the paid amount is positive.
     */
    private int payTypeId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_receipt;
    }

    @Override
    protected void initData() {
        tvTitle.setText("采购收货");
        // One watcher is shared by both amount fields, so an edit to either recomputes arrears
        // from both current texts. For example, payable 100 and paid 30 show 70.
        TextWatcherAdapter arrears = new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                tvArears.setText(NumberUtils.subtract(etPay.getText().toString(), etPayReal.getText().toString()));
            }
        };
        etPay.addTextChangedListener(arrears);
        etPayReal.addTextChangedListener(arrears);
    }

    @OnClick({R.id.iv_back, R.id.tv_comfirm, R.id.ll_select_type, R.id.ll_expend, R.id.ll_custom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.ll_expend:
                // The choice follows the panel's current visibility, so each tap flips it. A
                // hidden panel opens with 收起 (collapse) and the up arrow. An open panel hides with
                // 展开更多 (expand more) and the down arrow.
                boolean expand = llViewExpend.getVisibility() != View.VISIBLE;
                llViewExpend.setVisibility(expand ? View.VISIBLE : View.GONE);
                tvExpend.setText(expand ? "收起" : "展开更多");
                ivExpend.setImageResource(expand ? R.mipmap.arrow_up : R.mipmap.arrow_down);
                break;
            case R.id.ll_select_type:
                // The list is requested again on each tap. Picking a method sets both the shown
                // name and payTypeId, which submit sends.
                pick(new PayApi().getPayList(RequestSigner.getInstance().sign(this, new HashMap<>())), PayListEntity::getName, pay -> {
                    tvReceiptType.setText(pay.getName());
                    payTypeId = pay.getId();
                });
                break;
            case R.id.ll_custom:
                // Picking a supplier overwrites contact, phone and address with that supplier's
                // values, replacing anything typed before.
                pick(new PurchaseApi().getVendorList(RequestSigner.getInstance().sign(this, new HashMap<>())), VendorListEntity::getName, this::applySupplier);
                break;
            case R.id.tv_comfirm:
                submit();
                break;
        }
    }

    /**
     * Loads a list and offers it in a MaterielTypePopup; the item tapped goes to onPicked.
     */
    private <T> void pick(Observable<BaseResponse<List<T>>> request, Function<T, String> name, OnPicked<T> onPicked) {
        // The request runs on the io scheduler. The response is handled on the main thread, where
        // the popup is built.
        compositeDisposable.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Any code other than 200 shows the server's message, and no popup opens.
                    if (o.getCode() != 200) {
                        showToast(o.getMessage());
                        return;
                    }
                    // Each item's value is its index in the response; for example, the third entry
                    // gets 2. The listener below uses that index to get the same entity back from
                    // o.getData().
                    List<SelectItem> items = new ArrayList<>();
                    for (int i = 0; i < o.getData().size(); i++) {
                        items.add(new SelectItem(name.apply(o.getData().get(i)), i));
                    }
                    MaterielTypePopup popup = new MaterielTypePopup(mContext, items);
                    popup.setOnItemSelectedListener(item -> onPicked.onPicked(o.getData().get(item.getValue())));
                    popup.show();
                }, new ErrorConsumer(this)));
    }

    /**
     * Receives the entity chosen in pick's popup.
     */
    private interface OnPicked<T> {
        void onPicked(T item);
    }

    /**
     * Sets supplierId together with the shown details, so both come from the same pick.
     */
    private void applySupplier(VendorListEntity supplier) {
        supplierId = supplier.getId();
        etSupplier.setText(supplier.getName());
        tvContact.setText(supplier.getContactName());
        etPhone.setText(supplier.getPhone());
        etAddress.setText(supplier.getAddress());
    }

    /**
     * Checks run in order and stop at the first failure with a toast: no supplier, then empty
     * payable, then a positive paid amount without a payment method. A paid amount of 0 needs no
     * method, but paid 50 with payTypeId 0 is refused.
     */
    private void submit() {
        if (supplierId == 0) {
            showToast("请选择供应商");
            return;
        }
        if (TextUtils.isEmpty(etPay.getText().toString())) {
            showToast("请输入应付金额");
            return;
        }
        if (NumberUtils.toDouble(etPayReal.getText().toString()) > 0 && payTypeId == 0) {
            showToast("请选择付款方式");
            return;
        }
        // Amounts are sent as the entered text, not as parsed numbers. The ids go as the long
        // supplierId and the int payTypeId.
        Map<String, Object> params = new HashMap<>();
        params.put("supplierId", supplierId);
        params.put("supplierNo", etSupplierNum.getText().toString());
        params.put("contactName", tvContact.getText().toString());
        params.put("phone", etPhone.getText().toString());
        params.put("address", etAddress.getText().toString());
        params.put("houseName", tvWareHouse.getText().toString());
        params.put("bankId", payTypeId);
        params.put("payable", etPay.getText().toString());
        params.put("paid", etPayReal.getText().toString());
        params.put("trimPrice", etTrimPrice.getText().toString());
        params.put("remark", etRemark.getText().toString());
        params.put("total", tvTotalCount.getText().toString());
        compositeDisposable.add(new PurchaseApi().addPurchaseReceipt(RequestSigner.getInstance().sign(this, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<Long>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<Long> o) {
                        dismissLoading();
                        // On 200 the data is the new receipt's id. It is unboxed into the detail
                        // page's long "id" extra, and this page closes so the finished form is not
                        // returned to.
                        if (o.getCode() == 200) {
                            showToast("收货成功");
                            openActivity(new Intent(mContext, PurchaseReceiptDetailActivity.class).putExtra("id", (long) o.getData()));
                            closePage();
                        } else {
                            // Any other code keeps the form open with its fields, so the user can
                            // correct it and confirm again.
                            showToast(o.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }
}
