package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The code (label) detail of a customer's bill, which is not among the app's files: its colour rows
 * (CustomerBillingCodeColorAdapter) cast their context to it for the price flag.
 */
public class CustomerBillingCodeDetailActivity extends ButtonRolesActivity {

    /**
     * Whether prices and amounts show: the member holds the "showPrice" button role.
     */
    public boolean isShowPrice() {
        return hasRole("showPrice");
    }
}
