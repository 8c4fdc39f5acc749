package com.project.buxiaosheng.View.activity.salesprogress;

import android.app.Activity;

/**
 * The progress of one sales order, which is not among the app's files: only started, by a push
 * (type 19), with the order ("orderId") and its kind ("saleOrderType").
 */
public class SalesProgressDetailActivity extends Activity {
}
