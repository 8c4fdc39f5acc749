package com.project.buxiaosheng.View.activity.finance;

import android.app.Activity;

/**
 * The detail of an income under approval, which is not among the app's files: only started, with
 * the income ("id"), its type ("type") and the approval ("approvalId").
 */
public class ReceiptDetailActivity extends Activity {
}
