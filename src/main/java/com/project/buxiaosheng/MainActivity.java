package com.project.buxiaosheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.project.buxiaosheng.View.activity.analysis.ProductAnalysisActivity;
import com.project.buxiaosheng.View.activity.finance.ApprovalActivity;
import com.project.buxiaosheng.View.activity.sales.DirectBillingActivity;
import com.project.buxiaosheng.View.activity.sales.HistoryPriceActivity;
import com.project.buxiaosheng.View.activity.sales.VirtualOrderActivity;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.signin.SignInActivity;

/**
 * The launcher: signs in first while nobody is signed in, lists the screens that open without
 * another screen's data and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity {

    /** Title and screen of each entry, then the menu button id the screen reads from extra "id", if any. */
    static final Object[][] SCREENS = {
            {"历史单价查询", HistoryPriceActivity.class},
            {"产品分析", ProductAnalysisActivity.class, 60},
            {"预先开单", VirtualOrderActivity.class},
            {"直接开单", DirectBillingActivity.class, 25},
            {"审批", ApprovalActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (UserManager.getInstance().getUserInfo(this) == null) {
            startActivity(new Intent(this, SignInActivity.class));
        }
        String[] titles = new String[SCREENS.length];
        for (int i = 0; i < SCREENS.length; i++) {
            titles[i] = (String) SCREENS[i][0];
        }
        ListView list = findViewById(R.id.lv_screens);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, (Class<?>) SCREENS[position][1]);
            if (SCREENS[position].length > 2) {
                intent.putExtra("id", (int) SCREENS[position][2]);
            }
            startActivity(intent);
        });
    }
}
