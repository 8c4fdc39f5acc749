package com.project.buxiaosheng.View.activity.sales;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The list of advance orders, which is not among the app's files: started with the member's roles
 * on the advance order button ("roles", JSON); its rows (SimpleNeedAdapter) cast their context to
 * it and call its role flags.
 */
public class VirtualOrderListActivity extends ButtonRolesActivity {

    /**
     * Whether an order may be cancelled: the member holds the "cancelOrder" button role.
     */
    public boolean canCancelOrder() {
        return hasRole("cancelOrder");
    }

    /**
     * Whether the rows' return tag shows: the member holds the "returnOrder" button role.
     */
    public boolean showsReturnTag() {
        return hasRole("returnOrder");
    }

    /**
     * Whether an order may be modified: the member holds the "modifyOrder" button role.
     */
    public boolean canModifyOrder() {
        return hasRole("modifyOrder");
    }

    /**
     * Whether the rows' deposit tag shows: the member holds the "deposit" button role.
     */
    public boolean showsDepositTag() {
        return hasRole("deposit");
    }
}
