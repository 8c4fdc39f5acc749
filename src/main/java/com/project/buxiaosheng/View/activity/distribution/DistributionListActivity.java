package com.project.buxiaosheng.View.activity.distribution;

import android.app.Activity;

/**
 * The list of distribution (配货) orders, which is not among the app's files: only started by the
 * billing screens to import one ("isImport", "customerId"); the pick comes back as "productInfo"
 * (a DistributionEntity) and its "id".
 */
public class DistributionListActivity extends Activity {
}
