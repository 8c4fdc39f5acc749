package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.AddClientEntity;
import com.project.buxiaosheng.Entity.BillHistoryPriceEntity;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DirectBillingOutInfoEntity;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.Entity.HistoryPriceRequestEntity;
import com.project.buxiaosheng.Entity.ImageUploadEntity;
import com.project.buxiaosheng.Entity.OrderDraftEntity;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.Entity.RequestDirectBillOrderEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.activity.PhotoActivity;
import com.project.buxiaosheng.View.activity.distribution.DistributionListActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.BatchPriceDialog;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.ContactPopup;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.Widget.CustomerItemDecoration;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.order.OrderDraftRequest;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.api.product.ProductApi;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.manager.ActivityStack;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.util.DateFormatter;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import top.zibin.luban.Luban;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screen's mode lives in plain fields rather than separate classes: editedOrderId,
 * orderDraftId and draftSaved together pick the load endpoint, the submit call and the draft path.
 * Any new entry point must set them before initData starts loading and before the upload chain
 * runs, because the handler reads them only when the last upload finishes.
 */
public class DirectBillingActivity extends BaseActivity {
    /**
     * Request codes for the address picker, the distribution import and the batch item editor.
     * onActivityResult also handles code 1 (product detail opened through the start_activity tag)
     * and code 4 (import opened from initData), so a new code must avoid those values as well as
     * these three.
     */
    private final int addressRequestCode = 1001;
    private final int importRequestCode = 1002;
    private final int editCodeRequestCode = 1003;
    /**
     * The customer's over-limit rule, copied from the customer record. In checkCreditThenSave "0"
     * asks before continuing, "1" blocks the save, and any other value, including the empty string
     * set when the customer text changes, saves without asking.
     */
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
    @BindView(R.id.ivBack)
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
    @BindView(R.id.ivMore)
    ImageView ivMore;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.et_trim_price)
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

    /**
     * Latest customer search results. It backs the autocomplete adapter directly, so a position
     * from the dropdown indexes straight into this list; it is replaced wholesale on every
     * successful search.
     */
    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    /**
     * Index 0 is the main order and index 1, when present, is the rebate copy added by
     * addRebateBill. Most totals, validation, warehouse lines and unit conversion read only index
     * 0, while the request builders emit one detail entry for every order.
     */
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    /**
     * Snapshot of orderList built from JSON round-trips, read at the same order, product and item
     * indices as orderList. Conversion reverts, restoreProduct and updatePrice all assume the
     * snapshot holds at least as many orders, products and items as the live list.
     */
    private List<DirectBillingOrderEntity> backupList = new ArrayList<>();
    /**
     * In these three ids 0 means nothing chosen. customerId 0 together with text in the customer
     * box is what leads to automatic customer creation; bankId 0 with a positive received amount
     * blocks saving.
     */
    private long contactId = 0;
    private long customerId = 0;
    private long bankId = 0;
    /**
     * Credit limit and current arrears of the chosen customer, compared in checkCreditThenSave.
     * Both reset to 0 whenever the customer text changes and are restored only by a dropdown pick
     * or, when loading, by a match in customerList.
     */
    private double quota, receivableTotal;
    /**
     * True when the typed name matched no customer and the user may add customers. Save, preview
     * and address selection then create the customer first through saveNewCustomerThen, which
     * clears the flag on success.
     */
    private boolean needCreateCustomer = false;
    private boolean canAddCustomer = false;

    private DirectBillingAdapter billingAdapter;
    private ImagesUploadAdapter imagesAdapter;

    /**
     * Non-zero only while an existing direct bill is being modified; loadOrder sets it. It
     * switches loading to getDirectOrder, the final call to submitOrder, unit conversion to
     * in-place reversal, and locks the tally time picker.
     */
    private long editedOrderId = 0;
    /**
     * Tally time in the compact form produced by onTallyTimeSelected or by stripping the loaded
     * date. Empty means every request sends DateFormatter's current date instead.
     */
    private String accountsDate = "";
    /**
     * Toggle for the batch unit menu entry: validateAndConvertUnits sets it after a pass, so the
     * next choice restores from backupList and clears it. loadOrderDraft sets it from the
     * converted flag of the items it loads.
     */
    private boolean batchUnitMode = false;
    /**
     * Chooses where the upload chain ends: true goes to saveOrder, false to a bill submit. The
     * confirm button clears it, while the save-draft menu entry and reloadOrder set it, so it must
     * be set before validateAndSubmit or uploadImagesThenSave runs.
     */
    private boolean draftSaved = false;
    /**
     * Id of the draft being edited, read from the intent. Non-zero makes a submit send directType
     * 1 with the draft id, makes saveOrder update instead of add, and relaxes the product checks
     * in validateAndSubmit and the preview.
     */
    private long orderDraftId = 0;
    /**
     * Passed to saveOrder as stayAfterSave. Only reloadOrder sets it, so a draft re-saved after
     * the adapter's delete callback keeps the screen open instead of finishing.
     */
    private boolean isEditing = false;
    /**
     * Id of the imported distribution sheet from the import result; it is sent as importId on a
     * new bill or preview only when non-zero.
     */
    private long importId = 0;

    private int billType = 0;
    /**
     * Shipment types offered by the bill type picker, filled once in initData with the values 0, 1
     * and 2. The chosen value is written to singleType on every order and backup, and
     * loadOrderDraft maps the same values back to these labels.
     */
    private final List<SelectItem> billTypes = new ArrayList<>();
    private CustomerSelectPopup photoPopup;

    /**
     * Image slots shown by ImagesUploadAdapter: local file paths, uploaded http or https urls, and
     * an empty string marking the add slot. It never keeps a sixth entry: onActivityResult drops
     * the last entry when an insertion makes six, which removes the add slot once five images
     * exist.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index where the next camera or album result is inserted; onImageItemClick sets it only when
     * the empty add slot is tapped.
     */
    private int imagePosition = -1;//选中的图片
    /**
     * Remote urls the submit will send. uploadImagesThenSave refills it with urls already present
     * in imagePaths, then each finished upload appends one; its size reaching the expected count
     * is what fires the submit, and the request builders join it with commas.
     */
    private final List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Created as a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread that builds the activity; upload callbacks post to it and the count
     * check runs there.
     */
    private final ImageUploadHandler imageHandler = new ImageUploadHandler();

    /**
     * Permission flags set from role codes in applyRolePermissions; buildMenuItems turns each true
     * flag into one entry of the more menu.
     */
    private boolean canImportInvoice = false;
    private boolean batchEditUnitEnabled, batchEditPriceEnabled, canSaveDraft;
    private boolean canViewDraftList, canEditOrder, canPreviewOrder;
    private boolean canChooseShipAddress, canAddFalseOrder, canAddProduct;
    /**
     * Chosen ship address, 0 for none; it is sent only when non-zero and is reset whenever the
     * customer changes, since the address screen lists addresses per customer id.
     */
    private int deliveryAddressId = 0;
    /**
     * Role entries for this screen, passed on as JSON to the draft list and the completed-bill
     * search screens so they can apply the same permissions.
     */
    private final List<RoleEntity> roles = new ArrayList<>();
    /**
     * Labels shown by the more-menu popup. onMenuItemSelected switches on the exact same strings,
     * so a label changed in buildMenuItems must change there too.
     */
    private final List<String> menuItems = new ArrayList<>();
    private double totalPrice;
    private double totalNumber;
    private boolean batchHistoryPriceEnabled;
    /**
     * Order id from the intent; non-zero means an existing bill is opened, which skips creating
     * the blank starter order and hides the tally time row.
     */
    private long orderId;
    private double totalAmount;
    private boolean needRefresh;


    /**
     * Handles a pick from the customer dropdown. The position indexes customerList directly, which
     * holds because the adapter's filter publishes the whole list. The text watcher on tvCustomer
     * clears these same fields when the completion replaces the text, so these assignments must
     * run after that, which is the order in which AutoCompleteTextView performs a completion.
     * Contact and address are cleared because they belong to the previous customer.
     */
    private void onCustomerSelected(AdapterView parent, View view, int position, long id) {
        tvPhone.setText(customerList.get(position).getMobile());
        customerId = customerList.get(position).getId();
        receivableTotal = customerList.get(position).getArrear();
        //清除联系人
        tvContact.setText("");
        excessOperation = customerList.get(position).getExcessOperation();
        quota = customerList.get(position).getQuota();
        needCreateCustomer = false;
        deliveryAddressId = 0;
        contactId = 0;
    }

    /**
     * Ignores taps while the source popup is already open, so a second tap cannot move
     * imagePosition under a pending camera or album request. An empty entry is the add slot and
     * opens the popup; any other entry opens the photo viewer with the whole imagePaths list and
     * the tapped index.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (photoPopup.isShowing()) {
            return;
        }
        if (TextUtils.isEmpty(imagePaths.get(position))) {
            imagePosition = position;
            photoPopup.show();
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putStringArrayListExtra("urls", imagePaths);
            intent.putExtra("position", position);
            openActivity(intent);
        }
    }

    /**
     * Opens the batch price dialog; the confirmed text becomes the price of every product in the
     * main order through applyPriceToAll, which also syncs the backup and recomputes totals.
     */
    private void showSelectPopup() {
        BatchPriceDialog dialog = new BatchPriceDialog(this);
        dialog.setOnConfirmListener(this::applyPriceToAll);
        dialog.show();
    }

    /**
     * Maps the popup's choice to a picker: 1 opens the camera and 2 the album; any other value
     * does nothing. Results come back in onActivityResult under the ApkUtils request codes.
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
            // what 2 is the code uploadImage posts after a successful upload; obj is the remote
            // path, arg1 the number of urls to wait for and arg2 the slot. Writing the url into
            // that slot means a later save sees the image as already uploaded and does not send it
            // again.
            if (msg.what == 2 && msg.obj != null) {
                uploadedImageUrls.add((String) msg.obj);
                imagePaths.set(msg.arg2, (String) msg.obj);
                // The expected count includes urls already present before the save. Example: two
                // existing urls and three new files give a count of 5; the list starts at 2 and
                // the submit fires on the third finished upload. An upload that fails posts
                // nothing, so the count is not reached and no submit or draft save is sent.
                if (uploadedImageUrls.size() == msg.arg1) {
                    // A saved draft goes to saveOrder; otherwise editedOrderId 0 means a new direct
                    // bill, and any other id submits the existing order.
                    if (!draftSaved) {
                        if (editedOrderId == 0) {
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

    /**
     * 验证信息，单位转换
     */
    private void validateAndConvertUnits() {
        // 虚拟仓库不能量化细码
        if (billType == 1) {
            showToast("使用虚拟仓库不能量化细码");
            return;
        }

        // 校验所有item的基础数据 ，产品、颜色、库存，
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            if (orderList.get(0).getProductList().get(i).getProductId() == 0) {
                showToast("请先选择产品");
                return;
            }

            if (orderList.get(0).getProductList().get(i).getProductColorId() == 0) {
                showToast("请选择产品颜色");
                return;
            }

            // A null item list and an empty one are both treated as missing stock; every product
            // must pass all three checks before any unit is touched, so a failure leaves the order
            // unchanged.
            if (orderList.get(0).getProductList().get(i).getItemList() == null || orderList.get(0).getProductList().get(i).getItemList().size() == 0) {
                showToast("请选择产品库存");
                return;
            }
        }

        // For each item, its unit compared with the product's unitBefore, the unit the product was
        // added in, decides the direction. A match means the item is still in its base unit and is
        // converted: meter to yard, yard to meter, or kilogram to the product's rate unit. A
        // mismatch means the item is already converted and is reverted, either from backupList for
        // a new bill or in place for an edited bill.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            // 如果单位不一致，先还原
            String unitBefore = orderList.get(0).getProductList().get(i).getUnitBefore();
            for (int j = 0; j < orderList.get(0).getProductList().get(i).getItemList().size(); j++) {
                // Meter item of a meter product: label, number and settle number all become value
                // times 1.0936, and product and item take the yard name. Example: value 100 gives
                // 109.36 for all three.
                if ("米".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    if ("米".equals(unitBefore)) {
                        orderList.get(0).getProductList().get(i).setUnitName("码");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                        // The factor is also stored on the item as valueNum, next to the converted
                        // quantities, so the item keeps the rate it was converted with.
                        String rateValue = String.valueOf(1.0936);
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);
                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), rateValue));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                        // Marks the item as converted; loadOrderDraft derives the same flag when a
                        // stored unit name differs from the base unit, so both paths agree after a
                        // reload.
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        // Unless an existing bill is edited (editedOrderId 0), the product at index i
                        // is replaced from the matching product in backupList instead of being
                        // reverted item by item. This requires backupList to hold order 0 with
                        // a product at the same index. The break then skips the rest of this
                        // product's items.
                        if (editedOrderId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            // Edited bill: reverts in place instead of from backup. A yard base
                            // takes the yard name and 0.9144 as valueNum, a kilogram base takes
                            // the kilogram name and the product's rateValue; any other base keeps
                            // its names. In every case number, label and settle number go back to
                            // the item's value.
                            if ("码".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("码");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                                String rateValue = String.valueOf(0.9144);
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);

                            } else if ("公斤".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            }
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                } else if ("码".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    if ("码".equals(unitBefore)) {
                        orderList.get(0).getProductList().get(i).setUnitName("米");
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                        // 单位转换，码转米
                        String rateValue = String.valueOf(0.9144);
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);
                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), rateValue));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                    } else {
                        // Same restore-from-backup rule as in the meter branch: for a new bill the
                        // whole product is replaced by its backup copy and the loop over its items
                        // stops.
                        if (editedOrderId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            // Edited bill: a meter base takes the meter name and 1.0936 as
                            // valueNum, a kilogram base the kilogram name and rateValue; number,
                            // label and settle number return to the item's value.
                            if ("米".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("米");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                                String rateValue = String.valueOf(1.0936);
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(rateValue);

                            } else if ("公斤".equals(unitBefore)) {
                                orderList.get(0).getProductList().get(i).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                                orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            }
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());

                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                } else if ("公斤".equals(orderList.get(0).getProductList().get(i).getItemList().get(j).getUnitName())) {
                    // Kilogram item of a kilogram product converts with the product's own
                    // rateValue. rateType 1 renames to meters and 2 to yards; any other type keeps
                    // the kilogram name but still multiplies. Example: rateValue 3 and value 20
                    // give 60 for label, number and settle number.
                    if ("公斤".equals(unitBefore)) {
                        if (orderList.get(0).getProductList().get(i).getRateType() == 1) {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("米");
                            orderList.get(0).getProductList().get(i).setUnitName("米");
                        } else if (orderList.get(0).getProductList().get(i).getRateType() == 2) {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("码");
                            orderList.get(0).getProductList().get(i).setUnitName("码");
                        }
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(true);
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());

                        // 转换标签重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(NumberUtils.multiply(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue(), orderList.get(0).getProductList().get(i).getRateValue()));
                        // 转换数量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                        // 含水重量
                        orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                    } else {
                        // A kilogram item whose base unit is not kilograms is reverted: for a new
                        // bill from the backup copy, for an edited bill by setting the kilogram
                        // name and the product's rateValue and putting the quantities back to the
                        // item's value.
                        if (editedOrderId == 0) {
                            // 还原为保存时的产品数据
                            String s = JsonUtils.toJson(backupList.get(0).getProductList().get(i));
                            orderList.get(0).getProductList().set(i, JsonUtils.fromJson(s, DirectBillingOrderEntity.ProductListBean.class));
                            break;
                        } else {
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).setUnitName("公斤");
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setValueNum(orderList.get(0).getProductList().get(i).getRateValue());
                            // 转换数量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 转换标签重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setLabelNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getValue());
                            // 含水重量
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setSettleNumber(orderList.get(0).getProductList().get(i).getItemList().get(j).getLabelNumber());
                            orderList.get(0).getProductList().get(i).getItemList().get(j).setConversion(false);
                        }
                    }
                }

            }
        }
        // Reached only after every check above passed, and set even when products were restored
        // rather than converted, so the next batch unit choice goes to restoreProduct. An early
        // return leaves both the flag and the totals untouched.
        batchUnitMode = true;
        // 重新计算合计
        recalculateTotals();

    }

    /**
     * Runs when the customer box loses focus. An exact name match with a search result sets the id
     * and phone and shows the contact row. With add-customer permission, an unknown non-empty name
     * or an empty box sets needCreateCustomer and hides the contact row; without it, an unknown
     * name only shows a toast and customerId stays 0, which validateAndSubmit later rejects.
     */
    private void checkCustomer(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Matching compares the whole typed text with each name exactly, and the first match
            // wins when names repeat; a partial name matches nothing.
            for (int j = 0; j < customerList.size(); j++) {
                if (tvCustomer.getText().toString().equals(customerList.get(j).getName())) {
                    customerId = customerList.get(j).getId();
                    tvPhone.setText(customerList.get(j).getMobile());
                    llContact.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if (canAddCustomer) {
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

    /**
     * Dispatches a more-menu entry by its exact label, the strings added in buildMenuItems; a
     * label not listed here does nothing.
     */
    private void onMenuItemSelected(String item) {
        switch (item) {
            case "新建品名":
                openActivity(new Intent(this, AddProductActivity.class));
                break;
            // Needs a customer name first. A customer that is still to be created is saved with
            // mode 2 and the address screen opens from that success; otherwise it opens directly
            // for the current id, cast to int for the extra.
            case "选择发货地址":
                if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
                    showToast("请先选择客户");
                } else {
                    if (needCreateCustomer && customerId == 0) {
                        saveNewCustomerThen(2);
                    } else {
                        openActivityForResult(new Intent(this, DeliveryAddressManageActivity.class).putExtra("select", true).putExtra("customerId", (int) customerId), addressRequestCode);
                    }
                }
                break;
            case "开回扣单":
                addRebateBill();
                break;
            // Opens the distribution list in import mode filtered by the current customer id,
            // which may be 0 when none is chosen; the sheet comes back under importRequestCode.
            case "导入配货单":
                openActivityForResult(new Intent(mContext, DistributionListActivity.class).putExtra("isImport", true).putExtra("customerId", customerId), importRequestCode);
                break;
            case "批量修改单价":
                showSelectPopup();
                break;
            case "批量修改单位":
                // Batch unit change needs all items of the main order on one houseType. The first
                // item sets the reference, and each later item within a product (j above 0) is
                // compared with the value carried from the previous one. Example: items with types
                // 0,0 then 0,1 stop at the last item and refuse the change. An empty product list
                // leaves the reference at 0 and passes.
                boolean ok = true;
                int houseTypeCurrent = 0;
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
                // Units can only be batch-converted when all items use houseType 0. A conversion
                // that went through sets batchUnitMode, so the next choice restores the products
                // instead of converting them.
                if (ok && houseTypeCurrent == 0) {
                    if (batchUnitMode) {//还原
                        restoreProduct(0, -1);
                        billingAdapter.notifyDataSetChanged();
                        batchUnitMode = false;
                    } else {//批量修改
                        validateAndConvertUnits();
                    }
                } else {
                    showToast("使用虚拟仓库不能量化细码");
                }
                break;
            case "批量历史单价":
                loadHistoryPrices();
                break;
            case "草稿列表":
                // Passes the role list as JSON so the draft list screen can apply the same
                // permissions without fetching them again.
                openActivity(new Intent(this, DirectBillDraftListActivity.class).putExtra("roles", JsonUtils.toJson(roles)));
                break;
            case "预览电子单":
                // The preview request needs a server customer id, so a customer still to be
                // created is saved first in mode 1 and the preview runs from that success.
                if (needCreateCustomer && customerId == 0) {
                    saveNewCustomerThen(1);
                } else {
                    previewElectronicOrder();
                }
                break;
            case "保存草稿":
                // Same houseType walk as the batch unit entry. Mixed types and a shared non-zero
                // type are refused with different toasts; a uniform type 0 sets draftSaved so the
                // shared validation and upload chain ends in saveOrder instead of a submit.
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
                    draftSaved = true;
                    validateAndSubmit();
                } else {
                    showToast("使用虚拟仓库不能保存草稿");
                }
                break;
        }
    }

    /**
     * Applies the picked shipment type to every order and to the backup at the same index; a null
     * pick changes nothing. The label is set inside the loop, so it changes only when at least one
     * order exists.
     */
    private void setBillType(SelectItem item) {
        if (item != null) {
            // orderList and backupList are indexed in step, so backupList must be at least
            // as long as orderList.
            for (int i = 0; i < orderList.size(); i++) {
                orderList.get(i).setSingleType(item.getValue());
                backupList.get(i).setSingleType(item.getValue());
                tvBillType.setText(item.getText());
            }
        }
    }

    /**
     * 0 保存单据 1 预览电子单 2 发货地址管理
     */
    private void saveNewCustomerThen(int next) {
        // Creates the customer from the typed name and phone with zero initial value, label and
        // quota and status 0, under the current member and shop. On code 200 the returned id
        // replaces customerId and needCreateCustomer is cleared so the follow-up step does not
        // create it again; any other code shows the server message and stops.
        Map<String, Object> params = new HashMap<>();
        params.put("initialValue", 0);
        params.put("labelId", 0);
        params.put("quota", 0);
        params.put("memberId", UserManager.getInstance().getMemberId(this));
        params.put("name", this.tvCustomer.getText().toString());
        params.put("mobile", this.tvPhone.getText().toString());
        params.put("status", 0);
        params.put("companyShopId", UserManager.getInstance().getCompanyShopId(this));
        // Every request in this screen is signed this way before sending, and the signed map
        // returned here, not the original params, is what the api call receives.
        Map<String, Object> signParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().addCustomer(signParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    onSubmitSubscribe(disposable);
                })
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<AddClientEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AddClientEntity> response) {
                        if (response.getCode() == 200) {
                            // 设置客户id
                            customerId = response.getData().getCustomerId();
                            needCreateCustomer = false;
                            // next names the step that was interrupted: 0 goes straight to the
                            // image upload and save, which means the credit check is not run for a
                            // newly created customer; 1 reruns the preview; any other value opens
                            // address selection for the new id.
                            if (next == 0) {
                                uploadImagesThenSave();
                            } else if (next == 1) {
                                previewElectronicOrder();
                            } else {
                                openActivityForResult(new Intent(mContext, DeliveryAddressManageActivity.class).putExtra("select", true).putExtra("customerId", (int) customerId), addressRequestCode);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Applies a contact picked in ContactPopup; the contact's phone replaces whatever phone was
     * shown for the customer, and contactId is what the requests send.
     */
    private void setContact(ContactEntity entity) {
        tvContact.setText(entity.getContactName());
        tvPhone.setText(entity.getContactPhone());
        contactId = entity.getContactId();
    }

    private void addRebateBill() {
        // At most one rebate copy exists: with two orders present the entry only shows a toast.
        // The copy is taken from the main order as it is now, so later edits to the main order are
        // not carried over automatically.
        if (orderList.size() == 2) {
            showToast("已存在回扣单");
        } else {
            // Each list gets its own JSON round-trip copy of the first order, so editing the
            // rebate row in orderList does not change the one in backupList. Type 1 marks the
            // copy as the rebate bill.
            DirectBillingOrderEntity entity = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
            entity.setType(1);
            DirectBillingOrderEntity entity2 = JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0)), DirectBillingOrderEntity.class);
            entity2.setType(1);
            orderList.add(entity);
            backupList.add(entity2);
            billingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits imagePaths into local files to upload and urls that are already remote; empty slots
     * are skipped. Example: slots [url, local, local, ""] keep one url, upload two files and wait
     * for a count of 3.
     */
    private void uploadImagesThenSave() {
        List<String> imgUrls = new ArrayList<>();
        uploadedImageUrls.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!TextUtils.isEmpty(imagePaths.get(i)) && !imagePaths.get(i).matches("(http|https).*")) {
                imgUrls.add(imagePaths.get(i));
            }
            if (imagePaths.get(i).matches("(http|https).*")) {
                uploadedImageUrls.add(imagePaths.get(i));
            }
        }
        // The total the handler waits for: urls already present plus files about to be uploaded.
        // It is fixed here, before any upload starts, and passed through every upload message.
        final int count = uploadedImageUrls.size() + imgUrls.size();
        // With nothing to upload, the save runs immediately. A draft save wins over a submit, and
        // an existing bill (editedOrderId not 0) is submitted through submitOrder instead.
        if (imgUrls.size() == 0) {
            if (!draftSaved) {
                if (editedOrderId == 0) {
                    submitDirectBill();
                } else {
                    submitOrder();
                }
            } else {
                saveOrder(isEditing);//保存草稿
            }
        } else {
            // Compression runs on the io thread and the upload requests start back on the main
            // thread. The loading indicator shown here is dismissed when the final submit or draft
            // request completes, or by an upload failure.
            compositeDisposable.add(Flowable.just(imgUrls)
                    .subscribeOn(Schedulers.io())
                    .map(urls -> compressImages(imgUrls, urls))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> onSubmitSubscribe(subscription))
                    .subscribe(ossList -> uploadImages(count, ossList)));
        }
    }

    /**
     * Shows the picked time to the minute and stores the compact yyyyMMddHHmmss form that the
     * requests send as accountsDate.
     */
    private void onTallyTimeSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        tvTallyTime.setText(sdf.format(date));
        accountsDate = sdf2.format(date);
    }

    /**
     * Projects the customer's debt after this bill: receivable minus trim minus received, added to
     * the existing arrears. Example: receivable 500, trim 20 and received 100 leave 380 on this
     * bill; with arrears 700 the balance is 1080, above a quota of 1000. A quota of 0 makes any
     * positive balance count as over the limit.
     */
    private void checkCreditThenSave() {
        //应收减去抹零和净收得到本单欠款
        String total = NumberUtils.subtract(NumberUtils.subtract(orderList.get(0).getReceivablePrice(), orderList.get(0).getTrimPrice()), orderList.get(0).getNetreceiptsPrice());

        //客户欠款加本单欠款
        double balance = NumberUtils.addAsDouble(String.valueOf(receivableTotal), total);

        //判断是否超过信用额度
        if (balance > quota) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            // The over-limit reaction: "0" shows a confirm dialog whose confirm continues the
            // save, "1" shows a dialog with only a dismiss button and stops, anything else saves
            // without asking.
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
                    confirmDialog.hideCancel();
                    confirmDialog.show();
                    break;
                default:
                    uploadImagesThenSave();
            }
        } else {
            uploadImagesThenSave();
        }
    }

    /**
     * 调用接口 提交直单（草稿传 orderDraftId）
     */
    private void submitDirectBill() {
        // Builds the new-bill request: header ids, tally time, joined image urls, one detail entry
        // per order and one warehouse line per item of the main order. The shipment type and line
        // count checks run only after the payload is built, and both come before anything is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        params.put("customerId", customerId);
        params.put("contactId", contactId);
        params.put("directType", 0);
        if (deliveryAddressId != 0){
            params.put("deliveryAddressId", deliveryAddressId);
        }

        // An empty tally time falls back to DateFormatter's current date, so the server always
        // receives an accountsDate.
        if(!TextUtils.isEmpty(accountsDate)){
            params.put("accountsDate", accountsDate);
        }else {
            params.put("accountsDate", DateFormatter.getInstance().getCurrentDate());
        }

        // Joins the uploaded urls with commas, for example [a, b] gives "a,b"; the result goes on
        // the main order and, below, on the rebate copy.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            stringBuilder.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                stringBuilder.append(",");
            }
        }
        orderList.get(0).setImgs(stringBuilder.toString());
        // The rebate order mirrors trim, bank, remark, shipment type and images from the main
        // order, so both detail entries agree on those fields.
        if (orderList.size() == 2) {
            orderList.get(1).setTrimPrice(orderList.get(0).getTrimPrice());
            orderList.get(1).setBankId(orderList.get(0).getBankId());
            orderList.get(1).setRemark(orderList.get(0).getRemark());
            orderList.get(1).setSingleType(orderList.get(0).getSingleType());
            orderList.get(1).setImgs(orderList.get(0).getImgs());
        }

        if (importId != 0){
            params.put("importId", importId);
        }

        RequestDirectBillOrderEntity.ProductListBean.ItemListBean item;
        List<RequestDirectBillOrderEntity> orders = new ArrayList<>();
        String number;
        String settleNumber;
        // total is declared once for all products and reset to 0 after each one, so it holds a
        // single product's item total when it is stored.
        int total = 0;
        List<RequestDirectBillOrderEntity.ProductListBean> productList;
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
            // 订单产品列表
            productList = new ArrayList<>();
            RequestDirectBillOrderEntity.ProductListBean product;
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                product = new RequestDirectBillOrderEntity.ProductListBean();
                product.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                product.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                product.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                product.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                product.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());

                // 条目列表
                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                // Per product, number sums the item label numbers and settleNumber the item settle
                // numbers, each passed through NumberUtils.format(1, ...) before adding. The
                // product total is then the sum of item totals, not the value read from the local
                // product.
                number = "0";
                settleNumber = "0";
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {
                    item = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    item.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // The request item's value takes the local number and its number takes the
                    // local value; loadOrderDraft reads them back crosswise the same way.
                    item.setValue(NumberUtils.format(1,orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    item.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    item.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    item.setLabelNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber());
                    item.setSettleNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber());
                    item.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    itemList.add(item);
                    number = NumberUtils.add(number,NumberUtils.format(1,item.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1,item.getSettleNumber()));
                    total += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }
                product.setTotal(total);
                total = 0;
                product.setNumber(number);
                product.setSettleNumber(settleNumber);
                product.setItemList(itemList);
                productList.add(product);
            }
            order.setProductList(productList);
            orders.add(order);
        }
        params.put("orderDetailItems", JsonUtils.toJson(orders));

        // Warehouse lines come only from the main order, one per item, each with the product's
        // price and unit; the rebate order contributes none.
        List<DirectBillingOutInfoEntity> outInfos = new ArrayList<>();
        DirectBillingOutInfoEntity outInfo;
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            for (int i = 0; i < orderList.get(0).getProductList().get(j).getItemList().size(); i++) {
                outInfo = new DirectBillingOutInfoEntity();
                outInfo.setProductId(orderList.get(0).getProductList().get(j).getProductId());
                outInfo.setProductColorId(orderList.get(0).getProductList().get(j).getProductColorId());
                outInfo.setPrice(orderList.get(0).getProductList().get(j).getPrice());
                outInfo.setHouseId(orderList.get(0).getProductList().get(j).getItemList().get(i).getHouseId());
                outInfo.setStockId(orderList.get(0).getProductList().get(j).getItemList().get(i).getStockId());
                // number is the item's value and numberAfter its number, the converted quantity
                // after a batch unit change; label and settle numbers go through format(2, ...).
                outInfo.setNumber(NumberUtils.format(2,orderList.get(0).getProductList().get(j).getItemList().get(i).getValue()));
                outInfo.setNumberAfter(orderList.get(0).getProductList().get(j).getItemList().get(i).getNumber());
                outInfo.setTotal(orderList.get(0).getProductList().get(j).getItemList().get(i).getTotal());
                outInfo.setUnitName(orderList.get(0).getProductList().get(j).getUnitName());
                outInfo.setLabelNumber(NumberUtils.format(2, orderList.get(0).getProductList().get(j).getItemList().get(i).getLabelNumber()));
                outInfo.setSettleNumber(NumberUtils.format(2,orderList.get(0).getProductList().get(j).getItemList().get(i).getSettleNumber()));
                outInfo.setBatchNumber(orderList.get(0).getProductList().get(j).getItemList().get(i).getBatchNumber());
                outInfos.add(outInfo);
            }
        }

        // A shipment type of -1 on any order stops the submit with a toast; this runs after the
        // images have been uploaded, so a retry finds them already as urls.
        for (int i = 0; i < orderList.size(); i++) {
            if(orderList.get(i).getSingleType() == -1){
                showToast("请选择出货类型");
                return;
            }
        }

        if (outInfos.size() == 0) {
            showToast("出库信息有误");
            return;
        }

        params.put("orderHouseItems", JsonUtils.toJson(outInfos));
        // The directType put at the start is overwritten here: 1 with the draft id when a draft is
        // being turned into a bill, 0 otherwise.
        if (orderDraftId != 0){
            params.put("orderDraftId", orderDraftId);
            params.put("directType", 1);//草稿转直单为1 其他为0
        }else{
            params.put("directType", 0);//直单为0
        }

        params.put("electronicOrder", 0);
        // Only the first product's houseType decides the flag: 1 marks the bill fictitious and any
        // other value sends 0.
        int fictitiousOrder = 0;
        if(orderList.get(0).getProductList().get(0).getHouseType() == 1){
            fictitiousOrder = 1;
        }
        params.put("fictitiousOrder", fictitiousOrder);

        Map<String, Object> signedParams = RequestSigner.getInstance().sign(mContext, params);
        // 菊花圈
        compositeDisposable.add(new OrderApi().submitDirectOrder(signedParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(() -> dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // On code 200 the print preview opens for the returned order number, this
                        // screen finishes with RESULT_OK, and when opened from a draft the draft
                        // list and any other open instance of this screen are closed as well.
                        if (response.getCode() == 200) {
                            hasUnsavedChanges = false;
                            showToast("开单成功");
                            Intent intent = new Intent(DirectBillingActivity.this.mContext, PrintPerviewActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("orderNo", response.getData());
                            intent.putExtra("orderType", 2);//直单的类型为2
                            intent.putExtra("customerId",customerId);
                            intent.putExtra("showShipper",true);
                            openActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                            if(getIntent().getBooleanExtra("isDraft", false)){
                                ActivityStack.getInstance().finishActivity(DirectBillDraftListActivity.class);
                                ActivityStack.getInstance().finishActivity(DirectBillingActivity.class);
                            }
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Overload for chains whose doOnSubscribe passes an RxJava Disposable; the overload below
     * takes the Subscription that Flowable chains pass. Both only show the loading indicator.
     */
    private void onSubmitSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Called from the text watcher on every change of the customer box, so each keystroke sends a
     * search; an empty box sends nothing and the previous results remain.
     */
    private void searchCustomer() {
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) return;
        Map<String, Object> params = new HashMap<>();
        // The shop filter is added only for users whose role type is not 1 and who have a shop id;
        // role type 1 or shop id 0 search without it.
        if (!(UserManager.getInstance().getRoleType(this) == 1 || UserManager.getInstance().getCompanyShopId(this) == 0)) {
            params.put("companyShopId", UserManager.getInstance().getCompanyShopId(this));
        }
        params.put("searchName", tvCustomer.getText().toString());
        Map<String, Object> signedParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().getCustomerList(signedParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<List<CustomerFunListEntity>>>(DirectBillingActivity.this) {
                    @Override
                    public void onSuccess(BaseResponse<List<CustomerFunListEntity>> response) {
                        if (response.getCode() == 200) {
                            if (customerList.size() > 0) {
                                customerList.clear();
                            }
                            // The list is replaced and the adapter notified; because the filter
                            // returns the whole list, the dropdown shows exactly what the server
                            // matched.
                            customerList.addAll(response.getData());
                            ((CustomerAdapter) tvCustomer.getAdapter()).notifyDataSetChanged();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    // Loads a saved order draft, or the bill being edited when editedOrderId is set, and fills the
    // form and the order list with it.
    private void loadOrderDraft(long orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        // The request parameters are signed together with the id before being sent.
        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        // editedOrderId picks the endpoint: 0 fetches a draft, anything else the existing direct
        // bill. Both responses are read as OrderDraftEntity, so the filling code below serves
        // both.
        compositeDisposable.add((editedOrderId == 0 ? new OrderDraftRequest().getOrderDraft(params) : new OrderApi().getDirectOrder(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<OrderDraftEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<OrderDraftEntity> response) {
                        if (response.getCode() == 200) {
                            tvCustomer.setText(response.getData().getCustomerName());
                            tvPhone.setText(response.getData().getCustomerMobile());
                            customerId = response.getData().getCustomerId();
                            contactId = response.getData().getContactId();
                            deliveryAddressId = response.getData().getDeliveryAddressId();
                            // The contact row is shown only when a contact is stored; otherwise it
                            // keeps whatever visibility it already had.
                            if (contactId != 0) {
                                tvContact.setText(response.getData().getContactName());
                                llContact.setVisibility(View.VISIBLE);
                            }
                            // Credit data can only come from customerList, so it is filled only if
                            // an earlier search result contains this customer; otherwise quota,
                            // arrears and the over-limit rule keep their current values.
                            for (int i = 0; i < customerList.size(); i++) {
                                if (customerList.get(i).getId() == customerId) {
                                    receivableTotal = customerList.get(i).getArrear();
                                    excessOperation = customerList.get(i).getExcessOperation();
                                    quota = customerList.get(i).getQuota();
                                }
                            }

                            // Each detail entry becomes one local order, appended to orderList.
                            // Index i lines up with orderList only because initData adds no
                            // starter order when a draft or bill id is given.
                            for (int i = 0; i < response.getData().getOrderDetailItems().size(); i++) {
                                orderList.add(new DirectBillingOrderEntity(i));
                                OrderDraftEntity.OrderDetailItemsBean detailItemsBean = response.getData().getOrderDetailItems().get(i);
                                orderList.get(i).setArrearsPrice(detailItemsBean.getArrearsPrice());
                                orderList.get(i).setBankId(detailItemsBean.getBankId());
                                orderList.get(i).setDeposi(detailItemsBean.getDepositPrice());
                                orderList.get(i).setLabelNumber(detailItemsBean.getLabelNumber());
                                orderList.get(i).setNetreceiptsPrice(detailItemsBean.getNetreceiptsPrice());
                                orderList.get(i).setReceivablePrice(detailItemsBean.getReceivablePrice());
                                orderList.get(i).setSingleType(detailItemsBean.getSingleType());
                                orderList.get(i).setTotal(detailItemsBean.getTotal());
                                orderList.get(i).setSettleNumber(detailItemsBean.getSettleNumber());
                                orderList.get(i).setImgs(detailItemsBean.getImgs());
                                orderList.get(i).setOutNumber(detailItemsBean.getOutNumber());
                                orderList.get(i).setTrimPrice(detailItemsBean.getTrimPrice());
                                orderList.get(i).setRemark(detailItemsBean.getRemark());

                                for (int j = 0; j < detailItemsBean.getOrderDetailProductList().size(); j++) {
                                    OrderDraftEntity.OrderDetailItemsBean.OrderDetailProductListBean entityOrderDetailProductListBean = detailItemsBean.getOrderDetailProductList().get(j);
                                    if (orderList.get(i).getProductList() == null || orderList.get(i).getProductList().size() == 0) {
                                        orderList.get(i).setProductList(new ArrayList<>());
                                    }

                                    DirectBillingOrderEntity.ProductListBean productListBean = new DirectBillingOrderEntity.ProductListBean();
                                    productListBean.setNumber(entityOrderDetailProductListBean.getNumber());
                                    productListBean.setOrderDetailId(entityOrderDetailProductListBean.getOrderDetailId());
                                    productListBean.setPrice(String.valueOf(entityOrderDetailProductListBean.getPrice()));
                                    productListBean.setProductColorId(entityOrderDetailProductListBean.getProductColorId());
                                    productListBean.setProductColorName(entityOrderDetailProductListBean.getProductColorName());
                                    productListBean.setProductId(entityOrderDetailProductListBean.getProductId());
                                    productListBean.setProductName(entityOrderDetailProductListBean.getProductName());
                                    productListBean.setTotal(entityOrderDetailProductListBean.getTotal());
                                    productListBean.setUnitName(entityOrderDetailProductListBean.getUnitName());
                                    // The stored base unit becomes unitBefore, which the unit
                                    // conversion and restore use to decide direction and target
                                    // names.
                                    productListBean.setUnitBefore(entityOrderDetailProductListBean.getUnit());
                                    productListBean.setRateType(entityOrderDetailProductListBean.getRateType());
                                    productListBean.setRateValue(entityOrderDetailProductListBean.getRateValue());
                                    productListBean.setStorageType(entityOrderDetailProductListBean.getStorageType());

                                    if (entityOrderDetailProductListBean.getOrderDetailProductItemList() != null) {
                                        for (int k = 0; k < entityOrderDetailProductListBean.getOrderDetailProductItemList().size(); k++) {

                                            if (productListBean.getItemList() == null || productListBean.getItemList().size() == 0) {
                                                productListBean.setItemList(new ArrayList<>());
                                            }

                                            DirectBillingOrderEntity.ProductListBean.ItemListBean itemListBean = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                            // value and number are read crosswise from the server
                                            // item, the mirror of how the request builders write
                                            // them.
                                            itemListBean.setValue(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumber());
                                            itemListBean.setNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getValue());
                                            itemListBean.setLabelNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getLabelNumber());
                                            itemListBean.setSettleNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getSettleNumber());
                                            itemListBean.setTotal(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getTotal());
                                            itemListBean.setBatchNumber(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getBatchNumber());
                                            // Shown stock is the remaining stock plus this bill's
                                            // own quantity; for example 40 left and 10 on the bill
                                            // show 50.
                                            itemListBean.setStock(NumberUtils.add(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getStockNum(), entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumber()));
                                            itemListBean.setStockId(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getStockId());
                                            itemListBean.setStorageType(entityOrderDetailProductListBean.getStorageType());
                                            itemListBean.setHouseId(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getHouseId());
                                            itemListBean.setHouseName(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getHouseName());
                                            itemListBean.setUnitName(entityOrderDetailProductListBean.getUnitName());
                                            itemListBean.setRemark(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getRemark());
                                            itemListBean.setNumberAfter(entityOrderDetailProductListBean.getOrderDetailProductItemList().get(k).getNumberAfter());
                                            // A unit name differing from the base unit marks a converted item
                                            itemListBean.setConversion(!entityOrderDetailProductListBean.getUnitName().equals(entityOrderDetailProductListBean.getUnit()));

                                            // Assigned for every item, so batchUnitMode ends up
                                            // matching the last item loaded; if that item was
                                            // converted, the next batch unit choice restores.
                                            batchUnitMode = itemListBean.isConversion();

                                            productListBean.getItemList().add(itemListBean);
                                        }
                                    }
                                    orderList.get(i).getProductList().add(productListBean);
                                }
                            }

                            if (!TextUtils.isEmpty(response.getData().getAccountsDate())) {
                                tvTallyTime.setText(response.getData().getAccountsDate());
                                // Colons, dashes and spaces are removed to match the compact form
                                // onTallyTimeSelected stores; a value shaped yyyy-MM-dd HH:mm
                                // becomes yyyyMMddHHmm.
                                accountsDate = response.getData().getAccountsDate().replace(":", "").replace("-", "").replace(" ", "").trim();
                            }
                            // The payment account label comes from the first detail entry;
                            // String.valueOf turns a missing name into the text "null".
                            tvPayType.setText(String.valueOf(response.getData().getOrderDetailItems().get(0).getBankName()));
                            tvArrearPrice.setText(NumberUtils.format(1, orderList.get(0).getArrearsPrice()));
                            etNetreceiptsPrice.setText(NumberUtils.format(1, orderList.get(0).getNetreceiptsPrice()));
                            etTrimPrice.setText(NumberUtils.format(1, orderList.get(0).getTrimPrice()));
                            etRemark.setText(orderList.get(0).getRemark());
                            bankId = orderList.get(0).getBankId();
                            // Stored images are split on commas back into slots, each an http(s)
                            // url, so a later save keeps them instead of uploading them again.
                            if (!TextUtils.isEmpty(orderList.get(0).getImgs())) {
                                imagePaths.addAll(Arrays.asList(orderList.get(0).getImgs().split(",")));
                            }
                            // An empty entry is the "add image" slot, shown while fewer than five images exist
                            if (imagePaths.size() < 5) {
                                imagePaths.add("");
                            }
                            imagesAdapter.notifyDataSetChanged();
                            // singleType 0, 1 and 2 map to the same labels as billTypes; any other
                            // value leaves the label empty, which loadHistoryPrices treats as no
                            // shipment type.
                            if (orderList.get(0).getSingleType() == 0) {
                                tvBillType.setText("大货");
                            } else if (orderList.get(0).getSingleType() == 1) {
                                tvBillType.setText("板布");
                            } else if (orderList.get(0).getSingleType() == 2) {
                                tvBillType.setText("送客户板布");
                            }
                            // Deep copy through JSON so edits to the order list don't affect this copy
                            backupList.addAll(JsonUtils.fromJsonList(JsonUtils.toJson(orderList), DirectBillingOrderEntity.class));
                            billingAdapter.notifyDataSetChanged();
                            // Loading is dismissed here as well as in doOnComplete, so the
                            // indicator closes as soon as the form is filled.
                            dismissLoading();
                        } else {
                            dismissLoading();
                            showToast(response.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * An existing direct bill: its id is kept for submitOrder, and it fills the form as a draft does.
     */
    private void loadOrder(long orderId) {
        editedOrderId = orderId;
        // editedOrderId must be set before loading, because loadOrderDraft picks the endpoint from
        // it and the edit-only behaviour elsewhere depends on it.
        loadOrderDraft(orderId);
    }

    /**
     * Fetches the payment accounts each time the row is tapped and lists them by name in a popup.
     * The chosen id becomes bankId and the bank of both orders; a code other than 200 only shows
     * the message.
     */
    private void choosePayType() {
        HashMap<String, Object> map = new HashMap<>();

        Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);


        compositeDisposable.add(new PayApi()
                .getPayList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<List<PayListEntity>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<PayListEntity>> response) {

                        switch (response.getCode()) {
                            case 200:
                                List<SelectItem> items = new ArrayList<>();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    items.add(new SelectItem(response.getData().get(i).getName(), response.getData().get(i).getId()));
                                }
                                MaterielTypePopup popup = new MaterielTypePopup(DirectBillingActivity.this.mContext, items);
                                popup.setOnItemSelectedListener(item -> {

                                    if (item != null) {
                                        bankId = item.getValue();
                                        tvPayType.setText(item.getText());
                                        orderList.get(0).setBankId(bankId);
                                        if (orderList.size() > 1)
                                            orderList.get(1).setBankId(bankId);
                                    }


                                });

                                popup.show();
                                break;

                            default:
                                DirectBillingActivity.this.showToast(response.getMessage());
                                break;
                        }

                    }
                }, new ErrorConsumer(this)));

    }

    /**
     * Roles come from the intent as JSON when the caller passes them; otherwise they are fetched
     * for this screen's button id, with 25 used when the intent has none. In both cases
     * applyRolePermissions runs once the list is ready, so after a fetch the menu and the
     * permission-gated views stay in their layout state until the response arrives.
     */
    private void loadRoles() {
        String rolesString = getIntent().getStringExtra("roles");
        if (TextUtils.isEmpty(rolesString)) {
            HashMap<String, Object> map = new HashMap<>();
            int buttonId = getIntent().getIntExtra("id", 0);
            map.put("buttonId", buttonId == 0 ? 25 : buttonId);
            map.put("buttonType", 0);
            Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);
            compositeDisposable.add(new CommonApi()
                    .getButtonRoles(paramsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<List<RoleEntity>> response) {
                            roles.clear();
                            roles.addAll(response.getData());
                            applyRolePermissions();

                        }
                    }, new ErrorConsumer(this)));
        } else {
            // The intent path fills roles synchronously during initData, before any draft or bill
            // is loaded.
            roles.addAll(JsonUtils.fromJsonList(rolesString, RoleEntity.class));
            applyRolePermissions();
        }
    }

    /**
     * Recomputes the main order after a price or unit change. Per product, the settle numbers form
     * a subtotal that becomes the product's number and, times its price, adds to the receivable;
     * for example settle 10 and 5.5 at price 8 give 15.5 and 124. Order totals, settle, label and
     * raw value sums follow, then arrears and the list refresh. The rebate order is not
     * recalculated here.
     */
    private void recalculateTotals() {
        String total_settle = "0";
        String total_fixed = "0";
        int total = 0;
        String total_quantity = "0";
        String receivable_price = "0";
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            String subtotal_settle = "0";
            for (int k = 0; k < orderList.get(0).getProductList().get(j).getItemList().size(); k++) {
                total += orderList.get(0).getProductList().get(j).getItemList().get(k).getTotal();
                total_quantity = NumberUtils.add(total_quantity, orderList.get(0).getProductList().get(j).getItemList().get(k).getValue());
                subtotal_settle = NumberUtils.add(subtotal_settle, NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                total_fixed = NumberUtils.add(total_fixed, NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getLabelNumber()));
            }
            total_settle = NumberUtils.add(total_settle, subtotal_settle);
            receivable_price = NumberUtils.add(receivable_price, NumberUtils.multiply(subtotal_settle, orderList.get(0).getProductList().get(j).getPrice(), 1));
            orderList.get(0).getProductList().get(j).setNumber(subtotal_settle);
        }
        // The order total is the integer sum of item totals across all products, while per-product
        // totals are left as they are.
        orderList.get(0).setTotal(total);
        orderList.get(0).setSettleNumber(total_settle);
        orderList.get(0).setLabelNumber(total_fixed);
        orderList.get(0).setOutNumber(total_quantity);
        orderList.get(0).setReceivablePrice(NumberUtils.format(1, receivable_price));
        refreshArrears();
        billingAdapter.notifyDataSetChanged();

    }

    /**
     * Checks that a bill is being edited (editedOrderId) and the customer, builds one request entry
     * per order plus warehouse lines from the first order, checks the ship type and line count, then
     * signs and sends. Any failed check shows a toast and sends nothing.
     */
    private void submitOrder() {
        if (editedOrderId == 0) {
            showToast("\u8ba2\u5355\u4fe1\u606f\u6709\u8bef");
            return;
        }
        if (customerId == 0) {
            showToast("\u8bf7\u8f93\u5165\u5ba2\u6237");
            return;
        }
        // Unlike submitDirectBill, the update sends no companyId, accountsDate, directType or
        // importId, and only the main order receives the joined image urls.
        HashMap<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("contactId", contactId);
        map.put("orderId", editedOrderId);

        if (deliveryAddressId != 0) {
            map.put("deliveryAddressId", deliveryAddressId);
        }
        StringBuilder str = new StringBuilder();
        for (int j = 0; j < uploadedImageUrls.size(); j++) {
            str.append(uploadedImageUrls.get(j));
            if (j != uploadedImageUrls.size() - 1)
                str.append(",");
        }
        orderList.get(0).setImgs(str.toString());
        List<RequestDirectBillOrderEntity> orderDetailList = new ArrayList<>();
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

            List<RequestDirectBillOrderEntity.ProductListBean> productList = new ArrayList<>();
            for (int j = 0; j < orderList.get(i).getProductList().size(); j++) {
                RequestDirectBillOrderEntity.ProductListBean product = new RequestDirectBillOrderEntity.ProductListBean();
                product.setPrice(orderList.get(i).getProductList().get(j).getPrice());
                product.setProductColorId(orderList.get(i).getProductList().get(j).getProductColorId());
                product.setProductId(orderList.get(i).getProductList().get(j).getProductId());
                product.setTotal(orderList.get(i).getProductList().get(j).getTotal());
                product.setUnitName(orderList.get(i).getProductList().get(j).getUnitName());

                List<RequestDirectBillOrderEntity.ProductListBean.ItemListBean> itemList = new ArrayList<>();
                String number = "0";
                String settleNumber = "0";
                int subtotal = 0;
                for (int k = 0; k < orderList.get(i).getProductList().get(j).getItemList().size(); k++) {
                    RequestDirectBillOrderEntity.ProductListBean.ItemListBean item = new RequestDirectBillOrderEntity.ProductListBean.ItemListBean();
                    item.setTotal(orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal());
                    // value and number are swapped between the local and the request entity
                    item.setValue(orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber());
                    item.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    item.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    item.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    item.setLabelNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber());
                    item.setSettleNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber());

                    itemList.add(item);

                    number = NumberUtils.add(number, NumberUtils.format(1, item.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, item.getSettleNumber()));

                    subtotal += orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }

                product.setTotal(subtotal);
                product.setNumber(number);
                product.setSettleNumber(settleNumber);

                product.setItemList(itemList);

                productList.add(product);
            }
            order.setProductList(productList);

            orderDetailList.add(order);

        }
        map.put("orderDetailItems", JsonUtils.toJson(orderDetailList));


        List<DirectBillingOutInfoEntity> orderHouseItemList = new ArrayList<>();
        for (int j = 0; j < orderList.get(0).getProductList().size(); j++) {
            for (int k = 0; k < orderList.get(0).getProductList().get(j).getItemList().size(); k++) {
                DirectBillingOutInfoEntity entity = new DirectBillingOutInfoEntity();
                entity.setProductId(orderList.get(0).getProductList().get(j).getProductId());
                entity.setProductColorId(orderList.get(0).getProductList().get(j).getProductColorId());
                entity.setPrice(orderList.get(0).getProductList().get(j).getPrice());
                entity.setHouseId(orderList.get(0).getProductList().get(j).getItemList().get(k).getHouseId());
                entity.setStockId(orderList.get(0).getProductList().get(j).getItemList().get(k).getStockId());
                // The warehouse line sends the item's value as number and its stored numberAfter,
                // whereas the new-bill and preview requests send the item's number as numberAfter.
                entity.setNumber(orderList.get(0).getProductList().get(j).getItemList().get(k).getValue());
                entity.setNumberAfter(orderList.get(0).getProductList().get(j).getItemList().get(k).getNumberAfter());
                entity.setTotal(orderList.get(0).getProductList().get(j).getItemList().get(k).getTotal());
                entity.setUnitName(orderList.get(0).getProductList().get(j).getUnitName());
                entity.setLabelNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                entity.setSettleNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                entity.setBatchNumber(orderList.get(0).getProductList().get(j).getItemList().get(k).getBatchNumber());

                orderHouseItemList.add(entity);
            }
        }

        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getSingleType() == -1) {
                showToast("\u8bf7\u9009\u62e9\u51fa\u8d27\u7c7b\u578b");
                return;
            }
        }

        if (orderHouseItemList.size() == 0) {
            showToast("\u51fa\u5e93\u4fe1\u606f\u6709\u8bef");
            return;
        }
        map.put("orderHouseItems", JsonUtils.toJson(orderHouseItemList));

        Map<String, Object> paramsMap = RequestSigner.getInstance().sign(this, map);

        compositeDisposable.add(new OrderApi()
                .updateDirectBillingOrder(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        switch (response.getCode()) {
                            case 200:
                                DirectBillingActivity.this.showToast("\u4fee\u6539\u8ba2\u5355\u4fe1\u606f\u6210\u529f");
                                // Success finishes with result code 1 rather than RESULT_OK, so a
                                // caller must check for that value to detect the update.
                                setResult(1);
                                finish();
                                break;

                            default:
                                DirectBillingActivity.this.showToast(response.getMessage());
                                break;
                        }

                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Sets one price on every product of the main order, copies the prices into the backup so a
     * later restore keeps them, then recomputes the main order's totals.
     */
    private void applyPriceToAll(String s) {
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            orderList.get(0).getProductList().get(i).setPrice(s);
        }
        updatePrice("");
        recalculateTotals();
    }

    /*提交下单信息*/
    private void previewElectronicOrder() {


        //客户信息
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
            showToast("请输入客户名称");
            return;
        }

        // The first attempt with an unknown customer only arms needCreateCustomer and returns; the
        // next preview from the menu then creates the customer with mode 1.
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
        // Same rule as validateAndSubmit: every item shares the first item's houseType and has a
        // positive settle number. Price and receivable are not checked for a preview.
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
        // Builds the same payload as submitDirectBill and adds drawer, customer and bank names,
        // then sends it to submitDirectOrder. It uses uploadedImageUrls as the last save left them
        // and uploads no images itself.
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        map.put("customerId", customerId);
        map.put("contactId", contactId);
        map.put("directType", 0);//普通订单
        if (deliveryAddressId != 0)
            map.put("deliveryAddressId", deliveryAddressId);//送货地址id
        if (!TextUtils.isEmpty(accountsDate))
            map.put("accountsDate", accountsDate);
        else map.put("accountsDate", DateFormatter.getInstance().getCurrentDate());
        //晒单图片处理
        StringBuilder imgs = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            imgs.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                imgs.append(",");
            }
        }
        orderList.get(0).setImgs(String.valueOf(imgs));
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
                    itemListBean.setValue(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getNumber()));
                    itemListBean.setNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getValue());
                    itemListBean.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getLabelNumber()));
                    itemListBean.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(j).getItemList().get(k).getSettleNumber()));
                    itemListBean.setBatchNumber(orderList.get(i).getProductList().get(j).getItemList().get(k).getBatchNumber());
                    itemListBean.setStockId(orderList.get(i).getProductList().get(j).getItemList().get(k).getStockId());
                    itemList.add(itemListBean);
                    number = NumberUtils.add(number, NumberUtils.format(1, itemListBean.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, itemListBean.getSettleNumber()));
                    total = total + orderList.get(i).getProductList().get(j).getItemList().get(k).getTotal();
                }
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
        if (orderDraftId != 0) {
            map.put("orderDraftId", orderDraftId);
            map.put("directType", 1);
        } else map.put("directType", 0);
        map.put("electronicOrder", 0);
        // The drawer name comes from the logged-in user; customer name, phone and bank label are
        // taken from the visible fields, not from the ids.
        map.put("drawerName", UserManager.getInstance().getUserInfo(this).getData().getUserName());
        map.put("customerName", tvCustomer.getText().toString());
        map.put("customerMobile", tvPhone.getText().toString());
        map.put("bankName", tvPayType.getText().toString());

        Map<String, Object> params = RequestSigner.getInstance().sign(this, map);
        compositeDisposable.add(new OrderApi().submitDirectOrder(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onSubmitSubscribe(disposable))
                .doOnComplete(() -> dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // The preview opens with an empty orderNo and the returned number as
                        // previewOrderNo; this screen stays open and no result is set.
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

    /**
     * 批量填写历史价格
     */
    private void loadHistoryPrices() {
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
        // One request entry per product, in list order; a product without a product id or color id
        // stops the whole request with a toast.
        List<HistoryPriceRequestEntity> arrList = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            HistoryPriceRequestEntity entity = new HistoryPriceRequestEntity();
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
        params.put("jsonStr", JsonUtils.toJson(arrList));
        params.put("customerId", customerId);
        params.put("singleType", orderList.get(0).getSingleType());
        Map<String, Object> requestData = RequestSigner.getInstance().sign(this, params);
        //调用接口
        compositeDisposable.add(new ProductApi()
                .getBatchHistoryPrice(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubmitSubscribe)
                .doOnComplete(this::dismissLoading)
                .subscribe(new ProgressSubscriber<BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<BillHistoryPriceEntity.HistoryListBean>> data) {
                        if (data.getCode() == 200) {
                            if (data.getData() != null) {
                                // Prices are applied by position, so the i-th response entry must
                                // belong to the i-th product sent; null entries leave that
                                // product's price unchanged. Unlike applyPriceToAll, the backup
                                // prices are not updated here.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    //防止接口返回的数据为空的情况
                                    if (data.getData().get(i) != null) {
                                        orderList.get(0).getProductList().get(i).setPrice(data.getData().get(i).getPrice());
                                    }
                                }
                                recalculateTotals();
                            }
                        } else {
                            showToast(data.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    /**
     * Runs when an event is posted with the tag update_direct_billing_btn; the string payload is
     * not read.
     */
    @Subscriber(tag = "update_direct_billing_btn")
    private void dropRebateBackup(String val) {
        // When only one order remains, the rebate order's backup is dropped so the backups never
        // outnumber the orders.
        if (orderList.size() == 1 && backupList.size() == 2) {
            backupList.remove(1);
        }
    }

    /**
     * Saves the form as a draft with directType 1 and the same detail and warehouse payload as a
     * submit, without the shipment type or line count checks. orderDraftId 0 adds a new draft and
     * finishes; otherwise the draft id goes as orderId to updateDraft, which sets RESULT_OK and
     * finishes unless stayAfterSave is true.
     */
    private void saveOrder(boolean stayAfterSave) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", UserManager.getInstance().getUserInfo(mContext).getData().getCompanyId());
        params.put("customerId", customerId);
        params.put("contactId", contactId);
        params.put("directType", 1);
        if (!TextUtils.isEmpty(accountsDate)) {
            params.put("accountsDate", accountsDate);
        } else {
            params.put("accountsDate", DateFormatter.getInstance().getCurrentDate());
        }
        if (deliveryAddressId != 0) {
            params.put("deliveryAddressId", deliveryAddressId);
        }

        StringBuilder imgs = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            imgs.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                imgs.append(",");
            }
        }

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
                    itemListBean.setNumber(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getValue());
                    itemListBean.setSettleNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(i1).getItemList().get(i2).getSettleNumber()));
                    itemListBean.setLabelNumber(NumberUtils.format(1, orderList.get(i).getProductList().get(i1).getItemList().get(i2).getLabelNumber()));
                    itemListBean.setBatchNumber(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getBatchNumber());
                    itemListBean.setStockId(orderList.get(i).getProductList().get(i1).getItemList().get(i2).getStockId());

                    itemList.add(itemListBean);

                    number = NumberUtils.add(number, NumberUtils.format(1, itemListBean.getLabelNumber()));
                    settleNumber = NumberUtils.add(settleNumber, NumberUtils.format(1, itemListBean.getSettleNumber()));
                    total +=
                            orderList.get(i).getProductList().get(i1).getItemList().get(i2).getTotal();
                }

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
        List<DirectBillingOutInfoEntity> outInfos = new ArrayList<>();
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            for (int i1 = 0; i1 < orderList.get(0).getProductList().get(i).getItemList().size(); i1++) {
                DirectBillingOutInfoEntity outInfo = new DirectBillingOutInfoEntity();
                outInfo.setProductId(orderList.get(0).getProductList().get(i).getProductId());
                outInfo.setProductColorId(orderList.get(0).getProductList().get(i).getProductColorId());
                outInfo.setPrice(orderList.get(0).getProductList().get(i).getPrice());
                outInfo.setHouseId(orderList.get(0).getProductList().get(i).getItemList().get(i1).getHouseId());
                outInfo.setStockId(orderList.get(0).getProductList().get(i).getItemList().get(i1).getStockId());
                // The warehouse line's numberAfter is the item's stored numberAfter, matching
                // submitOrder rather than submitDirectBill.
                outInfo.setNumber(orderList.get(0).getProductList().get(i).getItemList().get(i1).getValue());
                outInfo.setNumberAfter(orderList.get(0).getProductList().get(i).getItemList().get(i1).getNumberAfter());

                outInfo.setTotal(orderList.get(0).getProductList().get(i).getItemList().get(i1).getTotal());
                outInfo.setUnitName(orderList.get(0).getProductList().get(i).getUnitName());
                outInfo.setLabelNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(i1).getLabelNumber()));
                outInfo.setSettleNumber(NumberUtils.format(1, orderList.get(0).getProductList().get(i).getItemList().get(i1).getSettleNumber()));
                outInfo.setBatchNumber(orderList.get(0).getProductList().get(i).getItemList().get(i1).getBatchNumber());

                outInfos.add(outInfo);
            }
        }

        //已有草稿时带上订单ID
        if (orderDraftId != 0) {
            params.put("orderId", orderDraftId);
        }

        params.put("orderHouseItems", JsonUtils.toJson(outInfos));

        Map<String, Object> requestData = RequestSigner.getInstance().sign(mContext, params);
        //新建草稿
        if (orderDraftId == 0) {
            compositeDisposable.add(new OrderDraftRequest()
                    .addDraft(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSubmitSubscribe)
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
            compositeDisposable.add(new OrderDraftRequest()
                    .updateDraft(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSubmitSubscribe)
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
     * Turns each role code into a flag or a visible view. Codes not listed are ignored, and the
     * root view, search icon, more icon and confirm button change only when their code is present.
     * buildMenuItems runs at the end and appends entries for the flags now set.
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
                    // enabled when editedOrderId is 0.
                    if (editedOrderId == 0) {
                        canChooseShipAddress = true;
                    }
                    break;
                case "allowAddCustomer":
                    canAddCustomer = true;
                    break;
                case "importInvoice":
                    if (editedOrderId == 0) {
                        canImportInvoice = true;
                    }
                    break;
                case "draftList":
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
                    if (editedOrderId == 0) {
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

        buildMenuItems();
    }

    /**
     * 压缩图片
     */
    private List<File> compressImages(List<String> paths, List images) throws
            Exception {
        // uploadImages pairs the returned files with slots by position, so the result must keep
        // the order of paths.
        return Luban.with(this).load(paths).get();
    }

    //根据权限设置菜单栏的值
    private void buildMenuItems() {
        // Menu order is fixed by the order of these checks, not by the order of the role list.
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
        if (batchHistoryPriceEnabled) {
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
    private void onSubmitSubscribe(Subscription subscription) throws Exception {
        // Shows loading for Flowable chains, such as the image compression step, whose
        // doOnSubscribe passes a Subscription.
        showLoading();
    }

    //校验并提交单据
    private void validateAndSubmit() {
        // Shared gate for the confirm button and the save-draft menu entry; the caller's
        // draftSaved decides later whether the chain ends in a submit or a draft save. Checks run
        // in a fixed order and the first failure shows its toast and stops.
        if (TextUtils.isEmpty(tvCustomer.getText().toString())) {
            showToast("请输入客户名称");
            return;
        }
        if (canAddCustomer) {//如果有新建客户权限
            // With permission, an unknown customer's first attempt only arms creation and returns;
            // the user confirms again, and that attempt creates the customer.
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
        // Product checks are skipped for a loaded draft; the houseType, quantity, receivable and
        // payment checks below still apply.
        if (orderDraftId == 0) {
            if (orderList.get(0).getProductList().size() == 0) {
                showToast("至少需要一条产品信息,请添加产品");
                return;
            }
            for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
                if (orderList.get(0).getProductList().get(i).getProductId() == 0) {
                    // Messages use a 1-based product number, so the first product is reported as
                    // 1.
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
        // A receivable of 0 or less stops the save; it is the sum of quantity times price, so a
        // missing price usually shows up here.
        if (NumberUtils.toDouble(orderList.get(0).getReceivablePrice()) <= 0) {
            showToast("应收金额为0，请检查单价");
            return;
        }
        if (NumberUtils.toDouble(etNetreceiptsPrice.getText().toString()) > 0 && bankId == 0) {
            showToast("请选择收款方式");
            return;
        }
        // A customer still to be created is saved first and its success goes straight to the
        // upload, so the credit check runs only for existing customers.
        if (needCreateCustomer && customerId == 0) {
            saveNewCustomerThen(0);
        } else {
            checkCreditThenSave();
        }
    }

    //上传图片方法
    private void uploadImages(int imageCount, List<File> files) throws Exception {
        // One request per file; each goes with the slot of its local path in imagePaths.
        for (int i = 0, at = 0; i < files.size(); i++, at++) {
            while (TextUtils.isEmpty(imagePaths.get(at)) || imagePaths.get(at).matches("(http|https).*")) at++;
            // at skips empty slots and slots that already hold urls, the same filter
            // uploadImagesThenSave used, so file i goes with the i-th local path's slot. Example:
            // [url, local, "", local] maps file 0 to slot 1 and file 1 to slot 3.
            uploadImage(files.get(i), imageCount, at);
        }
    }

    //网络请求上传单张照片
    private void uploadImage(File file, int imageCount, int slot) throws UnsupportedEncodingException {
        // Sends one file as the multipart part named file with a URL-encoded file name; the signed
        // map carries only what RequestSigner adds, since no parameters are put in.
        HashMap<String, Object> map = new HashMap<>();
        Map<String, Object> map4 = RequestSigner.getInstance().sign(this, map);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile);
        compositeDisposable.add(new CommonApi().uploadFile(map4, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<BaseResponse<ImageUploadEntity>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<ImageUploadEntity> uploadEntity) {
                                // Only code 200 posts the path; the message carries the picture
                                // count in arg1 and the slot in imagePaths in arg2 so the result is
                                // tied to its slot whatever order responses arrive in.
                                if (uploadEntity.getCode() == 200) {
                                    Message message = imageHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = uploadEntity.getData().getPath();
                                    message.arg1 = imageCount;
                                    message.arg2 = slot;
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

    /**
     * 备份指定位置的产品
     */
    @Subscriber(tag = "save_bill_backup")
    private void saveBackup(int position) {
        // Posted with the tag save_bill_backup and a product position, for example by the import
        // handler in onActivityResult. It makes sure both lists and the first backup order exist
        // before copying.
        if (orderList.get(0).getProductList() == null) {
            orderList.get(0).setProductList(new ArrayList<>());
        }
        if (backupList == null) {
            backupList = new ArrayList<>();
        }
        if (backupList.size() == 0) {
            backupList.add(new DirectBillingOrderEntity(orderList.get(0).getType()));
        }
        if (backupList.get(0).getProductList() == null) {
            backupList.get(0).setProductList(new ArrayList<>());
        }
        // An empty slot is appended before the copy is set at position, so the backup's product
        // list grows by one on every call, including calls that replace an existing entry.
        backupList.get(0).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
        backupList.get(0).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(0).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
        if (orderList.size() > 1 && orderList.get(1).getProductList().size() > position) {
            if (backupList.size() < 2) {
                backupList.add(new DirectBillingOrderEntity(orderList.get(1).getType()));
            }
            backupList.get(1).getProductList().add(new DirectBillingOrderEntity.ProductListBean());
            // The second order, when it has a product at the same position (a product added after
            // the rebate bill has none), is backed up there and its three order-level counts are
            // copied, so both orders keep matching rows.
            backupList.get(1).getProductList().set(position, JsonUtils.fromJson(JsonUtils.toJson(orderList.get(1).getProductList().get(position)), DirectBillingOrderEntity.ProductListBean.class));
            backupList.get(1).setOutNumber(orderList.get(1).getOutNumber());
            backupList.get(1).setLabelNumber(orderList.get(1).getLabelNumber());
            backupList.get(1).setSettleNumber(orderList.get(1).getSettleNumber());
        }
        // Refreshes the list and arrears after the backup is written, since the backup is the
        // point where a product's items were just changed.
        billingAdapter.notifyDataSetChanged();
        refreshArrears();
    }

    //开启下一个界面
    @Subscriber(tag = "start_activity")
    private void startAct(Intent intent) {
        // Opens screens requested through the start_activity tag with request code 1;
        // onActivityResult reads the returned product JSON from datas and its index from index.
        openActivityForResult(intent, 1);
    }

    /**
     * Called by the adapter's draft delete callback. For a draft it re-saves immediately through
     * the upload chain with isEditing set, so the update keeps the screen open; for a new bill it
     * does nothing.
     */
    private void reloadOrder() {
        if (orderDraftId != 0) {
            draftSaved = true;
            isEditing = true;
            uploadImagesThenSave();
        }
    }

    //更新欠款
    @Subscriber(tag = "update_arrear")
    private void updateArrear(String type) {
        // Recomputes arrears whenever an event with the tag update_arrear arrives; the string
        // payload is ignored.
        refreshArrears();
    }

    //更新单价
    @Subscriber(tag = "update_unit_price")
    private void updatePrice(String type) {
        // Copies each main-order price into the backup at the same index, stopping early when
        // there is no backup product list. The backup must hold at least as many products as the
        // main order; applyPriceToAll calls this directly with an empty string.
        for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
            if (backupList == null || backupList.size() <= 0 || backupList.get(0) == null || backupList.get(0).getProductList() == null || backupList.get(0).getProductList().size() <= 0)
                break;
            backupList.get(0).getProductList().get(i).setPrice(orderList.get(0).getProductList().get(i).getPrice());
        }
    }

    /**
     * 删除备份中指定位置的产品
     */
    private void removeBackupProduct(int parentPosition, int position) {
        // An absent backup list or an out-of-range position is ignored, but parentPosition must be
        // a valid index into backupList.
        if (backupList.get(parentPosition) == null || backupList.get(parentPosition).getProductList() == null || backupList.get(parentPosition).getProductList().size() <= position)
            return;
        // Keeps backup indices in step after the adapter deletes a product, since conversion,
        // restore and price sync read both lists at the same index.
        backupList.get(parentPosition).getProductList().remove(position);
    }


    /**
     * 打开批量编辑细码界面
     */
    private void openMultipleEditCode(final int parentPosition, final int position) {
        // Batch editing needs a product name, a color and at least one item, checked in that
        // order; the product goes over as JSON with editCodeRequestCode.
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
        // The result comes back under editCodeRequestCode: RESULT_OK carries the edited product as
        // JSON, while result code 100 asks for a restore from backup; both echo the positions sent
        // here.
        openActivityForResult(new Intent(DirectBillingActivity.this, MultipleEditCodeActivity.class)
                .putExtra("parentPosition", parentPosition)
                .putExtra("position", position)
                .putExtra("type", orderList.get(parentPosition).getType())
                .putExtra("entity", JsonUtils.toJson(orderList.get(parentPosition).getProductList().get(position)))
                , editCodeRequestCode);
    }


    /**
     * 统计每个订单的数量、匹数和应收金额
     */
    private void calculateTotals() {
        // Covers every order, not just the main one. Each product's number is its summed item
        // values and its total the summed item totals; the receivable adds settle sum times price,
        // so settle 12 at price 5 adds 60. Order-level counts are formatted before storing, while
        // the receivable and total are stored as summed.
        for (int j = 0; j < orderList.size(); j++) {
            String number = "";
            String labelNumber = "";
            String settleNumber = "";
            String receivable = "";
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
                receivable = NumberUtils.add(receivable, NumberUtils.multiply(settleNum, orderList.get(j).getProductList().get(i).getPrice(), 2));
            }
            orderList.get(j).setOutNumber(NumberUtils.format(1, number));
            orderList.get(j).setLabelNumber(NumberUtils.format(1, labelNumber));
            orderList.get(j).setSettleNumber(NumberUtils.format(1, settleNumber));
            orderList.get(j).setReceivablePrice(receivable);
            orderList.get(j).setTotal(totalMoney);
        }
        refreshArrears();
    }

    /**
     * Public accessor for the current customer id; 0 means no customer is chosen or the typed name
     * matched none yet.
     */
    public long getCustomerId() {
        return customerId;
    }

    @Override
    protected void initData() {

        // Opened with request code 4, which onActivityResult handles like importRequestCode;
        // customerId is still 0 at this point, so the list is not filtered by customer.
        if (getIntent().getBooleanExtra("isToDistributionList", false)) {
            openActivityForResult(new Intent(mContext, DistributionListActivity.class).putExtra("isImport", true).putExtra("customerId",customerId),4);
        }
        // All requests below add their subscriptions to this composite, so it must exist before
        // loadRoles or any loader runs.
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("orderId", 0);
            orderDraftId = getIntent().getLongExtra("orderDraftId", 0);
        }
        if (billTypes.size() == 0) {
            billTypes.add(new SelectItem("大货", 0));
            billTypes.add(new SelectItem("板布", 1));
            billTypes.add(new SelectItem("送客户板布", 2));
        }
        // A new bill starts with one order and one empty product so the list shows a row to fill;
        // its backup starts with no products, and saveBackup adds them as rows are filled.
        if (orderId == 0 && orderDraftId == 0) {
            tvTitle.setText("直接开单");
            orderList.add(new DirectBillingOrderEntity(0));
            backupList.add(new DirectBillingOrderEntity(0));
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
        // Wires adapter callbacks: deleting inside a draft re-saves it, deleting a product keeps
        // the backup aligned, and the edit action opens the batch item editor.
        billingAdapter.setOnDraftDeleteItem(() -> reloadOrder());
        billingAdapter.setOnProductDelete((orderIndex, productIndex) -> removeBackupProduct(orderIndex, productIndex));
        billingAdapter.setOnEditCodeListener((orderIndex, productIndex) -> openMultipleEditCode(orderIndex, productIndex));
        tvCustomer.setAdapter(new CustomerAdapter());
        tvCustomer.setOnItemClickListener((adapterView, view, i, l) -> onCustomerSelected(adapterView, view, i, l));
        rvImgs.addItemDecoration(new CustomerItemDecoration(this, 5.0F));
        // Only a new bill gets the add slot here; loadOrderDraft appends it after filling stored
        // images for drafts and edits.
        if (imagePaths.size() == 0 && orderId == 0 && orderDraftId == 0) {
            imagePaths.add("");
        }
        imagesAdapter = new ImagesUploadAdapter(imagePaths);
        imagesAdapter.bindToRecyclerView(rvImgs);
        imagesAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onImageItemClick(baseQuickAdapter, view, i));
        photoPopup = new CustomerSelectPopup(this);
        photoPopup.setOnSourceSelectedListener(index -> openImageSource(index));
        // Every text change, including setText when a draft is loaded, searches again and clears
        // id, phone, credit data, address and the contact row; a later dropdown pick, focus-loss
        // match or loaded id restores them.
        tvCustomer.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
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
                if (orderList.size() > 0) {
                    orderList.get(0).setRemark(etRemark.getText().toString());
                    if (orderList.size() > 1) {
                        orderList.get(1).setRemark(etRemark.getText().toString());
                    }
                }
            }
        });
        // A received amount of 0 or less clears the payment account on both orders and the label.
        // An empty field is stored as "0", and both orders get the same amount before arrears are
        // recomputed.
        etNetreceiptsPrice.addTextChangedListener(new TextWatcherAdapter(2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (NumberUtils.toDouble(s.toString()) <= 0) {
                    bankId = 0;
                    tvPayType.setText("");
                    orderList.get(0).setBankId(bankId);
                    if (orderList.size() > 1) {
                        orderList.get(1).setBankId(bankId);
                    }
                }
                if (orderList.size() > 0) {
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
                    // A lone "-", "." or "+" is not stored, so the previous trim stays until a
                    // number follows; an empty field stores "0". Orders and backups both receive
                    // the trim, and arrears are recomputed either way.
                    if (!"-".equals(s.toString()) && !".".equals(s.toString()) && !"+".equals(s.toString())) {
                        if (orderList.size() > 0) {
                            orderList.get(0).setTrimPrice(s.toString());
                            if (orderList.size() > 1) {
                                orderList.get(1).setTrimPrice(s.toString());
                            }
                        }
                        if (backupList.size() > 0) {

                            backupList.get(0).setTrimPrice(s.toString());
                            if (backupList.size() > 1) {
                                backupList.get(1).setTrimPrice(s.toString());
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
                    if (backupList.size() > 0) {
                        backupList.get(0).setTrimPrice("0");
                        if (backupList.size() > 1) {
                            backupList.get(1).setTrimPrice("0");
                        }
                    }
                }
                refreshArrears();
            }
        });
        tvCustomer.setOnFocusChangeListener((view, b) -> checkCustomer(view, b));
        // isDraft decides which id is loaded: a draft id through loadOrderDraft, or an order id
        // through loadOrder, which also marks the screen as editing an existing bill.
        if (getIntent().getBooleanExtra("isDraft", false)) {
            if (orderDraftId != 0) {
                loadOrderDraft(orderDraftId);
            }
        } else {
            if (orderId != 0) {
                loadOrder(orderId);
            }
        }
        // The tally time row is shown only for a new bill or a draft; an opened bill keeps its
        // stored date.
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
        // Precondition: the backup in backupList must have at least as many products and
        // items, at the same indices, as orderList. The loops walk orderList's sizes and index the
        // backup with the same positions.
        if (productIndex != -1) {
            // Single product: each item's value, label, settle number and number go back to the
            // backup item's value. The product's unit name is assigned twice and ends as the
            // backup's unitBefore, and each item's unit name likewise ends as that base unit.
            if (backupList.get(orderIndex).getProductList() != null) {
                for (int i = 0; i < orderList.get(orderIndex).getProductList().get(productIndex).getItemList().size(); i++) {
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setValue(backupList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setLabelNumber(backupList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setSettleNumber(backupList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    //当前单位 设置为 还原后的unitName
                    orderList.get(orderIndex).getProductList().get(productIndex).setUnitName(backupList.get(orderIndex).getProductList().get(productIndex).getUnitName());
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setUnitName(backupList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getUnitName());
                    //当前单位 设置为 转换前的单位
                    orderList.get(orderIndex).getProductList().get(productIndex).setUnitName(backupList.get(orderIndex).getProductList().get(productIndex).getUnitBefore());
                    //设置转换状态为false
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setConversion(false);
                    //设置修改的number还原为以前的数值
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setNumber(backupList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).getValue());
                    //设置修改的单位名称为原单位名称
                    orderList.get(orderIndex).getProductList().get(productIndex).getItemList().get(i).setUnitName(backupList.get(orderIndex).getProductList().get(productIndex).getUnitBefore());
                }
            }
        } else {
            if (backupList.get(orderIndex) != null) {
                // Whole order: the same reset runs for every product and item, reading the backup
                // at the same indices.
                for (int i = 0; i < orderList.get(orderIndex).getProductList().size(); i++) {
                    for (int j = 0; j < orderList.get(orderIndex).getProductList().get(i).getItemList().size(); j++) {
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setValue(backupList.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setLabelNumber(backupList.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setSettleNumber(backupList.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).setUnitName(backupList.get(orderIndex).getProductList().get(i).getUnitName());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setUnitName(backupList.get(orderIndex).getProductList().get(i).getItemList().get(j).getUnitName());
                        orderList.get(orderIndex).getProductList().get(i).setUnitName(backupList.get(orderIndex).getProductList().get(i).getUnitBefore());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setConversion(false);
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setNumber(backupList.get(orderIndex).getProductList().get(i).getItemList().get(j).getValue());
                        orderList.get(orderIndex).getProductList().get(i).getItemList().get(j).setUnitName(backupList.get(orderIndex).getProductList().get(i).getUnitBefore());
                    }
                }
            }
        }
        // Totals are recomputed for every order afterwards, so the arrears label follows the
        // restored quantities.
        calculateTotals();
    }

    /**
     * 主要完成对欠款金额的更新
     */
    public void refreshArrears() {
        if (orderList.size() > 0) {
            // Arrears are receivable minus received, less the trim; for example, receivable 100,
            // received 80 and trim 5 give 15. A trim that parses to zero is skipped.
            String arrears = NumberUtils.subtract(orderList.get(0).getReceivablePrice(), orderList.get(0).getNetreceiptsPrice());
            if (NumberUtils.toDouble(orderList.get(0).getTrimPrice()) != 0) {
                arrears = NumberUtils.subtract(arrears, orderList.get(0).getTrimPrice());
            }

            // Rebate order: when the main arrears are exactly 0, or anything was received, it is
            // marked fully received with no arrears; when nothing was received and arrears remain,
            // it is left fully owed. Example: receivable 100, received 0 and trim 0 give main
            // arrears 100 and rebate arrears equal to the rebate's receivable.
            if (NumberUtils.toDouble(arrears) == 0) {
                if (orderList.size() == 2) {
                    orderList.get(1).setArrearsPrice("0");
                    orderList.get(1).setNetreceiptsPrice(NumberUtils.format(1, orderList.get(1).getReceivablePrice()));
                }
            } else {
                if (orderList.size() == 2) {
                    if (NumberUtils.toDouble(orderList.get(0).getNetreceiptsPrice()) > 0) {
                        orderList.get(1).setNetreceiptsPrice(orderList.get(1).getReceivablePrice());
                        orderList.get(1).setArrearsPrice("0");
                    } else {
                        orderList.get(1).setNetreceiptsPrice("0");
                        orderList.get(1).setArrearsPrice(NumberUtils.format(1, orderList.get(1).getReceivablePrice()));
                    }
                }
            }
            orderList.get(0).setArrearsPrice(NumberUtils.format(1, arrears));
            tvArrearPrice.setText(orderList.get(0).getArrearsPrice());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each block below checks its own request and result code, so several can be handled in
        // one screen without conflict.
        if (requestCode == ApkUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera's result reads the capture file, and the album's resolves the picked Uri.
            // Both insert at the slot chosen earlier in imagePosition.
            File file = new File(ApkUtils.getFilePath(this, ApkUtils.cameraFile));
            photoPopup.dismiss();
            // The new path is inserted at the tapped add slot, pushing the add slot right; once
            // six entries exist the last is removed. Example: four images plus the add slot, then
            // a fifth image, gives six entries, and dropping the last leaves five images and no
            // add slot.
            imagePaths.add(imagePosition, file.getAbsolutePath());
            if (imagePaths.size() == 6) {
                imagePaths.remove(imagePaths.size() - 1);
            }
            imagesAdapter.notifyDataSetChanged();
        }


        if (requestCode == ApkUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            // Same insertion as the camera case, with the path resolved from the picked Uri.
            File file = new File(ApkUtils.getPathFromUri(this, data.getData()));
            photoPopup.dismiss();
            imagePaths.add(imagePosition, file.getAbsolutePath());
            if (imagePaths.size() == 6) {
                imagePaths.remove(imagePaths.size() - 1);
            }
            imagesAdapter.notifyDataSetChanged();
        }

        if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            // The address screen returns the chosen id under id; a missing extra gives 0, which
            // means no address is sent.
            deliveryAddressId = data.getIntExtra("id", 0);
        }

        if (requestCode == editCodeRequestCode && resultCode == RESULT_OK) {
            DirectBillingOrderEntity.ProductListBean productInfo = JsonUtils.fromJson(data.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
            int parentPosition = data.getIntExtra("parentPosition", -1);
            int position = data.getIntExtra("position", -1);

            if (productInfo != null) {
                // Replaces the product at the echoed positions with the edited copy and recomputes
                // every order; a null copy leaves the order unchanged.
                orderList.get(parentPosition).getProductList().set(position, productInfo);
                calculateTotals();
                billingAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == editCodeRequestCode && resultCode == 100) {
            int parentPosition = data.getIntExtra("parentPosition", -1);
            int position = data.getIntExtra("position", -1);
            if (parentPosition != -1) {
                // Result code 100 restores from backup; a position of -1 restores every product of
                // that order.
                restoreProduct(parentPosition, position);
                billingAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("index", -1);
            if (position != -1) {
                //清空原属性选项
                orderList.get(0).getProductList().get(position).getItemList().clear();
                orderList.get(0).getProductList().set(position, JsonUtils.fromJson(data.getStringExtra("datas"), DirectBillingOrderEntity.ProductListBean.class));
                String labelTotal = "0";
                String outNumber = "0";
                String receivable = "0";
                int orderTotal = 0;
                // These are sums over all products of the first order. orderTotal is the integer
                // sum of item totals, labelTotal the sum of rounded label numbers, outNumber the sum
                // of item values, and receivable the sum of each product's number times its price.
                // With labels 2.5 and 1.5 at price 10, number is 4.0 and receivable is 40.
                for (int k = 0; k < orderList.get(0).getProductList().size(); k++) {
                    String number = "0";
                    int productTotal = 0;
                    for (int j = 0; j < orderList.get(0).getProductList().get(k).getItemList().size(); j++) {
                        orderTotal += orderList.get(0).getProductList().get(k).getItemList().get(j).getTotal();
                        outNumber = NumberUtils.add(outNumber, orderList.get(0).getProductList().get(k).getItemList().get(j).getValue());
                        number = NumberUtils.add(number, NumberUtils.format(1, orderList.get(0).getProductList().get(k).getItemList().get(j).getLabelNumber()));
                        labelTotal = NumberUtils.add(labelTotal, NumberUtils.format(1, orderList.get(0).getProductList().get(k).getItemList().get(j).getLabelNumber()));
                        productTotal += orderList.get(0).getProductList().get(k).getItemList().get(j).getTotal();
                    }
                    receivable = NumberUtils.add(receivable, NumberUtils.multiply(number, orderList.get(0).getProductList().get(k).getPrice(), 1));
                    orderList.get(0).getProductList().get(k).setNumber(number);
                    // Only products with storageType 0 take the summed item total; others keep
                    // their own total, though orderTotal still counts every item.
                    if (orderList.get(0).getProductList().get(k).getStorageType() == 0) {
                        orderList.get(0).getProductList().get(k).setTotal(productTotal);
                    }
                }
                orderList.get(0).setTotal(orderTotal);
                // The order's settle number is set equal to the label total here, whereas
                // recalculateTotals sums the item settle numbers.
                orderList.get(0).setSettleNumber(labelTotal);
                orderList.get(0).setLabelNumber(labelTotal);
                orderList.get(0).setOutNumber(outNumber);
                orderList.get(0).setReceivablePrice(NumberUtils.format(1, receivable));
                refreshArrears();
                billingAdapter.notifyDataSetChanged();
            }
        }

        // Merges an imported distribution sheet into the main order. A product and color already
        // present gets its unit, number and items replaced; otherwise a new product is appended,
        // replacing the lone blank starter row if its color is unset. Each change posts
        // save_bill_backup for its position and tells the adapter to update.
        if ((requestCode == importRequestCode || requestCode == 4) && resultCode == RESULT_OK && data.getSerializableExtra("productInfo") != null) {
            importId = data.getLongExtra("id", 0L);
            DistributionEntity distribution = (DistributionEntity) data.getSerializableExtra("productInfo");
            for (DistributionDetailEntity detail : distribution.getDetailJson()) {
                boolean isHave = false;
                for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
                    if (orderList.get(0).getProductList().get(i).getProductId() == detail.getProductId()
                            && orderList.get(0).getProductList().get(i).getProductColorId() == detail.getProductColorId()) {
                        orderList.get(0).getProductList().get(i).setUnitName(detail.getUnitName());
                        orderList.get(0).getProductList().get(i).setNumber(detail.getNumber());
                        isHave = true;
                        List<DirectBillingOrderEntity.ProductListBean.ItemListBean> list = new ArrayList<>();
                        // The item list is cleared and refilled after each batch with everything
                        // accumulated so far, so after the last batch it holds the items of every
                        // batch; the backup and adapter update also run once per batch.
                        for (DistributionDetailEntity.BatchJsonBean batch : detail.getBatchJson()) {
                            for (DistributionDetailEntity.BatchJsonBean.NumberJsonBean number : batch.getNumberJson()) {
                                DirectBillingOrderEntity.ProductListBean.ItemListBean item = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                                // Each imported item takes the outgoing quantity as base value,
                                // label, settle number and value, and bhsId as its stock id.
                                item.setBaseValue(number.getStockOutNum());
                                item.setBatchNumber(number.getBatchNumber());
                                item.setHouseId(number.getHouseId());
                                item.setHouseName(number.getHouseName());
                                item.setLabelNumber(number.getStockOutNum());
                                item.setSettleNumber(number.getStockOutNum());
                                item.setStock(number.getStockNum());
                                item.setStockId(number.getBhsId());
                                item.setTotal(number.getTotal());
                                item.setUnitName(number.getUnitName());
                                item.setValue(number.getStockOutNum());
                                list.add(item);
                            }
                            orderList.get(0).getProductList().get(i).getItemList().clear();
                            orderList.get(0).getProductList().get(i).getItemList().addAll(list);
                            EventBus.getDefault().post(i, "save_bill_backup");
                            billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tv_total_price), true, true);
                        }
                    }
                }
                if (!isHave) {
                    DirectBillingOrderEntity.ProductListBean product = new DirectBillingOrderEntity.ProductListBean();
                    product.setUnitName(detail.getUnitName());
                    product.setNumber(detail.getNumber());
                    product.setTotal(detail.getTotal());
                    product.setProductColorId(detail.getProductColorId());
                    product.setProductColorName(detail.getProductColorName());
                    product.setProductId(detail.getProductId());
                    product.setUnitBefore(detail.getUnitName());
                    product.setProductName(detail.getProductName());
                    product.setRateType(detail.getRateType());
                    product.setRateValue(detail.getRateValue());
                    product.setItemList(new ArrayList<>());
                    List<DirectBillingOrderEntity.ProductListBean.ItemListBean> list = new ArrayList<>();

                    for (DistributionDetailEntity.BatchJsonBean batch : detail.getBatchJson()) {
                        for (DistributionDetailEntity.BatchJsonBean.NumberJsonBean number : batch.getNumberJson()) {
                            DirectBillingOrderEntity.ProductListBean.ItemListBean item = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
                            // The new product's unit and base unit follow the unit name of the
                            // last imported item, overriding the detail-level unit set above.
                            product.setUnitName(number.getUnitName());
                            product.setUnitBefore(number.getUnitName());
                            item.setBaseValue(number.getStockOutNum());
                            item.setBatchNumber(number.getBatchNumber());
                            item.setHouseId(number.getHouseId());
                            item.setHouseName(number.getHouseName());
                            item.setLabelNumber(number.getStockOutNum());
                            item.setSettleNumber(number.getStockOutNum());
                            item.setStock(number.getStockNum());
                            item.setStockId(number.getBhsId());
                            item.setTotal(number.getTotal());
                            item.setUnitName(number.getUnitName());
                            item.setValue(number.getStockOutNum());
                            list.add(item);
                        }
                        product.getItemList().clear();
                        product.getItemList().addAll(list);
                    }
                    // A single product with no color is the blank starter row from initData; it is
                    // cleared so the import does not leave an empty first row.
                    if (orderList.get(0).getProductList().size() == 1 && orderList.get(0).getProductList().get(0).getProductColorId() == 0) {
                        orderList.get(0).getProductList().clear();
                    }
                    orderList.get(0).getProductList().add(product);
                    EventBus.getDefault().post(orderList.get(0).getProductList().size() - 1, "save_bill_backup");
                    billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tv_total_price), true, true);
                }
            }
            billingAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ivBack, R.id.iv_search, R.id.tv_next, R.id.ll_select_pay_type,
            R.id.tv_bill_type, R.id.tv_contact, R.id.ll_sele_tally_time, R.id.ivMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivMore://查看更多功能
                // The popup is built from menuItems as they are now, so entries added after a late
                // role fetch appear on the next tap.
                ActionListPopup actionListPopup = new ActionListPopup(this, menuItems.toArray(new String[0]));
                actionListPopup.showAsDropDown(ivMore);
                actionListPopup.setOnClickListener(item -> {
                    onMenuItemSelected(item);
                });
                break;
            case R.id.ivBack://返回
                closePage();
                break;
            case R.id.tv_next:
                // draftSaved is cleared before the confirm dialog so an earlier save-draft attempt
                // cannot turn this confirmation into a draft save.
                draftSaved = false;
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage("确认填写信息是否正确？");
                dialog.setOnConfirmListener(this::validateAndSubmit);
                dialog.setOnCancelListener(dialog::dismiss);
                dialog.show();
                break;
            case R.id.iv_search:
                openActivity(new Intent(this, DirectBillingCompeleteActivity.class).putExtra("roles", JsonUtils.toJson(roles)));
                break;
            case R.id.tv_bill_type:
                MaterielTypePopup materielTypePopup = new MaterielTypePopup(this, billTypes);
                materielTypePopup.show();
                materielTypePopup.setOnItemSelectedListener(this::setBillType);
                break;
            case R.id.tv_contact://选择联系人
                // Contacts are listed per customer, so a customer id is required before the popup
                // opens.
                if (customerId == 0) {
                    showToast("请先选择客户");
                    return;
                }
                ContactPopup popup = new ContactPopup(this, customerId);
                popup.setOnContactSelectedListener(this::setContact);
                popup.show(mRootView, Gravity.END);
                break;
            case R.id.ll_select_pay_type://支付方式

                // The payment account list opens only when the received field holds a positive
                // number; the net receipts watcher clears the account again if the amount drops to
                // 0.
                if (!TextUtils.isEmpty(etNetreceiptsPrice.getText().toString()) && (NumberUtils.toDouble(etNetreceiptsPrice.getText().toString()) > 0)) {
                    choosePayType();
                } else {
                    showToast("实收不为空或大于0才可选择收款方式");
                }
                break;
            case R.id.ll_sele_tally_time://时间选择
                // The tally time of an existing bill is fixed, so the picker does not open.
                if (editedOrderId != 0L) {
                    return;
                }
                Calendar startDate = Calendar.getInstance();
                // The range runs from the start of 1900 to now, so future times cannot be picked;
                // the type array shows year to minute and hides seconds.
                startDate.set(1900, 0, 1);
                Calendar endDate = Calendar.getInstance();
                new TimePickerBuilder(mContext, (date, v) -> onTallyTimeSelected(date, v))
                        .isCyclic(true).setCancelText("取消").setOutSideCancelable(true).setSubmitText("确定")
                        .setTitleText("时间选择")
                        .setRangDate(startDate, endDate)
                        .setDate(endDate)
                        .setType(new boolean[]{true, true, true, true, true, false}).build()
                        .show();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        useCustomLayout = true;
        return R.layout.activity_direct_billing;
    }

    /**
     * Feeds the autocomplete dropdown straight from customerList; items are names and ids are
     * positions, which onCustomerSelected uses to index the same list.
     */
    private class CustomerAdapter extends BaseAdapter implements Filterable {

        @Override
        public int getCount() {
            return customerList.size();
        }

        @Override
        public Object getItem(int i) {
            return customerList.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Rows use the platform's single-line layout, and the holder caches its text view
                // so recycled rows only rebind the name.
                view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null, false);
                holder = new ViewHolder();
                holder.nameText = view.findViewById(android.R.id.text1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameText.setText(customerList.get(i).getName());
            return view;
        }

        @Override
        public Filter getFilter() {
            return new CustomerListFilter();
        }

        class ViewHolder {
            public TextView nameText;
        }

        /**
         * Matching happens on the server in searchCustomer, so the filter hands back the whole
         * list and publishResults does nothing; the dropdown refreshes through
         * notifyDataSetChanged after each search.
         */
        private class CustomerListFilter extends Filter {

            // always returns the full list, no filtering by the typed text
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = customerList;
                filterResults.count = customerList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            }
        }
    }
}
