package com.project.buxiaosheng.View.activity.finance;

import android.app.Activity;

/**
 * The detail of a payment under approval, which is not among the app's files: only started, with
 * the payment ("id") and the approval ("approvalId").
 */
public class ReceiptOrderDetailActivity extends Activity {
}
