package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * The procurement progress, which is not among the app's files: only started, by a push (type 2).
 */
public class ProcurementProcessActivity extends Activity {
}
