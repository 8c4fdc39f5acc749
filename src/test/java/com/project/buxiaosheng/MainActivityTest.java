package com.project.buxiaosheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.project.buxiaosheng.View.activity.sales.HistoryPriceActivity;
import com.project.buxiaosheng.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher asks for a sign-in first, then lists the screens and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signsInFirstThenOpensTheTappedScreen() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.signIn("admin", "123456");

        assertTrue(AppHost.texts(main).contains("历史单价查询"));
        ListView list = main.findViewById(R.id.lv_screens);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryPriceActivity.class.getName(), opened.getComponent().getClassName());
        HistoryPriceActivity screen = Robolectric.buildActivity(HistoryPriceActivity.class, opened).setup().get();
        assertEquals("历史单价查询", AppHost.texts(screen).get(0));
    }
}
