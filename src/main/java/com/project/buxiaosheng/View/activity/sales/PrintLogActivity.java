package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The print log of an order, which is not among the app's files: only started, by the order lists
 * with the log's "type" (0 the sale order, 1 the warehouse order), the int "orderId" and "orderNo".
 */
public class PrintLogActivity extends Activity {
}
