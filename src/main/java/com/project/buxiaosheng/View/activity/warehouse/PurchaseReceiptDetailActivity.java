/*
 * Loads one purchase receipt from the server and fills the detail screen with it. initData signs
 * the receipt id with RequestSigner and sends it through PurchaseApi on an IO thread, then handles
 * the answer on the main thread. A code 200 hands the data to show. Any other code shows the
 * server's message as a toast, and stream errors go to ErrorConsumer. The subscription is added to
 * compositeDisposable, and show only copies entity fields into the bound text views.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.PurchaseReceiptDetailEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.api.purchase.PurchaseApi;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.util.DateFormatter;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 收货详情: the stored purchase receipt given by the long extra "id".
 */
public class PurchaseReceiptDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_receipt_real)
    TextView tvReceiptReal;
    @BindView(R.id.tv_arrear)
    TextView tvArrear;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_provide_no)
    TextView tvProvideNo;
    @BindView(R.id.tv_provide_name)
    TextView tvProvideName;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_customer_info)
    LinearLayout llCustomerInfo;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.rv_imgs)
    RecyclerView rvImgs;
    @BindView(R.id.ll_imgs)
    LinearLayout llImgs;
    @BindView(R.id.tv_factory_name)
    TextView tvFactoryName;
    @BindView(R.id.tv_factory_no)
    TextView tvFactoryNo;
    @BindView(R.id.tv_trim_price)
    TextView tvTrimPrice;
    @BindView(R.id.tv_drawer_name)
    TextView tvDrawerName;
    @BindView(R.id.tv_approval_remark)
    TextView tvApprovalRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_receipt_detail;
    }

    @Override
    protected void initData() {
        tvTitle.setText("收货详情");
        Map<String, Object> params = new HashMap<>();
        // The id is read as a long; a launch without the extra sends 0 rather than failing here.
        params.put("id", getIntent().getLongExtra("id", 0));
        compositeDisposable.add(new PurchaseApi().getPurchaseReceiptDetail(RequestSigner.getInstance().sign(this, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<PurchaseReceiptDetailEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<PurchaseReceiptDetailEntity> o) {
                        // Only code 200 counts as success; any other code shows its message
                        // instead of any data.
                        if (o.getCode() == 200) {
                            show(o.getData());
                        } else {
                            showToast(o.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Called only for a successful answer; it writes text fields only and leaves rvList and rvImgs
     * as the layout has them.
     */
    private void show(PurchaseReceiptDetailEntity receipt) {
        // The creation time goes through the shared DateFormatter instance before display.
        tvTime.setText(DateFormatter.getInstance().format(receipt.getCreateTime()));
        tvOrderNo.setText(receipt.getOrderNo());
        // The payable amount fills both tvPrice and, further down, tvTotalPrice, while
        // tvReceiptReal and tvArrear take the paid amount and the arrears.
        tvPrice.setText(receipt.getPayable());
        tvReceiptReal.setText(receipt.getPaid());
        tvArrear.setText(receipt.getArrears());
        // The pay-type field shows the bank name of the receipt, not a separate type value.
        tvPayType.setText(receipt.getBankName());
        tvHouse.setText(receipt.getHouseName());
        tvProvideName.setText(receipt.getSupplierName());
        tvProvideNo.setText(receipt.getSupplierNo());
        tvContact.setText(receipt.getContactName());
        tvPhone.setText(receipt.getPhone());
        tvAddress.setText(receipt.getAddress());
        tvRemark.setText(receipt.getRemark());
        tvTotal.setText(receipt.getTotal());
        tvTotalPrice.setText(receipt.getPayable());
        tvFactoryName.setText(receipt.getFactoryName());
        tvFactoryNo.setText(receipt.getFactoryNo());
        tvTrimPrice.setText(receipt.getTrimPrice());
        tvDrawerName.setText(receipt.getDrawerName());
        tvApprovalRemark.setText(receipt.getApprovalRemark());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The back arrow leaves through BaseActivity's closePage.
        closePage();
    }
}
