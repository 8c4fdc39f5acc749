package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The customer's delivery addresses, which are not among the app's files: only started, to pick
 * one ("select" true, "customerId"); the caller reads the picked address's "id" from the result.
 */
public class DeliveryAddressManageActivity extends Activity {
}
