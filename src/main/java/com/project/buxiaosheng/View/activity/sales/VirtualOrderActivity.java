/*
 * Builds a new advance order, or edits one when an orderId extra is given, from product rows, a
 * customer picked by name with autocomplete, a deposit with its receipt type, notes and photos.
 * Role codes from the intent or the server decide which sections, buttons and menu entries are
 * shown. Saving runs from the confirm dialog through validateAndSubmit, an optional customer
 * creation, a credit check, then submitAfterUpload, which compresses and uploads local photos;
 * MessageHandler counts the returned URLs and then calls createOrder or updateOrder. EventBus
 * subscribers tagged update_total and update_price recompute the totals. Customer ids and credit
 * fields are shared state that every edit of the name clears.
 */
package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.AddClientEntity;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.Entity.CreateOrderEntity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.ImageUploadEntity;
import com.project.buxiaosheng.Entity.OrderAdvanceInfoEntity;
import com.project.buxiaosheng.Entity.PayListEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.Entity.VirtualOrderEntity;
import com.project.buxiaosheng.Entity.VirtualPreviewTagEntity;
import com.project.buxiaosheng.View.activity.PhotoActivity;
import com.project.buxiaosheng.View.activity.print.PrintPerviewActivity;
import com.project.buxiaosheng.View.activity.setting.AddProductActivity;
import com.project.buxiaosheng.View.activity.warehouse.StockActivity;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.adapter.VirtualOrderAdapter;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.ContactPopup;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.PriceInputPopup;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.Widget.CustomerItemDecoration;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.callback.TextWatcherAdapter;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.api.order.OrderApi;
import com.project.buxiaosheng.api.pay.PayApi;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.JsonUtils;
import com.project.buxiaosheng.utils.NumberUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Uses compositeDisposable, mContext, showLoading, dismissLoading, openActivity, closePage and
 * hasUnsavedChanges from its superclasses; each network call is added to compositeDisposable and
 * runs on the io scheduler, with results handled on the main thread.
 */
public class VirtualOrderActivity extends BaseActivity {

    /**
     * Rows of the order. The adapter is built on this same list instance, so every add or change
     * here must be followed by a notify call. The whole list is serialised to JSON as
     * orderNeedItems when saving or previewing.
     */
    private List<VirtualOrderEntity> orderItems = new ArrayList<>();
    private VirtualOrderAdapter orderAdapter;

    /**
     * Latest customer search results, refilled by searchCustomers. CustomerAdapter reads it
     * directly, and the focus and Done handlers look up the typed name in it by exact match.
     */
    private List<CustomerFunListEntity> customers = new ArrayList<>();


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.tvCountTotal)
    TextView tvCountTotal;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvReceivable)
    TextView tvReceivable;
    @BindView(R.id.etDeposit)
    EditText etDeposit;
    @BindView(R.id.tvReceiptType)
    TextView tvReceiptType;
    @BindView(R.id.etName)
    AutoCompleteTextView etName;
    @BindView(R.id.tvPhone)
    EditText tvPhone;
    @BindView(R.id.rvImgs)
    RecyclerView rvImgs;
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.etHouseAttention)
    EditText etHouseAttention;
    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.mRootView)
    View mRootView;
    @BindView(R.id.llContact)
    View llContact;
    @BindView(R.id.tvContact)
    TextView tvContact;
    @BindView(R.id.ivMore)
    View ivMore;
    @BindView(R.id.ivAddItem)
    ImageView ivAddItem;
    @BindView(R.id.contentView)
    View contentView;


    private int payTypeId = 0;//支付方式id
    private double creditQuota = 0;//客户信用额度
    private String overLimitOperation = "";//客户超出额度操作方式
    private double arrears = 0;//客户欠款金额
    private long customerId = 0;//客户id
    /**
     * Entries in imageUrls are "" for the add-photo slot, a local absolute path for a photo not
     * yet uploaded, or an http(s) URL already on the server.
     */
    private ImagesUploadAdapter imageAdapter;
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Used here as the photo source chooser: source 1 opens the camera and source 2 the album.
     */
    private CustomerSelectPopup photoPopup;
    /**
     * Index of the add slot the user tapped; the new photo is inserted at this index when the
     * camera or album returns.
     */
    private int pendingImageIndex = -1;
    /**
     * Remote URLs gathered for the current save: existing http(s) entries plus each new upload
     * result. They are joined with commas into the imgs parameter.
     */
    private final List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper, where the order requests are started.
     */
    private MessageHandler uploadHandler = new MessageHandler();

    private long contactId = 0;//联系人id
    private boolean createCustomerOnSave=false;//当前客户在数据库中不存在，保存时需要创建客户
    /**
     * 0 means a new order. A non-zero id from the intent switches the screen to edit mode:
     * loadOrderDetail fills the form and saving calls updateOrder.
     */
    private long orderId=0;
    /**
     * Request code for the delivery address picker; onActivityResult reads the chosen address id
     * for it.
     */
    private final int addressRequestCode=1001;
    private int deliveryAddressId = 0;//收货地址id
    /**
     * Role entries that drive applyRolePermissions; they are also passed on as JSON when the order
     * list screen is opened.
     */
    private final List<RoleEntity> roles=new ArrayList<>();
    /**
     * These capability flags start false and are only ever set to true by applyRolePermissions, so
     * everything they gate stays off until roles arrive.
     */
    private boolean canChooseShipAddress=false;
    private boolean canPreviewOrder=false;
    private boolean canAddCustomer=false;
    private boolean canCheckInventory=false;
    private boolean canAddProduct=false;
    @Override
    protected int getLayoutId() {
        // Set on opening and cleared only after a successful create or update.
        hasUnsavedChanges = true;
        return R.layout.activity_virtual_order;
    }

    /**
     * Order matters here: roles are requested first, a new order gets one blank row and the
     * add-photo slot, the adapters are bound to those lists, listeners are attached, and only then
     * is an existing order loaded so its setText calls pass through the watchers.
     */
    @Override
    protected void initData() {
        tvTitle.setText("预先开单");
        loadRoles();

        orderId=getIntent().getLongExtra("orderId",0);
        // Only a new order gets a starting blank row; in edit mode the list stays empty so that
        // the loaded rows are the only rows.
        if(orderId==0&&orderItems.size()==0){
            orderItems.add(new VirtualOrderEntity());
            // Seeds the total field with 1 for the single starting row until an update_total event
            // recomputes it.
            tvTotal.setText("1");
        }
        rvList.setNestedScrollingEnabled(false);
        orderAdapter = new VirtualOrderAdapter(R.layout.item_virtual_order, orderItems,mRootView);
        orderAdapter.bindToRecyclerView(rvList);
        // Tapping a row's history-price control opens the price dialog for that row's position.
        orderAdapter.setOnShowHistoryPrice(position -> showPriceDialog(position));

        // Suggestions come from the customers list; the adapter's filter does not narrow it,
        // because the server search does the matching.
        etName.setAdapter(new CustomerAdapter());
        etName.setOnItemClickListener((parent, view, position, id) -> onCustomerSelected(parent,view,position,id));

        if(orderId==0&&imageUrls.size()==0) {
            //第一张图片为空时为添加图片
            imageUrls.add("");
        }
        rvImgs.addItemDecoration(new CustomerItemDecoration(this,5));
        imageAdapter = new ImagesUploadAdapter(imageUrls);
        imageAdapter.bindToRecyclerView(rvImgs);
        // A tap on the "" slot starts adding a photo; a tap on any other entry opens the photo
        // viewer.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageClicked(adapter,view,position));

        photoPopup = new CustomerSelectPopup(this);
        photoPopup.setOnSourceSelectedListener(source -> onPhotoSourceSelected(source));
        // Every change to the name, including setText calls from code, starts a new search and
        // clears the phone, customer id, contact, address and credit fields. createCustomerOnSave
        // is left as it is; the focus and Done handlers set it.
        etName.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // searchCustomers returns at once for an empty name, so clearing the field leaves
                // the old results in customers.
                searchCustomers();
                tvPhone.setText("");
                customerId=0;
                llContact.setVisibility(View.GONE);
                tvContact.setText("");
                contactId=0;
                deliveryAddressId=0;
                creditQuota=0;
                overLimitOperation="";
                arrears=0;

            }
        });

        // Returning false leaves the Done action unconsumed, so the keyboard's default handling
        // still runs after the customer lookup.
        etName.setOnEditorActionListener((v, actionId, event)-> {
            onCustomerEditorAction(v,actionId,event);
            return false;
        });
        etName.setOnFocusChangeListener((v,hasFocus)-> onCustomerFocusChanged(v,hasFocus));

        // A deposit of zero or less clears the chosen receipt type and payTypeId, so a receipt
        // type can only be set together with a positive deposit; the tvReceiptType click checks
        // the same rule.
        etDeposit.addTextChangedListener(new TextWatcherAdapter(2) {


            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if(NumberUtils.toDouble(s.toString())<=0){
                    payTypeId=0;
                    tvReceiptType.setText("");

                }
            }
        });

        // Edit mode: fetch the saved order into the form and relabel the save button as a
        // confirm-change action.
        if(orderId!=0){
            loadOrderDetail();
            tvNext.setText("确认修改");
        }

    }

    /**
     * When the name field loses focus, the first result in customers whose name matches exactly
     * sets customerId and phone. Unlike onCustomerSelected, this does not set quota, over-limit
     * mode or arrears, so they stay at the 0 and "" the text watcher left. With canAddCustomer, an
     * unmatched non-empty name marks the customer for creation on save and hides the contact row.
     * Example: typing a new name and leaving the field shows the auto-create toast and sets
     * createCustomerOnSave to true.
     */
    private void onCustomerFocusChanged(View v, boolean hasFocus) {
        if(!hasFocus){
            for(int i=0;i<customers.size();i++){
                if(etName.getText().toString().equals(customers.get(i).getName())){
                    customerId=customers.get(i).getId();
                    tvPhone.setText(customers.get(i).getMobile());
                    createCustomerOnSave=false;
                    llContact.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Without canAddCustomer the creation flag is always false, and an unmatched name only
            // gets a toast saying the user lacks that permission; validateAndSubmit then refuses
            // to save while customerId is 0.
            if(canAddCustomer) {
                if (customerId == 0 && !TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("不存在此客户，保存单据后自动创建客户");
                    createCustomerOnSave = true;
                    llContact.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    createCustomerOnSave = true;
                    llContact.setVisibility(View.GONE);
                } else {
                    createCustomerOnSave = false;
                    llContact.setVisibility(View.VISIBLE);
                }
            }else {
                createCustomerOnSave=false;
                if(customerId==0){
                    showToast("没有添加新客户权限");
                }
            }
        }
    }

    /**
     * Runs the same lookup and permission logic as losing focus, but only for IME_ACTION_DONE; the
     * two handlers must be changed together to stay consistent.
     */
    private boolean onCustomerEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId==EditorInfo.IME_ACTION_DONE){
            for(int i=0;i<customers.size();i++){
                if(etName.getText().toString().equals(customers.get(i).getName())){
                    customerId=customers.get(i).getId();
                    tvPhone.setText(customers.get(i).getMobile());
                    createCustomerOnSave=false;
                    llContact.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if(canAddCustomer) {
                if (customerId == 0 && !TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("不存在此客户，保存单据后自动创建客户");
                    createCustomerOnSave = true;
                    llContact.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    createCustomerOnSave = true;
                    llContact.setVisibility(View.GONE);
                } else {
                    createCustomerOnSave = false;
                    llContact.setVisibility(View.VISIBLE);
                }
            }else {
                createCustomerOnSave=false;
                if(customerId==0){
                    showToast("没有添加新客户权限");
                }
            }
        }
        return false;
    }

    /**
     * position indexes customers directly, which holds because the filter publishes nothing and
     * the dropdown always shows the full list in order. This is the only path that also loads
     * quota, over-limit mode and arrears for the credit check.
     */
    private void onCustomerSelected(AdapterView parent, View view, int position, long id) {
        tvPhone.setText(customers.get(position).getMobile());
        customerId=customers.get(position).getId();
        creditQuota=customers.get(position).getQuota();
        overLimitOperation=customers.get(position).getExcessOperation();
        arrears=customers.get(position).getArrear();
        //清空联系人及收货地址
        tvContact.setText("");
        contactId=0;
        deliveryAddressId=0;
    }


    /**
     * Any value other than 1 or 2 does nothing; the chosen photo comes back in onActivityResult.
     */
    private void onPhotoSourceSelected(int source) {
        if (source == 1) {
            ApkUtils.openCamera(this);
        } else if (source == 2) {
            ApkUtils.openAlbum(this);
        }
    }

    /**
     * Taps are ignored while the source popup is open. The viewer receives the whole imageUrls
     * list, so the "" slot, if present, is included in what it is given.
     */
    private void onImageClicked(BaseQuickAdapter adapter, View view, int position) {
        if(!photoPopup.isShowing()) {
            if (imageUrls.get(position).equals("")) {
                pendingImageIndex=position;
                photoPopup.show();
            } else {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                intent.putExtra("position", position);
                openActivity(intent);
            }
        }
    }

    /**
     * A price can only be picked once both product and colour are set on the row; customerId is
     * passed as it stands, which is 0 when no customer is chosen yet.
     */
    private void showPriceDialog(int position) {
        if (orderItems.get(position).getProductId()==0) {
            showToast("请选择产品");
            return;
        }
        if(orderItems.get(position).getProductColorId()==0){
            showToast("请选择产品颜色");
            return;
        }
        PriceInputPopup pricePopup = new PriceInputPopup(mContext, orderItems.get(position).getProductName(), orderItems.get(position).getProductId(), orderItems.get(position).getProductColorId(), customerId,
                -1, orderItems.get(position).getUnitName());
        pricePopup.setOnPriceClickListener((price) -> applyPrice(position, pricePopup, price));
        pricePopup.show(mRootView, Gravity.BOTTOM);

    }


    /**
     * Stores the chosen price as a string on the row, refreshes the list, and posts update_price
     * so the receivable amount is recomputed before the popup closes.
     */
    private void applyPrice(int position, PriceInputPopup pricePopup,String price) {
        orderItems.get(position).setPrice(price);
        orderAdapter.notifyDataSetChanged();
        EventBus.getDefault().post("","update_price");
        pricePopup.dismiss();
    }

    /**
     * Dropdown adapter over customers: items are customer names, shown with the platform's
     * single-line list layout.
     */
    private class CustomerAdapter extends BaseAdapter implements Filterable {
        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public Object getItem(int i) {
            return customers.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // given; otherwise the stored holder is read back from the tag.
            if (convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1,null,false);
                holder=new ViewHolder();
                holder.nameText=convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(customers.get(i).getName());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // A new filter object is returned on each call; it keeps no state of its own.
            return new CustomerFilter();
        }

        class ViewHolder{
            public TextView nameText;
        }
        /**
         * performFiltering returns the whole customers list whatever the constraint, and
         * publishResults does nothing, so the dropdown changes only when searchCustomers calls
         * notifyDataSetChanged.
         */
        private class CustomerFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results=new Filter.FilterResults();
                results.values=customers;
                results.count=customers.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        }
    }


    /**
     * Choosing a contact overwrites the customer's phone with the contact's phone.
     */
    private void applyContact(ContactEntity contact) {
        tvContact.setText(contact.getContactName());
        tvPhone.setText(contact.getContactPhone());
        contactId=contact.getContactId();
    }

    /**
     * 显示选择付款方式弹窗
     */
    private void showPayTypePicker() {
        // The pay type list is fetched again on every open and mapped to SelectItem pairs of name
        // and id, whose value becomes payTypeId.
        Map<String,Object> params=new HashMap<>();
        Map<String,Object> newParams= RequestSigner.getInstance().sign(this,params);
        compositeDisposable.add(new PayApi().getPayList(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<BaseResponse<List<PayListEntity>>>(this){
            @Override
            public void onSuccess(BaseResponse<List<PayListEntity>> o) {
                if(o.getCode()==200){
                    List<SelectItem> items=new ArrayList<>();
                    for(int i=0;i<o.getData().size();i++){
                        items.add(new SelectItem(o.getData().get(i).getName(),o.getData().get(i).getId()));
                    }
                    MaterielTypePopup materielTypePopup=new MaterielTypePopup(mContext,items);
                    materielTypePopup.setOnItemSelectedListener(item-> onPayTypeSelected(item));
                    materielTypePopup.show();

                }else {
                    showToast(o.getMessage());
                }
            }
        },new ErrorConsumer(this)));

    }

    /**
     * A null selection leaves the current receipt type unchanged.
     */
    private void onPayTypeSelected(SelectItem item) {
        if(item!=null){
            tvReceiptType.setText(item.getText());
            payTypeId = item.getValue();
        }
    }

    @OnClick({R.id.ivBack,R.id.ivSearch,R.id.ivAddItem, R.id.tvContact, R.id.tvReceiptType, R.id.tvNext, R.id.ivMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                closePage();
                break;
            case R.id.ivSearch:
                openActivity(new Intent(this, VirtualOrderListActivity.class).putExtra("roles",JsonUtils.toJson(roles)));
                break;
            // A new row copies the last row through a JSON round trip, so it is a separate object
            // and editing it does not change the previous row. Example: if the last row has
            // product A, colour red and price 10, the new row starts with the same values. Both
            // events are then posted so the totals and the receivable amount include the new row.
            case R.id.ivAddItem:
                if(orderItems.size()>0) {
                    String lastRowJson = JsonUtils.toJson(orderItems.get(orderItems.size() - 1));
                    orderItems.add(JsonUtils.fromJson(lastRowJson,VirtualOrderEntity.class));
                }else{
                    orderItems.add(new VirtualOrderEntity());
                }
                orderAdapter.notifyItemInserted(orderItems.size()-1);
                EventBus.getDefault().post("", "update_total");
                EventBus.getDefault().post("","update_price");
                break;
            case R.id.tvReceiptType:
                // The receipt type picker opens only for a non-empty deposit above zero, the same
                // rule the deposit watcher enforces.
                if (!TextUtils.isEmpty(etDeposit.getText().toString())&&!(NumberUtils.toDouble(etDeposit.getText().toString()) <= 0)) {
                    showPayTypePicker();
                } else {
                    showToast("预收定金不为空或大于0才可选择收款方式");
                }
                break;
            case R.id.tvContact:
                // A customer that was typed but not yet created has id 0, so contacts are only
                // available for an existing or selected customer.
                if(customerId==0){
                    showToast("请先选择客户");
                    return;
                }
                ContactPopup contactPopup = new ContactPopup(this, customerId);
                contactPopup.setOnContactSelectedListener(contactEntity -> applyContact(contactEntity));
                contactPopup.show(mRootView, Gravity.END);
                break;
            case R.id.ivMore:
                // Entries are added in a fixed order and only when their capability flag is set;
                // the labels must match the cases in onMoreMenuSelected. With no entries, no popup
                // is shown.
                List<String> moreActions=new ArrayList<>();
                if(canPreviewOrder) {
                    moreActions.add("预览电子单");
                }
                if(canChooseShipAddress) {
                    moreActions.add("选择发货地址");
                }
                if(canAddProduct) {
                    moreActions.add("新建品名");
                }
                if(canCheckInventory) {
                    moreActions.add("查看库存");
                }
                if(moreActions.size()==0){
                    return;
                }
                ActionListPopup actionListPopup = new ActionListPopup(this, moreActions.toArray(new String[0]));
                actionListPopup.showAsDropDown(ivMore);
                actionListPopup.setOnClickListener((action) -> onMoreMenuSelected(action));
                break;
            case R.id.tvNext:
                // Only the name is checked here; the full checks run in validateAndSubmit after
                // the user confirms.
                if(TextUtils.isEmpty(etName.getText().toString())){
                    showToast("请先输入客户名称");
                    return;
                }
                ConfirmDialog confirmDialog=new ConfirmDialog(this);
                confirmDialog.setMessage("确认填写信息是否正确？");
                confirmDialog.setOnConfirmListener(this::validateAndSubmit);
                confirmDialog.setOnCancelListener(confirmDialog::dismiss);
                confirmDialog.show();
                break;
        }
    }

    /**
     * Both branches run the same checks; the positive-deposit branch also requires payTypeId. The
     * checks are: a total must be present, a customer id is needed when the user cannot add
     * customers, and every row needs a product, a colour and a non-zero quantity. A typed new
     * customer is then created first; otherwise the credit check runs.
     */
    private void validateAndSubmit() {
        if (orderItems.size() > 0) {
            if (!(NumberUtils.toDouble(etDeposit.getText().toString()) <= 0)) {
                if(payTypeId==0){
                    showToast("请选择收款方式");
                }else{
                    if(TextUtils.isEmpty(tvTotal.getText().toString())){
                        showToast("条数合计不能为空");
                        return;
                    }
                    if(!canAddCustomer&&customerId==0){
                        showToast("请先选择客户");
                        return;
                    }

                    // A row with no product (0), no colour (0) or no quantity stops the save and
                    // reports its 1-based row number. Example: the row at index 2 is reported as 第3条.
                    for(int i=0;i<orderItems.size();i++){
                        if(orderItems.get(i).getProductColorId()==0||orderItems.get(i).getProductId()==0||NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                            if(orderItems.get(i).getProductId()==0){
                                showToast("请输入第"+(i+1)+"条产品名称");
                                return;
                            }else if(orderItems.get(i).getProductColorId()==0){
                                showToast("请选择第"+(i+1)+"条产品颜色");
                                return;
                            }else if(NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                                showToast("请输入第"+(i+1)+"条产品数量");
                                return;
                            }
                        }
                    }

                    // Creation with step 0 calls submitAfterUpload directly on success, so a newly
                    // created customer skips the credit check.
                    if(createCustomerOnSave&&customerId==0){
                        createCustomerThen(0);
                    }else {

                        checkCreditThenSubmit();
                    }
                }
                // Ends the positive-deposit branch, including the case where the
                // missing-receipt-type toast was shown.
                return;
            } else {
                // Deposit empty, zero or negative: no receipt type is needed, but the rest of the
                // checks are the same.
                if(TextUtils.isEmpty(tvTotal.getText().toString())){
                    showToast("条数合计不能为空");
                    return;
                }
                if(!canAddCustomer&&customerId==0){
                    showToast("请先选择客户");
                    return;
                }

                for(int i=0;i<orderItems.size();i++){
                    if(orderItems.get(i).getProductColorId()==0||orderItems.get(i).getProductId()==0||NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                        if(orderItems.get(i).getProductId()==0){
                            showToast("请输入第"+(i+1)+"条产品名称");
                            return;
                        }else if(orderItems.get(i).getProductColorId()==0){
                            showToast("请选择第"+(i+1)+"条产品颜色");
                            return;
                        }else if(NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                            showToast("请输入第"+(i+1)+"条产品数量");
                            return;
                        }
                    }
                }
                if(createCustomerOnSave&&customerId==0){
                    createCustomerThen(0);
                }else{
                    checkCreditThenSubmit();
                }
            }
        } else {
            // An empty row list blocks the save.
            showToast("请添加产品条目");
        }



    }


    private void checkCreditThenSubmit() {
        String strDeposit=etDeposit.getText().toString();
        // An empty receivable counts as "0" so the balance arithmetic has a number to work with.
        String strReceivable=!TextUtils.isEmpty(tvReceivable.getText().toString())?tvReceivable.getText().toString():"0";
        // The balance after this order is arrears plus receivable minus deposit, compared with
        // the credit quota. Example: arrears 500, receivable 1200 and deposit 200 give 1500, which
        // is over a quota of 1000; an overpayment gives a balance below 0, within any quota.
        if(NumberUtils.addAsDouble(String.valueOf(arrears),NumberUtils.subtract(strReceivable,strDeposit))>creditQuota){
            ConfirmDialog confirmDialog=new ConfirmDialog(this);
            // The over-limit mode decides what happens: "0" asks for confirmation, "1" blocks with
            // an OK-only dialog, and any other value, including the "" left for a customer not
            // picked from the dropdown, saves without asking.
            switch (overLimitOperation){
                case "0":
                    confirmDialog.setMessage("超过客户信用额度"+creditQuota+"继续保存吗？");
                    confirmDialog.setOnConfirmListener(()->submitAfterUpload());
                    confirmDialog.setOnCancelListener(confirmDialog::dismiss);
                    confirmDialog.show();
                    break;
                case "1":
                    confirmDialog.setMessage("超过客户信用额度"+creditQuota+"不能保存！");
                    confirmDialog.setOnConfirmListener(confirmDialog::dismiss);
                    confirmDialog.hideCancel();
                    confirmDialog.show();
                    break;
                default:
                    submitAfterUpload();
                    break;
            }

        }else{
            submitAfterUpload();
        }
    }


    private void submitAfterUpload() {
        //上传图片
        uploadedImageUrls.clear();
        List<String> uploadImages=new ArrayList<>();
        for(int i=0;i<imageUrls.size();i++){
            if(!imageUrls.get(i).equals("")&&!imageUrls.get(i).matches("(http|https).*")){
                uploadImages.add(imageUrls.get(i));
            }
            if(imageUrls.get(i).matches("(http|https).*")){
                uploadedImageUrls.add(imageUrls.get(i));
            }
        }
        int totalCount=uploadedImageUrls.size()+uploadImages.size();
        if(uploadImages.size()==0){
            if(orderId==0) {
                createOrder();
            }else{
                updateOrder();
            }
        }else {
            // Compression runs on the io scheduler; the loading indicator appears on subscribe,
            // and the compressed files are then uploaded from the main thread.
            compositeDisposable.add(Flowable.just(uploadImages).subscribeOn(Schedulers.io()).map((images)->compressImages(uploadImages,images)).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((subscription)->showCompressLoading(subscription)).subscribe((files)->uploadAllImages(totalCount,files)));
        }
    }

    /**
     * Both arguments carry the same list of local paths; the files are compressed and returned as
     * a list of files, used in the order of those paths.
     */
    private List compressImages(List<String> imgs,List<String> images) throws Exception {
        return Luban.with(this).load(imgs).get();
    }

    private void showCompressLoading(Subscription subscription) throws Exception {
        showLoading();
    }

    private void uploadAllImages(int totalCount,List<File> files) throws Exception {
        // Each file goes out with the index of its local path in imageUrls and comes back in arg2.
        for(int i=0,at=0;i<files.size();i++,at++){
            while(imageUrls.get(at).equals("")||imageUrls.get(at).matches("(http|https).*")) at++;
            uploadImage(files.get(i),totalCount,at);
        }
    }

    /**
     * Fills the form from a saved order: rows and the row total, count and receivable amount,
     * photos, customer, deposit and receipt type, contact, notes, phone and address.
     */
    private void loadOrderDetail() {
        Map<String,Object> params=new HashMap<>();
        params.put("orderId",orderId);
        Map<String,Object> newParams= RequestSigner.getInstance().sign(this,params);
        compositeDisposable.add(new OrderApi().getOrderDetail(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe((disposable)->showDetailLoading(disposable)).doOnComplete(()->dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<OrderAdvanceInfoEntity>>(this){
                    @Override
                    public void onSuccess(BaseResponse<OrderAdvanceInfoEntity> o) {
                        if(o.getCode()==200){
                            int totalTimes=0;
                            // Each saved line becomes a row, and its total is added to totalTimes
                            // for the total field.
                            for(int i=0;i<o.getData().getOrderNeedResults().size();i++){
                                VirtualOrderEntity item=new VirtualOrderEntity();
                                item.setNumber(o.getData().getOrderNeedResults().get(i).getNumber());
                                item.setPrice(o.getData().getOrderNeedResults().get(i).getPrice());
                                item.setProductColor(o.getData().getOrderNeedResults().get(i).getProductColorName());
                                item.setProductColorId(o.getData().getOrderNeedResults().get(i).getProductColorId());
                                item.setProductName(o.getData().getOrderNeedResults().get(i).getProductName());
                                item.setProductId(o.getData().getOrderNeedResults().get(i).getProductId());
                                item.setUnitName(o.getData().getOrderNeedResults().get(i).getUnitName());
                                item.setTotal(o.getData().getOrderNeedResults().get(i).getTotal());
                                totalTimes+=item.getTotal();
                                orderItems.add(item);
                            }
                            orderAdapter.notifyDataSetChanged();
                            // Called directly rather than through EventBus, so the receivable
                            // amount is computed from the rows just added.
                            updatePrice("");

                            tvTotal.setText(String.valueOf(totalTimes));

                            tvCountTotal.setText(o.getData().getOrder().getNumber());

                            // With no saved images, only the add slot is shown; with images, the
                            // comma-separated URLs fill the list and no add slot is added.
                            if(TextUtils.isEmpty(o.getData().getOrder().getImgs())){
                                imageUrls.add("");
                            }else{
                                imageUrls.addAll(Arrays.asList(o.getData().getOrder().getImgs().split(",")));
                            }
                            imageAdapter.notifyDataSetChanged();
                            // setText fires the name watcher synchronously, which starts a search
                            // and clears customerId, phone, contact, address and credit fields.
                            // That is why customerId, contactId, phone and deliveryAddressId are
                            // set after this line; the credit fields stay at 0 and "".
                            etName.setText(o.getData().getOrder().getCustomerName());
                            customerId=o.getData().getOrder().getCustomerId();

                            // The deposit watcher fires here and clears the receipt type when the
                            // deposit is zero or less, so the bank name and id are applied after
                            // it.
                            etDeposit.setText(o.getData().getOrder().getDeposit());
                            tvReceiptType.setText(o.getData().getOrder().getBankName());
                            payTypeId=(int)o.getData().getOrder().getBankId();
                            contactId=o.getData().getOrder().getContactId();
                            etRemark.setText(o.getData().getOrder().getRemark());
                            etHouseAttention.setText(o.getData().getOrder().getMatter());
                            tvPhone.setText(o.getData().getOrder().getPhone());
                            deliveryAddressId=o.getData().getOrder().getDeliveryAddressId();

                        }else {
                            showToast(o.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));
    }

    private void showDetailLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * 搜索名称下拉框列表
     */
    private void searchCustomers() {
        if(TextUtils.isEmpty(etName.getText().toString())){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (UserManager.getInstance().getRoleType(this) != 1 && UserManager.getInstance().getCompanyShopId(this) != 0) {
            params.put("companyShopId", UserManager.getInstance().getCompanyShopId(this));
        }
        params.put("searchName", etName.getText().toString());
        Map<String, Object> newParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().searchCustomer(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<List<CustomerFunListEntity>>>(this) {

                    @Override
                    public void onSuccess(BaseResponse<List<CustomerFunListEntity>> o) {
                        if (o.getCode() == 200) {
                            if(customers.size()>0){
                                customers.clear();
                            }
                            customers.addAll(o.getData());
                            ((CustomerAdapter)etName.getAdapter()).notifyDataSetChanged();
                        } else {
                            showToast(o.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showCreateOrderLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Builds the create request. The deposit is sent as 0 when empty; matter, imgs, remark and the
     * address are included only when present. The address id is sent under both deliveryAddressId
     * and customerAddressId.
     */
    private void createOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerId",customerId);
        params.put("contactId",contactId);
        params.put("deposit",TextUtils.isEmpty(etDeposit.getText().toString())?0:etDeposit.getText().toString());
        if(!TextUtils.isEmpty(etHouseAttention.getText().toString())){
            params.put("matter",etHouseAttention.getText().toString());
        }
        if(deliveryAddressId!=0){
            params.put("deliveryAddressId",deliveryAddressId);
        }
        params.put("bankId",payTypeId);

        // Joins URLs with commas and no trailing comma. Example: [u1, u2] gives "u1,u2"; an empty
        // list gives "" and imgs is left out.
        StringBuilder imgPaths = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            imgPaths.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                imgPaths.append(",");
            }
        }
        if(!TextUtils.isEmpty(imgPaths.toString())) {
            params.put("imgs", imgPaths.toString());
        }

        params.put("number", tvCountTotal.getText().toString());
        params.put("total", tvTotal.getText().toString());
        params.put("orderNeedItems", JsonUtils.toJson(orderItems));

        if(!TextUtils.isEmpty(etRemark.getText().toString())){
            params.put("remark",etRemark.getText().toString());
        }
        if(deliveryAddressId!=0){
            params.put("customerAddressId",deliveryAddressId);
        }
        // Any currency sign is stripped so that only the number is sent; updatePrice itself writes
        // the number without a sign.
        params.put("receivableAmount",tvReceivable.getText().toString().replace("￥",""));
        params.put("electronicOrder", 0);
        Map<String,Object> newParams= RequestSigner.getInstance().sign(this,params);
        compositeDisposable.add(new OrderApi().createOrder(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable)->showCreateOrderLoading(disposable)).doOnComplete(()->dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<CreateOrderEntity>>(this){
                    @Override
                    public void onSuccess(BaseResponse<CreateOrderEntity> o) {
                        if(o.getCode()==200){
                            showToast("开单成功");
                           // After success, the unsaved mark is cleared, the print preview opens for the new
                           // order id, and this screen closes.
                           hasUnsavedChanges=false;
                            Intent intent=new Intent(mContext, PrintPerviewActivity.class);
                            intent.putExtra("orderId",o.getData().getOrderId());
                            intent.putExtra("type",0);
                            intent.putExtra("orderType",1);
                            intent.putExtra("customerId",customerId);
                            openActivity(intent);
                            closePage();
                        }else{
                            showToast(o.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));
    }

    /**
     * Message 2 carries one finished upload: obj is the remote path, arg1 is the expected total of
     * URLs and arg2 is the imageUrls index of the local path. Replacing that path with the URL
     * means a later retry will not upload it again. Example: totalCount 3 with one existing URL
     * sends the order after the second upload arrives. If any upload fails, the count never
     * reaches arg1 and no order request is sent from here.
     */
    private class MessageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==2){
                if(msg.obj!=null) {
                    uploadedImageUrls.add((String)msg.obj);

                    imageUrls.set(msg.arg2,(String)msg.obj);
                    if(uploadedImageUrls.size()==msg.arg1){
                        if(orderId==0) {
                            createOrder();
                        }else{
                            updateOrder();
                        }

                    }
                }
            }
        }
    }
    /**
     * Sends the file as a multipart field named "file" with its name URL-encoded in UTF-8; the
     * signed parameter map is otherwise empty. A successful response is handed to uploadHandler; a
     * non-200 code dismisses the loading indicator and shows the server message.
     */
    private void uploadImage(File file,int totalCount,int position) throws UnsupportedEncodingException {
        HashMap<String, Object> params = new HashMap<>();

        Map<String, Object> newParams = RequestSigner.getInstance().sign(this, params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
        compositeDisposable.add(new CommonApi().uploadFile(newParams,part).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<BaseResponse<ImageUploadEntity>>(this){
                    @Override
                    public void onSuccess(BaseResponse<ImageUploadEntity> o) {
                        if(o.getCode()==200){
                            Message message=uploadHandler.obtainMessage();
                            message.what=2;
                            message.obj=o.getData().getPath();
                            message.arg1=totalCount;
                            message.arg2=position;
                            uploadHandler.sendMessage(message);
                        }else {
                            dismissLoading();
                            showToast(o.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));
    }

    /**
     * Recomputes both totals from all rows on each update_total event. Example: rows with numbers
     * "10.5" and "4" and totals 2 and 3 give a count built from 14.5 and a total field of 5.
     */
    @Subscriber(tag = "update_total")
    private void updateNumber(String tag){
        int totalTimes=0;
        String totalNumber="0";
        for(int i=0;i<orderItems.size();i++){
            totalNumber=NumberUtils.add(totalNumber,orderItems.get(i).getNumber());
            totalTimes+=orderItems.get(i).getTotal();
        }
        tvCountTotal.setText(NumberUtils.format(1,totalNumber));
        tvTotal.setText(String.valueOf(totalTimes));
    }

    /**
     * The receivable amount is the sum over rows of number times price, using NumberUtils string
     * arithmetic. Example: 10 × 2.5 plus 4 × 3 gives 37.
     */
    @Subscriber(tag = "update_price")
    private void updatePrice(String tag){
        String receivable="0";
        for(int i=0;i<orderItems.size();i++){
            receivable=NumberUtils.add(receivable,NumberUtils.multiply(orderItems.get(i).getNumber(),orderItems.get(i).getPrice(),1));
        }
        tvReceivable.setText(receivable);
    }

    /**
     * A camera or album result is inserted at the tapped add slot, which shifts the "" entry one
     * place right. When the list reaches six entries, the last one, the add slot, is removed,
     * leaving five photos and no way to add more. Example: [a, b, c, d, ""] plus e becomes [a, b,
     * c, d, e]. The album branch reads the path from the result's data Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ApkUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            String path = ApkUtils.getFilePath(this,ApkUtils.cameraFile);
            File file=new File(path);
            photoPopup.dismiss();
            imageUrls.add(pendingImageIndex,file.getAbsolutePath());
            if(imageUrls.size()==6){
                imageUrls.remove(imageUrls.size()-1);
            }
            imageAdapter.notifyDataSetChanged();
        }
        if(requestCode == ApkUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            String path = ApkUtils.getPathFromUri(this, data.getData());
            File file=new File(path);
            photoPopup.dismiss();
            imageUrls.add(pendingImageIndex,file.getAbsolutePath());
            if(imageUrls.size()==6){
                imageUrls.remove(imageUrls.size()-1);
            }
            imageAdapter.notifyDataSetChanged();
        }
        // The address picker returns the chosen address id in the "id" extra. Request code 2 from
        // the new-product screen has no branch here.
        if(requestCode==addressRequestCode&&resultCode==RESULT_OK){
            deliveryAddressId=data.getIntExtra("id",0);
        }
    }

    /**
     * Creates the typed customer with zero quota, initial value and label and status 0, using the
     * phone field as mobile. On success it stores the new id and clears createCustomerOnSave, then
     * resumes the action: step 0 continues the save (skipping the credit check), step 1 opens the
     * preview, and any other value opens the address picker for the new customer.
     */
    private void createCustomerThen(int step) {
        if(!canAddCustomer){
            showToast("没有添加新客户权限");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId",((UserEntity) UserManager.getInstance().getUserInfo(this).getData()).getCompanyId());
        params.put("initialValue",0);
        params.put("labelId",0);
        params.put("quota",0);
        params.put("memberId", UserManager.getInstance().getMemberId(this));
        params.put("name", etName.getText().toString());
        params.put("mobile", tvPhone.getText().toString());
        params.put("status", 0);
        params.put("companyShopId",UserManager.getInstance().getCompanyShopId(this));
        Map<String, Object> newParams = RequestSigner.getInstance().sign(this, params);
        compositeDisposable.add(new CustomerApi().addCustomer(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showAddCustomerLoading(disposable)).doOnComplete(()->dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<AddClientEntity>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AddClientEntity> o) {
                        if(o.getCode()==200){
                            customerId=o.getData().getCustomerId();
                            createCustomerOnSave=false;
                            if(step==0){
                                submitAfterUpload();
                            }else if(step==1){
                                previewElectronicOrder();
                            }else{
                                openActivityForResult(new Intent(mContext,
                                        DeliveryAddressManageActivity.class).putExtra("select",true)
                                        .putExtra("customerId",(int)customerId),
                                        addressRequestCode);
                            }

                        }else{
                            showToast(o.getMessage());
                        }
                    }
                }, new ErrorConsumer(this)));
    }

    private void showAddCustomerLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Like createOrder, but it also sends the order id, always sends remark even when empty, and
     * sends the address only under deliveryAddressId. On success it posts update_list, opens the
     * print preview with the shipper hidden, and closes this screen.
     */
    private void updateOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerId",customerId);
        params.put("contactId",contactId);
        params.put("deposit",TextUtils.isEmpty(etDeposit.getText().toString())?0:etDeposit.getText().toString());
        if(!TextUtils.isEmpty(etHouseAttention.getText().toString())){
            params.put("matter",etHouseAttention.getText().toString());
        }
        params.put("bankId",payTypeId);

        StringBuilder imgPaths = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            imgPaths.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                imgPaths.append(",");
            }
        }
        if(!TextUtils.isEmpty(imgPaths.toString())) {
            params.put("imgs", imgPaths.toString());
        }
        if(deliveryAddressId!=0){
            params.put("deliveryAddressId",deliveryAddressId);
        }
        params.put("number", tvCountTotal.getText().toString());
        params.put("total", tvTotal.getText().toString());
        params.put("orderNeedItems", JsonUtils.toJson(orderItems));
        params.put("remark",etRemark.getText().toString());
        params.put("receivableAmount",tvReceivable.getText().toString().replace("￥",""));
        params.put("id",orderId);
        params.put("electronicOrder",0);//修改时电子单判0
        Map<String,Object> newParams=RequestSigner.getInstance().sign(this,params);
        compositeDisposable.add(new OrderApi().updateOrder(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable-> showUpdateLoading(disposable)).doOnComplete(()->dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<CreateOrderEntity>>(this){
                    @Override
                    public void onSuccess(BaseResponse<CreateOrderEntity> o) {
                        if(o.getCode()==200){
                            showToast("开单成功");
                            // The unsaved mark is cleared only on success, so a failed update
                            // keeps the screen counted as changed.
                            hasUnsavedChanges=false;
                            Intent intent=new Intent(mContext,PrintPerviewActivity.class);
                            intent.putExtra("orderId",o.getData().getOrderId());
                            intent.putExtra("type",0);
                            intent.putExtra("orderType",1);
                            intent.putExtra("showShipper",false);
                            openActivity(intent);
                            EventBus.getDefault().post("","update_list");
                            closePage();
                        }else {
                            showToast(o.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));

    }

    private void showUpdateLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Runs the same row and receipt-type checks as saving, but not the total or customer checks,
     * then asks the server for a preview order number. It adds display fields such as drawer,
     * customer name, mobile and bank name. imgs comes from uploadedImageUrls, which only the save
     * path fills, so it reflects the last save attempt rather than the current photo list.
     */
    private void previewElectronicOrder() {
        if (orderItems.size() > 0) {
            if (!(NumberUtils.toDouble(etDeposit.getText().toString()) <= 0)) {
                if(payTypeId==0){
                    showToast("请选择收款方式");
                    return;
                }
            }
            for(int i=0;i<orderItems.size();i++){
                if(orderItems.get(i).getProductColorId()==0||orderItems.get(i).getProductId()==0||NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                    if(orderItems.get(i).getProductId()==0){
                        showToast("请输入第"+(i+1)+"条产品名称");
                        return;
                    }else if(orderItems.get(i).getProductColorId()==0){
                        showToast("请选择第"+(i+1)+"条产品颜色");
                        return;
                    }else if(NumberUtils.toDouble(orderItems.get(i).getNumber())==0){
                        showToast("请输入第"+(i+1)+"条产品数量");
                        return;
                    }
                }
            }
        } else {
            showToast("请添加产品条目");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerId",customerId);
        params.put("contactId",contactId);
        params.put("deposit",TextUtils.isEmpty(etDeposit.getText().toString())?0:etDeposit.getText().toString());
        if(!TextUtils.isEmpty(etHouseAttention.getText().toString())){
            params.put("matter",etHouseAttention.getText().toString());
        }

        params.put("bankId",payTypeId);

        StringBuilder imgPaths = new StringBuilder();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            imgPaths.append(uploadedImageUrls.get(i));
            if (i != uploadedImageUrls.size() - 1) {
                imgPaths.append(",");
            }
        }
        if(!TextUtils.isEmpty(imgPaths.toString())) {
            params.put("imgs", imgPaths.toString());
        }

        params.put("number", tvCountTotal.getText().toString());
        params.put("total", tvTotal.getText().toString());
        params.put("orderNeedItems", JsonUtils.toJson(orderItems));

        if(!TextUtils.isEmpty(etRemark.getText().toString())){
            params.put("remark",etRemark.getText().toString());
        }
        params.put("receivableAmount",tvReceivable.getText().toString().replace("￥",""));
        params.put("drawerName",((UserEntity)UserManager.getInstance().getUserInfo(this).getData()).getUserName());
        params.put("customerName",etName.getText().toString());
        if(!TextUtils.isEmpty(tvPhone.getText().toString())){
            params.put("customerMobile",tvPhone.getText().toString());
        }
        if(!TextUtils.isEmpty(tvReceiptType.getText().toString())){
            params.put("bankName",tvReceiptType.getText().toString());
        }
        if(deliveryAddressId!=0){
            params.put("customerAddressId",deliveryAddressId);
        }
        Map<String,Object> newParams= RequestSigner.getInstance().sign(this,params);
        compositeDisposable.add(new OrderApi().createPreviewOrder(newParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showPreviewLoading(disposable)).doOnComplete(()->dismissLoading())
                .subscribe(new ProgressSubscriber<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> o) {
                        if(o.getCode()==200){
                            // The returned string is used as the preview order number. One tag
                            // entry per row pairs it with the customer name and that row's total,
                            // and the list goes to the print preview as JSON with orderId 0.
                            List<VirtualPreviewTagEntity> items=new ArrayList<>();
                            for(int i=0;i<orderItems.size();i++){
                                items.add(new VirtualPreviewTagEntity(o.getData(),etName.getText().toString(),orderItems.get(i).getTotal()));
                            }
                            Intent intent=new Intent(mContext, PrintPerviewActivity.class);
                            intent.putExtra("orderId",(long)0);
                            intent.putExtra("type",0);
                            intent.putExtra("orderType",1);
                            intent.putExtra("previewOrderNo",o.getData());
                            intent.putExtra("customerId",customerId);
                            intent.putExtra("customerJson",JsonUtils.toJson(items));
                            openActivity(intent);
                        }else {
                            showToast(o.getMessage());
                        }
                    }
                },new ErrorConsumer(this)));
    }

    private void showPreviewLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Cases match the labels built in onViewClicked. Preview and address selection first create a
     * typed new customer (step 1 or 2) so that a real customer id exists. The address picker
     * otherwise opens with customerId cast to int, which is 0 when no customer was matched.
     */
    private void onMoreMenuSelected(String action) {
        switch (action){
            case "预览电子单":
                if(createCustomerOnSave&&customerId==0){
                    createCustomerThen(1);
                }else{
                    previewElectronicOrder();
                }

                break;
            case "查看库存":
                openActivity(new Intent(this, StockActivity.class));
                break;
            case "选择发货地址":
                if(TextUtils.isEmpty(etName.getText().toString())){
                    showToast("请先选择客户");
                    return;
                }
                if(createCustomerOnSave&&customerId==0&&canAddCustomer){
                    createCustomerThen(2);
                }else{
                    openActivityForResult(new Intent(this, DeliveryAddressManageActivity.class).putExtra("select",true)
                            .putExtra("customerId",(int)customerId),addressRequestCode);

                }
                break;
            case "新建品名":
                // Opens the new-product screen with request code 2; its result is not handled in
                // onActivityResult.
                openActivityForResult(new Intent(this, AddProductActivity.class), 2);
                break;
        }
    }

    /**
     * Roles passed in the intent as JSON are used directly; otherwise they are fetched for a fixed
     * button id and type. Both paths end in applyRolePermissions.
     */
    private void loadRoles() {
        if(TextUtils.isEmpty(getIntent().getStringExtra("roles"))){
            HashMap<String, Object> params = new HashMap<>();
            params.put("buttonId", 41);
            params.put("buttonType", 0);
            Map<String, Object> newParams = RequestSigner.getInstance().sign(this, params);
            compositeDisposable.add(new CommonApi().getButtonRoles(newParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<List<RoleEntity>> o) {
                            if(o.getCode()!=200){
                                showToast(o.getMessage());
                                return;
                            }
                            roles.clear();
                            roles.addAll(o.getData());
                            applyRolePermissions();
                        }
                    }, new ErrorConsumer(this)));
        }else {
            roles.addAll(JsonUtils.fromJsonList(getIntent().getStringExtra("roles"),RoleEntity.class));
            applyRolePermissions();
        }
    }

    /**
     * Hides the main content, search, menu and save button, then each known role code turns on one
     * view or flag; unknown codes are ignored, and an empty list leaves all four hidden. Example:
     * roles [virtualOrder, makeSureButton] show the form and the save button, while search and
     * menu stay hidden and every can-flag stays false, so unknown customer names cannot be
     * created.
     */
    private void applyRolePermissions() {
        contentView.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
        tvNext.setVisibility(View.GONE);
        if(roles.size()>0){
            for(int i=0;i<roles.size();i++){
                switch (roles.get(i).getRoleCode()){
                    case "checkInventory":
                        canCheckInventory=true;
                        break;
                    case "chooseShipAddress":
                        canChooseShipAddress=true;
                        break;
                    case "previewOrder":
                        canPreviewOrder=true;
                        break;
                    case "allowAddCustomer":
                        canAddCustomer=true;
                        break;
                    case "addProduct":
                        canAddProduct=true;
                        break;
                    case "menu":
                        ivMore.setVisibility(View.VISIBLE);
                        break;
                    case "list":
                        ivSearch.setVisibility(View.VISIBLE);
                        break;
                    case "makeSureButton":
                        tvNext.setVisibility(View.VISIBLE);
                        break;
                    case "virtualOrder":
                        contentView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
