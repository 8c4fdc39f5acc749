package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The detail of an electronic order's receipt, which is not among the app's files: only started,
 * with the income ("id", an int).
 */
public class ElectronicOrderReceiveDetailActivity extends Activity {
}
