/*
 * Requests the contacts of one customer from the constructor and lists them as name plus phone.
 * Contacts and select items are kept in two lists with matching indexes, both rebuilt by fill when
 * the answer arrives. A tap closes the popup and then hands the contact at that position to the
 * listener.
 */
package com.project.buxiaosheng.View.pop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.buxiaosheng.Base.BasePopup;
import com.project.buxiaosheng.Entity.ContactEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonSelectAdapter;
import com.project.buxiaosheng.api.customer.CustomerApi;
import com.project.buxiaosheng.model.SelectItem;
import com.project.buxiaosheng.request.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A side panel listing a customer's contacts (name and phone); a tap closes it and hands the
 * contact to the OnContactSelectedListener.
 */
public class ContactPopup extends BasePopup {

    private final long customerId;
    /**
     * Same order and size as items, so a tapped position picks the contact behind that label.
     */
    private final List<ContactEntity> contacts = new ArrayList<>();
    private final List<SelectItem> items = new ArrayList<>();
    private final CommonSelectAdapter adapter;
    /**
     * Optional; without it a tap only dismisses.
     */
    private OnContactSelectedListener onContactSelectedListener;

    public ContactPopup(Context context, long customerId) {
        super(context);
        this.customerId = customerId;
        // The adapter shares the items list, which stays empty until fill runs.
        adapter = new CommonSelectAdapter(R.layout.pop_item_text, items);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (onContactSelectedListener != null) {
                onContactSelectedListener.onContactSelected(contacts.get(position));
            }
        });
        adapter.bindToRecyclerView((RecyclerView) getContentView().findViewById(R.id.rv_list));
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        // The request is signed with the customer id and sent at construction; fill receives the
        // answer through fetch.
        fetch(new CustomerApi().getContactList(RequestSigner.getInstance().sign(context, params)), this::fill);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_list;
    }

    /**
     * Lists the contacts of customerId as the server answers them.
     */
    private void fill(List<ContactEntity> list) {
        // Both lists are emptied before refilling so they never drift apart or gain duplicates.
        contacts.clear();
        items.clear();
        contacts.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            // The label is name, two spaces, phone: name "X" with phone "123" reads "X  123".
            items.add(new SelectItem(list.get(i).getContactName() + "  " + list.get(i).getContactPhone(), i));
        }
        // Refreshes the adapter after its list was changed in place.
        adapter.notifyDataSetChanged();
    }

    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        this.onContactSelectedListener = onContactSelectedListener;
    }

    public interface OnContactSelectedListener {
        void onContactSelected(ContactEntity contact);
    }
}
