package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * The stock overview, which is not among the app's files: only started.
 */
public class StockActivity extends Activity {
}
