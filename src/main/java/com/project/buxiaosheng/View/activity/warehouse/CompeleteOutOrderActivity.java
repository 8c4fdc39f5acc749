package com.project.buxiaosheng.View.activity.warehouse;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The list of completed out orders, which is not among the app's files: its rows
 * (CompeleteOutOrderAdapter) cast their context to it for what the member may see and do.
 */
public class CompeleteOutOrderActivity extends ButtonRolesActivity {

    /**
     * Whether the rows show the customer: the member holds the "showCustomer" button role.
     */
    public boolean isCustomerVisible() {
        return hasRole("showCustomer");
    }

    /**
     * Whether the first operator (modify) shows: the member holds the "modifyOrder" button role.
     */
    public boolean isFirstOperatorVisible() {
        return hasRole("modifyOrder");
    }

    /**
     * Whether the second operator (cancel) shows: the member holds the "cancelOrder" button role.
     */
    public boolean isSecondOperatorVisible() {
        return hasRole("cancelOrder");
    }

    /**
     * Whether the rows' prices show: the member holds the "showPrice" button role.
     */
    public boolean isPriceVisible() {
        return hasRole("showPrice");
    }
}
