/*
 * Opens the stock detail screen with a stockId extra under a signed-in session, and checks what it
 * shows for a seeded stock, for a zero id and for an unknown one. A zero id is refused on the
 * screen itself with a toast and no request. An unknown id goes to the server and ends with the
 * server's message.
 */
package com.project.buxiaosheng.View.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaleStockDetailActivityTest {

    @Test
    public void showsTheStockItemWithItsOriginalQuantityAndBackCloses() throws Exception {
        AppHost.signIn("admin", "123456");
        SaleStockDetailActivity screen = open(1);
        TextView number = screen.findViewById(R.id.tv_number);
        // The number field fills once the stock has loaded, so its length marks the end of the
        // asynchronous load.
        assertTrue(AppHost.idleUntil(() -> number.length() > 0));

        List<String> texts = AppHost.texts(screen);
        // Seeded stock 1: 320.5 in stock and 20 held back, so 340.5 came in.
        for (String[] labelled : new String[][]{{"批号", "B240301"}, {"条数", "8"}, {"数量", "320.5"}, {"原始数量", "340.5"}, {"疵点数", "3"}}) {
            // Each value follows its label in the screen's texts, so the label's index plus one
            // finds it.
            assertEquals(labelled[1], texts.get(texts.indexOf(labelled[0]) + 1));
        }
        assertEquals("存货详情", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // Idled after the tap as on a device: the binding takes taps again only once its frame has run.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(AppHost.idleUntil(screen::isFinishing));
    }

    @Test
    public void aZeroIdAsksNothingAndAnUnknownIdShowsTheServersMessage() throws Exception {
        AppHost.signIn("admin", "123456");
        SaleStockDetailActivity zero = open(0);
        // The refusal happens while the screen is being set up, so its toast is already there
        // without idling.
        assertEquals("库存id有误", ShadowToast.getTextOfLatestToast());
        // No request: the loading dialog never opened and the fields stay empty.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((TextView) zero.findViewById(R.id.tv_number)).length());

        open(99);
        // The wait is on the exact message, because the toast left by the zero id would already
        // satisfy a plain non-null check.
        assertTrue(AppHost.idleUntil(() -> "库存不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static SaleStockDetailActivity open(int stockId) {
        // The id goes in as an int extra under the key stockId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleStockDetailActivity.class).putExtra("stockId", stockId);
        return Robolectric.buildActivity(SaleStockDetailActivity.class, intent).setup().get();
    }
}
