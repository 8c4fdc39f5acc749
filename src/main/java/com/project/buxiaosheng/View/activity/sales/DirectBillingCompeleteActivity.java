package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The list of direct-billing orders, which is not among the app's files: started with the member's
 * roles on the direct billing button ("roles", JSON); its rows (DirectBillingCompeleteAdapter) cast
 * their context to it for what the member may see and do.
 */
public class DirectBillingCompeleteActivity extends ButtonRolesActivity {

    /**
     * Whether the rows show the customer: the member holds the "showCustomer" button role.
     */
    public boolean isShowCustomer() {
        return hasRole("showCustomer");
    }

    /**
     * Whether the rows show the price: the member holds the "showPrice" button role.
     */
    public boolean isShowPrice() {
        return hasRole("showPrice");
    }

    /**
     * Whether an order may be modified: the member holds the "modifyOrder" button role.
     */
    public boolean isShowModify() {
        return hasRole("modifyOrder");
    }

    /**
     * Whether an order may be cancelled: the member holds the "cancelOrder" button role.
     */
    public boolean isShowCancel() {
        return hasRole("cancelOrder");
    }
}
