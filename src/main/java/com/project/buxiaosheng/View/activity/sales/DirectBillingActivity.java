package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.PhotoActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.pop.BatchPriceDialog;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.ApkUtils;
import java.util.ArrayList;
import java.util.List;

public class DirectBillingActivity extends BaseActivity {
    private final int requestCodeCamera = 1001;
    private final int requestCodeAlbum = 1002;
    private final int mode = 1003;
    private String excessOperation = "";

    @BindView(R.id.rv_img)
    RecyclerView rvImgs;
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.tool_bar)
    View mToolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tally_time)
    TextView tvTallyTime;

    @BindView(R.id.tv_customer)
    AutoCompleteTextView tvCustomer;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_bill_type)
    TextView tvBillType;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.et_tirm_price)
    EditText etTrimPrice;
    @BindView(R.id.et_netreceipts_price)
    EditText etNetreceiptsPrice;

    @BindView(R.id.ll_tally_time)
    View llTallyTime;
    @BindView(R.id.ll_sele_tally_time)
    View llSeleTallyTime;
    @BindView(R.id.ll_select_pay_type)
    LinearLayout llSelectPayType;
    @BindView(R.id.ll_contact)
    View llContact;

    @BindView(R.id.tv_arrear_price)
    TextView tvArrearPrice;
    @BindView(R.id.et_remark)
    EditText etRemark;

    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> selectedOrders = new ArrayList<>();
    private long contactId = 0;
    private long customerId = 0;
    private long bankId = 0;
    private double quota, receivableTotal;
    private boolean needCreateCustomer = false;
    private boolean canAddCustomer = false;

    private DirectBillingAdapter billingAdapter;
    private ImagesUploadAdapter imagesAdapter;

    private long draftId = 0;
    private String accountsDate = "";
    private boolean batchUnitMode = false;
    private boolean draftSaved = false;
    private long orderDraftId = 0;
    private boolean isEditing = false;
    private long importId = 0;

    private int billType = 0;
    private final List<SelectItem> billTypes = new ArrayList<>();
    private CustomerSelectPopup billTypePopup;

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private int imagePosition = -1;//选中的图片
    /**
     * Urls gathered by ImageUploadHandler; their count decides when the pending submit or save
     * continues.
     */
    private final List<String> imagePaths2 = new ArrayList<>();
    private final ImageUploadHandler imageHandler = new ImageUploadHandler();

    private boolean canImportInvoice = false;
    private boolean batchEditUnitEnabled, batchEditPriceEnabled, canSaveDraft;
    private boolean canViewDraftList, canEditOrder, canPreviewOrder;
    private boolean canChooseShipAddress, canAddFalseOrder, canAddProduct;
    private int deliveryAddressId = 0;
    private final List<RoleEntity> roleList = new ArrayList<>();
    private final List<String> roleNames = new ArrayList<>();

    /**
     * position indexes customerList, so the dropdown must list customers in the same order.
     */
    private void onCustomerSelected(AdapterView parent, View view, int position, long id) {
        tvPhone.setText(customerList.get(position).getMobile());
        customerId = customerList.get(position).getId();
        receivableTotal = customerList.get(position).getArrear();
        //清除联系人
        tvContact.setText("");
        excessOperation = customerList.get(position).getExcessOperation();
        quota = customerList.get(position).getQuota();
        // An existing customer was picked, so none has to be created.
        needCreateCustomer = false;
        // The delivery address and contact belong to the previous customer, so they are reset
        // rather than carried over.
        deliveryAddressId = 0;
        contactId = 0;
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored while the source popup is open, so the pending slot is not overwritten.
        if (billTypePopup.isShowing()) {
            return;
        }
        // An empty path marks a slot without an image; its index is kept so the picked image fills
        // that slot.
        if (TextUtils.isEmpty(imagePaths.get(position))) {
            imagePosition = position;
            billTypePopup.show();
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            // The full list and the tapped index let the viewer open at that image.
            intent.putStringArrayListExtra("urls", imagePaths);
            intent.putExtra("position", position);
            openActivity(intent);
        }
    }

    private void showSelectPopup() {
        BatchPriceDialog dialog = new BatchPriceDialog(this);
        dialog.setOnConfirmListener(this::applyPriceToAll);
        dialog.show();
    }

    /**
     * 1 opens the camera and 2 the album; any other value does nothing.
     */
    private void openImageSource(int type) {
        switch (type) {
            case 1:
                ApkUtils.openCamera(this);
                break;
            case 2:
                ApkUtils.openAlbum(this);
                break;
        }
    }

    // Collects uploaded image urls; once all are uploaded, continues with the pending submit or save.
    private class ImageUploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 2 and a non-null url are used; obj is the uploaded url and
            // arg2 is the slot in imagePaths that it replaces.
            if (msg.what == 2 && msg.obj != null) {
                imagePaths2.add((String) msg.obj);
                imagePaths.set(msg.arg2, (String) msg.obj);
                // arg1 carries the expected number of uploads; the follow-up runs once, when the
                // collected count equals it exactly, and not again if more urls arrive afterwards.
                if (imagePaths2.size() == msg.arg1) {
                    // A saved draft goes to saveOrder; otherwise draftId 0 means a new direct
                    // bill, and any other id submits the existing order.
                    if (!draftSaved) {
                        if (draftId == 0) {
                            submitDirectBill();
                        }else {
                            submitOrder();
                        }
                    } else {
                        saveOrder(isEditing);
                    }
                }
            }
        }
    }
}
