package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The order tracking, which is not among the app's files: only started, by a push (type 1).
 */
public class OrderTrackActivity extends Activity {
}
