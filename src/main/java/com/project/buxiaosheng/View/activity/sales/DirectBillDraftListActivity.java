package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The list of direct-billing drafts, which is not among the app's files: only started, with the
 * member's roles on the direct billing button ("roles", JSON), and closed once a draft is billed.
 */
public class DirectBillDraftListActivity extends Activity {
}
