package com.project.buxiaosheng.View.activity.sales;

import android.app.Activity;

/**
 * The sales statistics of one colour of a product. The app's files only start it (from the colour
 * analysis, with the colour and its filters as extras), so it is the bare screen.
 */
public class SalesStatisticalActivity extends Activity {
}
