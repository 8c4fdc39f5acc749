/*
 * Starts the batch code editor the way its callers do: with `parentPosition`, `position`, `type`
 * and a product line as JSON under `entity`, then checks the totals and the result it hands back.
 * The first test raises every label through the menu's batch edit and saves, then reads the
 * returned entity and the echoed positions. The second test shows that the settle total changes
 * only when a row's edit popup confirms and posts its number under the `update_total` EventBus
 * tag. An empty string posted under that same tag leaves the total unchanged.
 */
package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.DirectBillingOrderEntity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

/** A product line's codes edited in batch and handed back as its callers start the screen. */
@RunWith(RobolectricTestRunner.class)
public class MultipleEditCodeActivityTest {

    /**
     * Two code rows. The values 40 + 38.5 give the out total of 78.5 米, the labels 43.7 + 42.1
     * give 85.8 码, and the settle numbers 43.7 + 42 give 85.7 码. Each row has a total of 1, so the
     * screens show "2条".
     */
    private static final String PRODUCT = "{\"productId\":1,\"productName\":\"全棉府绸\",\"productColorId\":11,\"productColorName\":\"本白\","
            + "\"unitBefore\":\"米\",\"unitName\":\"码\",\"itemList\":[{\"value\":\"40\",\"labelNumber\":\"43.7\",\"settleNumber\":\"43.7\",\"total\":1},"
            + "{\"value\":\"38.5\",\"labelNumber\":\"42.1\",\"settleNumber\":\"42\",\"total\":1}]}";

    @Test
    public void aBatchLabelEditIsSavedBackWithTheRowPositions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleEditCodeActivity.class)
                .putExtra("parentPosition", 0).putExtra("position", 1).putExtra("type", 0).putExtra("entity", PRODUCT);
        MultipleEditCodeActivity screen = Robolectric.buildActivity(MultipleEditCodeActivity.class, intent).setup().get();
        TextView label = screen.findViewById(R.id.tv_label_number);
        // The out field sums the row values in `unitBefore` and shows the count of rows after it.
        assertEquals("78.5 (2条/米)", ((TextView) screen.findViewById(R.id.tv_out_number)).getText().toString());
        assertEquals("85.8 (2条/码)", label.getText().toString());

        screen.findViewById(R.id.iv_more).performClick();
        AppHost.find(AppHost.latestPopup(), "批量修改标签数").performClick();
        View edit = AppHost.latestPopup();
        // In the batch label popup, the plus button adds 1 to each row's label: 43.7→44.7 and
        // 42.1→43.1, so the total goes from 85.8 to 87.8.
        edit.findViewById(R.id.iv_plus).performClick();
        // Idling lets the plus handler update the popup before confirm reads it.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("87.8 (2条/码)", label.getText().toString());
        // The settle numbers follow the new labels (44.7 + 43.1 = 87.8), even though row 1's
        // settle started at 42 rather than 42.1.
        assertEquals("87.8 (2条/码)", ((TextView) screen.findViewById(R.id.tv_settle_number)).getText().toString());

        screen.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving sets `RESULT_OK` with the edited line serialised back into the `entity` extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        DirectBillingOrderEntity.ProductListBean saved = JsonUtils.fromJson(result.getStringExtra("entity"), DirectBillingOrderEntity.ProductListBean.class);
        assertEquals("87.8", saved.getNumber());
        assertEquals(2, saved.getTotal());
        // Row 1's settle number is now its raised label, 43.1.
        assertEquals("43.1", saved.getItemList().get(1).getSettleNumber());
        // `position` and `parentPosition` are echoed back unchanged, so the caller can tell which
        // line the edit belongs to.
        assertEquals(1, result.getIntExtra("position", -1));
        assertEquals(0, result.getIntExtra("parentPosition", -1));
    }

    @Test
    public void aRowEditReachesTheTotalsByTheBusAndOtherPostsDoNot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleEditCodeActivity.class)
                .putExtra("parentPosition", 0).putExtra("position", 1).putExtra("type", 0).putExtra("entity", PRODUCT);
        MultipleEditCodeActivity screen = Robolectric.buildActivity(MultipleEditCodeActivity.class, intent).setup().get();
        TextView settle = screen.findViewById(R.id.tv_settle_number);
        // 43.7 + 42 = 85.7 before any edit.
        assertEquals("85.7 (2条/码)", settle.getText().toString());

        // The billing screens post "" under the same tag: it is not for this screen's int.
        EventBus.getDefault().post("", "update_total");
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        // Tapping the first row's settle quantity opens that row's own edit popup.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_settle_quantity).performClick();
        View edit = AppHost.latestPopup();
        edit.findViewById(R.id.iv_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing plus inside the popup does not touch the screen total until the popup is
        // confirmed.
        assertEquals("85.7 (2条/码)", settle.getText().toString());

        // The row's own post of its int updates the settle total.
        edit.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On confirm, row 0's settle goes from 43.7 to 44.7, so the total becomes 44.7 + 42 =
        // 86.7.
        assertEquals("86.7 (2条/码)", settle.getText().toString());
    }
}
