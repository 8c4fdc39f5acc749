package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The list of direct-billing orders, which is not among the app's files: only started, with the
 * member's roles on the direct billing button ("roles", JSON).
 */
public class DirectBillingCompeleteActivity extends Activity {
}
