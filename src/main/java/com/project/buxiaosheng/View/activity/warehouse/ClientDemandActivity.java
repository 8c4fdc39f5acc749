package com.project.buxiaosheng.View.activity.warehouse;

import android.app.Activity;

/**
 * The customers' demands, which is not among the app's files: only started, by a push (type 0).
 */
public class ClientDemandActivity extends Activity {
}
