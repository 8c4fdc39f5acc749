/*
 * Drives the history-price screen under Robolectric and checks what it shows. Each test picks a
 * product, a colour and sometimes a customer from the popup panels that those fields open. It then
 * waits for the highest and lowest price fields and for the result list to change. The shared
 * `screen` is built fresh by `open` before every test. `pick` relies on `tap` having idled the
 * main looper, so that the popup exists before its list is read. Between them, the tests cover
 * paging through a footer row, the fact that changing the product alone sends no query, and
 * narrowing by customer and by search.
 */
package com.project.buxiaosheng.View.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * History prices of the seeded sales of 涤纶雪纺 墨绿: sixteen orders, 10.60 the highest and 9.20
 * (the oldest, 华美服饰) the lowest; 华美服饰 paid 9.20 to 9.90, and the search (a customer's name)
 * "锦程" finds none of theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPriceActivityTest {

    /**
     * Rebuilt before each test by `open`, so no selection carries over between tests.
     */
    private HistoryPriceActivity screen;

    @Before
    public void open() throws Exception {
        // Sign-in has to come before `setup()`, because `setup()` runs the activity through
        // create, start and resume, and those may already issue requests.
        AppHost.signIn("admin", "123456");
        screen = Robolectric.buildActivity(HistoryPriceActivity.class).setup().get();
    }

    @Test
    public void aColourRunsTheQueryAndTheListPagesOnScroll() throws Exception {
        pick(R.id.tv_product, "涤纶雪纺");
        pick(R.id.tv_color, "墨绿");
        // `idleUntil` keeps polling the main looper until the condition holds; "10.6 9.2" is the
        // highest price followed by the lowest, as `prices()` joins them.
        assertTrue(AppHost.idleUntil(() -> prices().equals("10.6 9.2")));
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The adapter also counts one footer row, so 16 items means fifteen order rows on the
        // first page.
        assertEquals(15, list.getAdapter().getItemCount() - 1);

        // The footer row below the fifteen asks for page 2 (the last order), then page 3 (none).
        list.scrollToPosition(15);
        // Scrolling to the footer at position 15 loads page 2, which holds one order: 15 + 1 +
        // footer = 17.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 17));
        list.scrollToPosition(16);
        // The footer has moved to position 16; scrolling to it asks for page 3, which is empty, so
        // the footer turns into the end text.
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("没有更多了")));
        List<String> texts = AppHost.texts(screen);
        // The three texts just before the end text belong to the last row: customer, price per
        // metre and date, i.e. the oldest and cheapest order.
        int end = texts.indexOf("没有更多了");
        assertEquals("[华美服饰, 9.2/米, 2024-06-01]", texts.subList(end - 3, end).toString());
    }

    @Test
    public void anotherProductAsksNothingUntilItsColourIsPicked() throws Exception {
        pick(R.id.tv_product, "涤纶雪纺");
        pick(R.id.tv_color, "墨绿");
        assertTrue(AppHost.idleUntil(() -> prices().equals("10.6 9.2")));
        // A new product is picked but no colour, so the screen has nothing complete to query.
        pick(R.id.tv_product, "全棉府绸");
        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.scrollToPosition(15);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(screen).contains("没有更多了")));
        // The result of this wait is ignored on purpose: it gives any stray query time to change
        // the prices, and the next line checks that none did.
        AppHost.idleUntil(() -> !prices().equals("10.6 9.2"));
        assertEquals("10.6 9.2", prices());
    }

    @Test
    public void theCustomerInTheExtraPanelAndTheSearchNarrowTheQuery() throws Exception {
        tap(R.id.tv_color);
        // Picking a colour before any product only shows a toast.
        assertEquals("请选择品名", ShadowToast.getTextOfLatestToast());
        pick(R.id.tv_product, "涤纶雪纺");

        View panel = screen.findViewById(R.id.expend_view);
        tap(R.id.ll_expend);
        // `ll_expend` toggles the extra panel, and its label switches to "隐藏信息" while the panel is
        // shown.
        assertTrue(panel.isShown() && AppHost.texts(screen).contains("隐藏信息"));
        pick(R.id.tv_customer, "华美服饰");
        // A customer alone does not run the query, because a colour is still required.
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        pick(R.id.tv_color, "墨绿");
        // With the customer filter on, the range narrows from 10.6 to 9.9 for the highest price,
        // while the lowest stays 9.2.
        assertTrue(AppHost.idleUntil(() -> prices().equals("9.9 9.2")));

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("锦程");
        // Calling `onEditorAction` with `IME_ACTION_SEARCH` stands for the keyboard's search key,
        // which sends the typed name with the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // When nothing matches, both price fields show 0.
        assertTrue(AppHost.idleUntil(() -> prices().equals("0 0")));
        tap(R.id.ll_expend);
        assertTrue(!panel.isShown() && AppHost.texts(screen).contains("扩展信息"));
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private void tap(int view) {
        // Idling before the click lets the previous tap's posted work finish first.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(view).performClick();
        // Idling again lets click handlers and any popup they open settle before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String prices() {
        // Returns "highest lowest" separated by one space, which is the form every assertion
        // compares against.
        return ((TextView) screen.findViewById(R.id.tv_max_price)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tv_min_price)).getText();
    }

    /** Taps the field, then the option in the side panel it opens once the panel lists it. */
    private void pick(int field, String option) throws Exception {
        tap(field);
        // The option list is the `rv_list` inside the most recent popup window, so it must be
        // looked up after `tap` has opened that popup.
        ViewGroup options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        // The poll retries because the options may arrive from the server after the popup opens.
        assertTrue(AppHost.idleUntil(() -> {
            for (int i = 0; i < options.getChildCount(); i++) {
                if (option.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                    // `performClick` returns true only when a click listener handled it, so the
                    // wait ends only on a click that actually landed.
                    return options.getChildAt(i).performClick();
                }
            }
            // Returning false keeps `idleUntil` polling until the option row has been laid out.
            return false;
        }));
    }
}
