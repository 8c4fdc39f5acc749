package com.project.buxiaosheng.View.activity.distribution;

import android.app.Activity;

/**
 * The distribution (picking) lists, which are not among the app's files: only started, to import
 * one into a bill ("isImport" true, "customerId"); the caller reads the picked list as "productInfo"
 * (a DistributionEntity) and its "id" from the result.
 */
public class DistributionListActivity extends Activity {
}
