package com.project.buxiaosheng.View.activity.sales;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.Entity.DistributionDetailEntity;
import com.project.buxiaosheng.Entity.DistributionEntity;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.DirectBillingAdapter;
import com.project.buxiaosheng.View.adapter.ImagesUploadAdapter;
import com.project.buxiaosheng.View.pop.ActionListPopup;
import com.project.buxiaosheng.View.pop.ContactPopup;
import com.project.buxiaosheng.View.pop.ConfirmDialog;
import com.project.buxiaosheng.View.pop.CustomerSelectPopup;
import com.project.buxiaosheng.View.pop.MaterielTypePopup;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.utils.ApkUtils;
import com.project.buxiaosheng.utils.NumberUtils;
import com.project.buxiaosheng.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DirectBillingActivity extends BaseActivity {

    private final List<RoleEntity> roles;
    private final List<String> menuItems;
    @BindView(R.id.etNetreceiptsPrice)
    EditText etNetreceiptsPrice;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    private DirectBillingAdapter billingAdapter;
    @BindView(2131231216)
    View mRootView;
    private ImagesUploadAdapter imagesAdapter;
    private CustomerSelectPopup billTypePopup;
    private double totalAmount;
    private final List<CustomerFunListEntity> customerList = new ArrayList<>();
    private final List<DirectBillingOrderEntity> orderList = new ArrayList<>();
    private List<DirectBillingOrderEntity> orderCacheList = new ArrayList<>();
    private long customerId = 0L;
    private final List<SelectItem> billTypes = new ArrayList<>();
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private int imagePosition = -1;
    // paths returned by finished uploads
    private final List<String> imagePaths2 = new ArrayList<>();
    private boolean hasChanged;
    private long draftId;
    private boolean draftSaved;
    private boolean isEditing;
    private long importId;
    private boolean needRefresh;
    private int deliveryAddressId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            // 5001 reads the camera capture file, and 5002 resolves the picked Uri. Both insert at
            // the slot chosen earlier in imagePosition.
            File file = new File(ApkUtils.getFilePath(this, ApkUtils.cameraFile));
            billTypePopup.dismiss();
            // Inserting at imagePosition shifts later paths right; when the list reaches six
            // entries the last one is dropped, so it never holds more than five. With five
            // entries, an insert at index 2 gives six, and the old fifth entry is removed.
            imagePaths.add(imagePosition, file.getAbsolutePath());
            if (imagePaths.size() == 6) {
                imagePaths.remove(imagePaths.size() - 1);
            }
            imagesAdapter.notifyDataSetChanged();
        }


        if (requestCode == 5002 && resultCode == RESULT_OK) {
            File file = new File(ApkUtils.getPathFromUri(this, data.getData()));
            billTypePopup.dismiss();
            imagePaths.add(imagePosition, file.getAbsolutePath());
            if (imagePaths.size() == 6) {
                imagePaths.remove(imagePaths.size() - 1);
            }
            imagesAdapter.notifyDataSetChanged();
        }

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The address id falls back to 0 when the extra is absent.
            deliveryAddressId = data.getIntExtra("id", 0);
        }

        if (requestCode == 1003 && resultCode == RESULT_OK) {
            DirectBillingOrderEntity.ProductListBean productInfo = JsonUtils.fromJson(data.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
            int position1 = data.getIntExtra("parentPosition", -1);
            int position2 = data.getIntExtra("position", -1);

            if (productInfo != null) {
                // Both positions must be valid indexes here. The -1 defaults are not checked on
                // this path.
                orderList.get(position1).getProductList().set(position2, productInfo);
                calculateTotals();
                billingAdapter.notifyDataSetChanged();
            }
        }

        // Result code 100 from the same request restores the product at the given positions
        // instead of replacing it. Only the parent position is checked against -1.
        if (requestCode == 1003 && resultCode == 100) {
            int position1 = data.getIntExtra("parentPosition", -1);
            int position2 = data.getIntExtra("position", -1);
            if (position1 != -1) {
                restoreProduct(position1, position2);
                billingAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("index", -1);
            if (position != -1) {
                //清空原属性选项
                orderList.get(0).getProductList().get(position).getItemList().clear();
                orderList.get(0).getProductList().set(position, JsonUtils.fromJson(data.getStringExtra("datas"), DirectBillingOrderEntity.ProductListBean.class));
                String total = "0";
                String total2 = "0";
                String total3 = "0";
                int totalPrice = 0;
                // These are sums over all products of the first order. totalPrice is the integer
                // sum of item totals, total is the sum of rounded label numbers, total2 is the sum
                // of item values, and total3 is the sum of each product's number times its price.
                // With labels 2.5 and 1.5 at price 10, number is 4.0 and total3 is 40.
                for (int k = 0; k < orderList.get(0).getProductList().size(); k++) {
                    String number = "0";
                    int total1 = 0;
                    for (int j = 0; j < orderList.get(0).getProductList().get(k).getItemList().size(); j++) {
                        totalPrice += orderList.get(0).getProductList().get(k).getItemList().get(j).getTotal();
                        total2 = NumberUtils.add(total2, orderList.get(0).getProductList().get(k).getItemList().get(j).getValue());
                        number = NumberUtils.add(number, NumberUtils.format(1, orderList.get(0).getProductList().get(k).getItemList().get(j).getLabelNumber()));
                        total = NumberUtils.add(total, NumberUtils.format(1, orderList.get(0).getProductList().get(k).getItemList().get(j).getLabelNumber()));
                        total1 += orderList.get(0).getProductList().get(k).getItemList().get(j).getTotal();
                    }
                    total3 = NumberUtils.add(total3, NumberUtils.multiply(number, orderList.get(0).getProductList().get(k).getPrice(), 1));
                    orderList.get(0).getProductList().get(k).setNumber(number);
                    // Only storage type 0 gets its product total replaced by the sum of its item
                    // totals. Other types keep the total they came with.
                    if (orderList.get(0).getProductList().get(k).getStorageType() == 0) {
                        orderList.get(0).getProductList().get(k).setTotal(total1);
                    }
                }
                orderList.get(0).setTotal(totalPrice);
                // Settle number and label number both take the same summed label total.
                orderList.get(0).setSettleNumber(total);
                orderList.get(0).setLabelNumber(total);
                orderList.get(0).setOutNumber(total2);
                orderList.get(0).setReceivablePrice(NumberUtils.format(1, total3));
                refreshArrears();
                billingAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 1002 && resultCode == RESULT_OK && data.getSerializableExtra("productInfo") != null) {
            importId = data.getLongExtra("id", 0L);
            DistributionEntity distribution = (DistributionEntity) data.getSerializableExtra("productInfo");
            for (DistributionDetailEntity detail : distribution.getDetailJson()) {
                boolean isHave = false;
                for (int i = 0; i < orderList.get(0).getProductList().size(); i++) {
                    // Existing rows match on product id plus colour id. A detail with no matching
                    // row is appended as a new product below.
                    if (orderList.get(0).getProductList().get(i).getProductId() == detail.getProductId()
                            && orderList.get(0).getProductList().get(i).getProductColorId() == detail.getProductColorId()) {
                        orderList.get(0).getProductList().get(i).setUnitName(detail.getUnitName());
                        orderList.get(0).getProductList().get(i).setNumber(detail.getNumber());
                        isHave = true;
                        List<DirectBillingOrderEntity.ProductListBean.ItemListBean> list = new ArrayList<>();
                        for (DistributionDetailEntity.BatchJsonBean batch : detail.getBatchJson()) {
                            for (DistributionDetailEntity.BatchJsonBean.NumberJsonBean number : batch.getNumberJson()) {
                                DirectBillingOrderEntity.ProductListBean.ItemListBean item = new DirectBillingOrderEntity.ProductListBean.ItemListBean();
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
                            // The list accumulates across every batch, so clearing and re-adding
                            // on each batch leaves the item list holding all numbers from all
                            // batches once the loop ends. Two batches of 3 and 2 numbers end with
                            // 5 items.
                            orderList.get(0).getProductList().get(i).getItemList().clear();
                            orderList.get(0).getProductList().get(i).getItemList().addAll(list);
                            // This is posted once per batch with the product index, before the
                            // adapter recalculates the order totals.
                            EventBus.getDefault().post(i, "save_bill_backup");
                            billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tvTotalPrice), true, true);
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
                            // Each number overwrites the product unit, so the last number's unit
                            // wins over detail.getUnitName().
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
                    // A single product with colour id 0 stands for an unfilled row, so it is
                    // dropped before the first imported product is added. Otherwise the import
                    // would sit behind an empty entry.
                    if (orderList.get(0).getProductList().size() == 1 && orderList.get(0).getProductList().get(0).getProductColorId() == 0) {
                        orderList.get(0).getProductList().clear();
                    }
                    orderList.get(0).getProductList().add(product);
                    billingAdapter.update(orderList.get(0).getType(), orderList.get(0), (TextView) billingAdapter.getViewByPosition(0, R.id.tvTotalPrice), true, true);
                }
            }
            billingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events are only received between onResume and onPause, so this screen handles none while
        // it is in the background.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.ivBack, 2131231193, 2131232185, 2131231410,
            2131231884, 2131231935, 2131231422, R.id.ivMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivMore://查看更多功能
                ActionListPopup actionListPopup = new ActionListPopup(this, menuItems.toArray(new String[0]));
                actionListPopup.showAsDropDown(ivMore);
                actionListPopup.setOnClickListener(item -> {
                    onMenuItemSelected(item);
                });
                break;
            case R.id.ivBack://返回
                closePage();
                break;
            case 2131232185:
                // Clearing the draft flag makes the upload handler take the submit branch instead
                // of the save branch once all images finish.
                draftSaved = false;
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage("确认填写信息是否正确？");
                dialog.setOnConfirmListener(this::validateAndSubmit);
                dialog.setOnCancelListener(dialog::dismiss);
                dialog.show();
                break;
            case 2131231193:
                openActivity(new Intent(this, DirectBillingCompeleteActivity.class).putExtra("roles", JsonUtils.toJson(roles)));
                break;
            case 2131231884:
                MaterielTypePopup materielTypePopup = new MaterielTypePopup(this, billTypes);
                materielTypePopup.show();
                materielTypePopup.setOnItemSelectedListener(this::setBillType);
                break;
            case 2131231935://选择联系人
                // Contacts belong to a customer, so the popup needs a customer id other than 0.
                if (customerId == 0) {
                    showToast("请先选择客户");
                    return;
                }
                ContactPopup popup = new ContactPopup(this, customerId);
                popup.setOnContactSelectedListener(this::setContact);
                popup.show(mRootView, Gravity.END);
                break;
            case 2131231410://支付方式

                // A payment method can only be chosen after a positive net receipt amount has been
                // entered.
                if (!TextUtils.isEmpty(etNetreceiptsPrice.getText().toString()) && (NumberUtils.toDouble(etNetreceiptsPrice.getText().toString()) > 0)) {
                    choosePayType();
                } else {
                    showToast("实收不为空或大于0才可选择收款方式");
                }
                break;
            case 2131231422://时间选择
                // The tally time is fixed once a draft exists, so the picker does not open.
                if (draftId != 0L) {
                    return;
                }
                Calendar startDate = Calendar.getInstance();
                // The selectable range runs from 1 January 1900 up to now, and now is preselected.
                startDate.set(1900, 0, 1);
                Calendar endDate = Calendar.getInstance();
                new com.bigkoo.pickerview.builder.TimePickerBuilder(mContext, (date, v) -> onTallyTimeSelected(date, v))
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

    private class ImageUploadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 reports one finished upload. obj is the uploaded path, arg2 the slot it
            // replaces in imagePaths, and arg1 the number of uploads expected.
            if (msg.what == 2) {
                if (msg.obj != null) {
                    imagePaths2.add((String) msg.obj);
                    // The local path in that slot is replaced with the uploaded one, so later
                    // submits send uploaded paths.
                    imagePaths.set(msg.arg2, (String) msg.obj);
                    // all uploads finished
                    if (imagePaths2.size() == msg.arg1) {
                        if (!draftSaved) {
                            if (draftId == 0L) {
                                submitDirectBill();
                            } else {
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

    private class CustomerAdapter extends BaseAdapter implements Filterable {

        @Override
        public int getCount() {
            return customerList.size();
        }

        @Override
        public Object getItem(int i) {
            // The item is the customer name, not the entity.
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
                // A null parent means the layout parameters from the root of simple_list_item_1
                // are not applied.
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

        private class CustomerListFilter extends Filter {

            // always returns the full list, no filtering by the typed text
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // The shared customerList is handed out directly, not a copy.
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
