/*
 * One popup serves two pickers, chosen by the listener set on it. Setting the source listener puts
 * two fixed options into the list, while setting the customer listener fetches customers, filtered
 * by shop where needed, and refills the list. Both setters rewrite the shared items list, and the
 * click handler checks the source listener first, so only one of them should be used on a given
 * popup.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.CustomerFunListEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks one of a list: with an OnCustomerSelectListener, one of the company's customers (loaded
 * from the server, of the user's shop unless the user sees every shop); with an
 * OnSourceSelectedListener, where a picture comes from, 1 the camera or 2 the album. A tap closes
 * the popup and hands the pick on.
 */
public class CustomerSelectPopup extends BasePopup {

    /**
     * Filled only by the customer fetch, index-aligned with items; empty in source mode.
     */
    private final List<CustomerFunListEntity> customers = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    private final CommonSelectAdapter adapter;
    private OnCustomerSelectListener onCustomerSelectListener;
    private OnSourceSelectedListener onSourceSelectedListener;

    public CustomerSelectPopup(Context context) {
        super(context);
        adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        // The source branch passes the item's value (1 or 2), not its position; the customer
        // branch indexes customers by position.
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onSourceSelectedListener != null) {
                onSourceSelectedListener.onSourceSelected(items.get(position).getValue());
            } else if (onCustomerSelectListener != null) {
                onCustomerSelectListener.onCustomerSelect(customers.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    /**
     * Must be called before the popup is shown; it replaces any list content with the two options.
     */
    public void setOnSourceSelectedListener(OnSourceSelectedListener onSourceSelectedListener) {
        this.onSourceSelectedListener = onSourceSelectedListener;
        items.clear();
        items.add(new SelectItem("拍照", 1));
        items.add(new SelectItem("从相册选择", 2));
        adapter.notifyDataSetChanged();
    }

    /**
     * Calling this starts the request; the list stays empty until the answer comes.
     */
    public void setOnCustomerSelectListener(OnCustomerSelectListener onCustomerSelectListener) {
        this.onCustomerSelectListener = onCustomerSelectListener;
        Map<String, Object> params = new HashMap<>();
        // With role type 1, or with a shop id of 0, no companyShopId is sent and every shop's
        // customers come back; otherwise the list is limited to the user's shop.
        if (UserManager.getInstance().getRoleType(context) != 1 && UserManager.getInstance().getCompanyShopId(context) != 0) {
            params.put("companyShopId", UserManager.getInstance().getCompanyShopId(context));
        }
        fetch(new CustomerApi().getCustomerList(RequestSigner.getInstance().sign(context, params)), data -> {
            // Both lists are cleared before refilling so their indexes keep matching and a late
            // second answer does not duplicate rows.
            customers.clear();
            items.clear();
            customers.addAll(data);
            for (int i = 0; i < customers.size(); i++) {
                // The value is the index into customers, though the click handler uses the
                // position directly.
                items.add(new SelectItem(customers.get(i).getName(), i));
            }
            adapter.notifyDataSetChanged();
        });
    }

    public interface OnCustomerSelectListener {
        void onCustomerSelect(CustomerFunListEntity customer);
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(int source);
    }
}
