package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The detail of an advance order, which is not among the app's files: its colour rows
 * (VirtualOrderCodeDetailAdapter) cast their context to it for the price flag.
 */
public class VirtualOrderDetailActivity extends ButtonRolesActivity {

    /**
     * Whether the rows' prices show: the member holds the "showPrice" button role.
     */
    public boolean isPriceVisible() {
        return hasRole("showPrice");
    }
}
