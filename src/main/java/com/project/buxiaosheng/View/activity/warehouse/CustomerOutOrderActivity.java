package com.project.buxiaosheng.View.activity.warehouse;

import com.project.buxiaosheng.Base.ButtonRolesActivity;

/**
 * The list of orders shipped to customers and waiting for their bills, which is not among the app's
 * files: the push of an assigned order opens it, and its rows (CustomerOutOrderAdapter) cast their
 * context to it for what the member may see and do.
 */
public class CustomerOutOrderActivity extends ButtonRolesActivity {

    /**
     * Whether the rows show the customer: the member holds the "showCustomer" button role.
     */
    public boolean isShowCustomer() {
        return hasRole("showCustomer");
    }

    /**
     * Whether an assignment may be revoked: the member holds the "revokeAssign" button role.
     */
    public boolean canRevokeAssign() {
        return hasRole("revokeAssign");
    }

    /**
     * Whether an assignment's detail may be opened: the member holds the "assignDetail" button role.
     */
    public boolean canViewAssignDetail() {
        return hasRole("assignDetail");
    }

    /**
     * Whether an order may be billed: the member holds the "custoOrder" button role, the one
     * CustomerBillingActivity opens its bill with.
     */
    public boolean canOpenOrder() {
        return hasRole("custoOrder");
    }
}
