package com.project.buxiaosheng.View.activity.schedule;

import android.app.Activity;
import android.os.Bundle;

/**
 * The production schedule, which is not among the app's files: only started, by a push (type 12),
 * with "activityType" (0 for role types 1 and 2, 1 for the others), and told to refreshData().
 */
public class ProductionScheduleActivity extends Activity {

    private int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshData();
    }

    /**
     * Reloads what the screen shows, which here is only the schedule kind its extras give.
     */
    public void refreshData() {
        activityType = getIntent().getIntExtra("activityType", 1);
    }
}
