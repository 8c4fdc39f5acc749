package com.project.buxiaosheng.View.activity.warehouse;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The detail of a customer's bill in the warehouse, which is not among the app's files: its product
 * rows (CustomerBillingDetailAdapter) cast their context to it for the price flag.
 */
public class CustomerBillingDetailActivity extends ButtonRolesActivity {

    /**
     * Whether prices and amounts show: the member holds the "showPrice" button role.
     */
    public boolean isShowPrice() {
        return hasRole("showPrice");
    }
}
