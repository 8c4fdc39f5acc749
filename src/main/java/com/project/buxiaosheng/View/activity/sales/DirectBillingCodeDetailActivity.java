package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The code (label) detail of a direct bill, which is not among the app's files: its colour rows
 * (DirectBillingCodeColorAdapter) cast their context to it for the price flag.
 */
public class DirectBillingCodeDetailActivity extends ButtonRolesActivity {

    /**
     * Whether prices and amounts show: the member holds the "showPrice" button role.
     */
    public boolean isShowPrice() {
        return hasRole("showPrice");
    }
}
