package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The detail of a direct bill, which is not among the app's files: its product rows
 * (DirectBillingDetailAdapter) cast their context to it for the price flag.
 */
public class DirectBillingDetailActivity extends ButtonRolesActivity {

    /**
     * Whether prices and amounts show: the member holds the "showPrice" button role.
     */
    public boolean isShowPrice() {
        return hasRole("showPrice");
    }
}
