package com.project.buxiaosheng.View.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaleStockDetailActivityTest {

    @Test
    public void showsTheStockItemWithItsOriginalQuantityAndBackCloses() throws Exception {
        AppHost.signIn("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleStockDetailActivity.class).putExtra("stockId", 1);
        SaleStockDetailActivity screen = Robolectric.buildActivity(SaleStockDetailActivity.class, intent).setup().get();
        TextView number = screen.findViewById(R.id.tv_number);
        assertTrue(AppHost.idleUntil(() -> number.length() > 0));

        List<String> texts = AppHost.texts(screen);
        // Seeded stock 1: 320.5 in stock and 20 held back, so 340.5 came in.
        for (String[] labelled : new String[][]{{"批号", "B240301"}, {"条数", "8"}, {"数量", "320.5"}, {"原始数量", "340.5"}, {"疵点数", "3"}}) {
            assertEquals(labelled[1], texts.get(texts.indexOf(labelled[0]) + 1));
        }
        assertEquals("存货详情", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
