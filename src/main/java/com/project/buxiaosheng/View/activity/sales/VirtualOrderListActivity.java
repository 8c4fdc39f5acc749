package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The list of advance orders, which is not among the app's files: only started, with the member's
 * roles on the advance order button ("roles", JSON).
 */
public class VirtualOrderListActivity extends Activity {
}
