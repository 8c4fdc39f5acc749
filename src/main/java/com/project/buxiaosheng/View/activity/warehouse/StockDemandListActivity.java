package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * The stock demands, which is not among the app's files: only started, by a push (type 3).
 */
public class StockDemandListActivity extends Activity {
}
