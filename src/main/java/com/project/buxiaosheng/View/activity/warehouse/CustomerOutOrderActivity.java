package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * The customers' outbound orders, which is not among the app's files: only started, by a push (type 20).
 */
public class CustomerOutOrderActivity extends Activity {
}
