package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * A factory's charge-back (return) order, which is not among the app's files: only started, by
 * the factory return approvals with "isApproval", the order's "id" and the "approvalId".
 */
public class FactoryChargeBackActivity extends Activity {
}
