package com.project.buxiaosheng.View.activity.setting;

import android.app.Activity;

/**
 * The new product form, which is not among the app's files: only started (its result is not read).
 */
public class AddProductActivity extends Activity {
}
