/*
 * Drives the product analysis screen under Robolectric and checks what the signed-in role and the
 * server's answer put into its pager. The screen is opened either from the main launcher list or
 * directly with a button id extra. Every test signs in through AppHost before building the screen,
 * because the pages depend on that account's roles. open() replaces the shared screen field, and
 * tap() lets the main looper settle on both sides of a click. The pager's adapter is set only once
 * the server answers, so the assertions first wait for it with idleUntil.
 */
package com.project.buxiaosheng.View.activity.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.MainActivity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.View.adapter.CommonPagerAdapter;
import com.project.buxiaosheng.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The seed's button 60 carries productAnalysis and grossMargin; "sales" lacks grossMargin, button 25 has neither. */
@RunWith(RobolectricTestRunner.class)
public class ProductAnalysisActivityTest {

    /**
     * The screen under test; each open or launcher start replaces it, so assertions after a second
     * open see only the newest screen.
     */
    private ProductAnalysisActivity screen;

    private void open(int buttonId) {
        // The id extra names the seed button whose roles decide the pages, as listed in the class
        // note.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAnalysisActivity.class).putExtra("id", buttonId);
        screen = Robolectric.buildActivity(ProductAnalysisActivity.class, intent).setup().get();
    }

    @Test
    public void theLauncherOpensFourPeriodsWhoseTabsAndPagesFollowEachOther() throws Exception {
        AppHost.signIn("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = main.findViewById(R.id.lv_screens);
        int entry = 0;
        // Finds the launcher entry by its label, so the test does not depend on where 产品分析 sits in
        // the list.
        while (!"产品分析".equals(entries.getAdapter().getItem(entry))) {
            entry++;
        }
        // Copied into a final local because the lambda below may capture only effectively final
        // variables.
        final int position = entry;
        tap(() -> entries.performItemClick(null, position, 0));
        // Under Robolectric the launcher only records the intent it started; building the screen
        // from that intent checks the extras the launcher really passes.
        screen = Robolectric.buildActivity(ProductAnalysisActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.vpPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null));
        // The title followed by the four period tab labels, in view order.
        assertEquals("[产品分析, 本日, 本月, 季度, 全年]", AppHost.texts(screen).toString());
        assertEquals(4, pager.getAdapter().getCount());
        // The last page (全年) carries grossMargin true because admin holds that role on button 60.
        assertTrue(((CommonPagerAdapter) pager.getAdapter()).getItem(3).getArguments().getBoolean("grossMargin"));

        ViewGroup tabs = screen.findViewById(R.id.tabLayout);
        // Tapping the third tab must move the pager to index 2, so tab positions and page
        // positions match.
        tap(tabs.getChildAt(2)::performClick);
        assertEquals(2, pager.getCurrentItem());
        // The other direction: moving the pager must recolour the tabs, giving the selected one
        // the blue and leaving the unselected ones the same colour.
        pager.setCurrentItem(1);
        assertEquals(Color.rgb(0x21, 0x6E, 0xD9), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(), ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

        tap(screen.findViewById(R.id.ivBack)::performClick);
        assertTrue(screen.isFinishing());
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    private static void tap(Runnable tap) {
        // Idling before the click keeps it out of the previous tap's frame; idling after lets its
        // effects land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRolesDecideThePagesAndTheirMargin() throws Exception {
        // sales reaches button 60's pages but lacks grossMargin, so even page 0 is built with it
        // false.
        AppHost.signIn("sales", "123456");
        open(60);
        ViewPager pager = screen.findViewById(R.id.vpPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null));
        assertFalse(((CommonPagerAdapter) pager.getAdapter()).getItem(0).getArguments().getBoolean("grossMargin"));

        // Button 25 carries neither role, so no pager adapter is ever set and only the title text
        // remains.
        open(25);
        ViewPager empty = screen.findViewById(R.id.vpPager);
        // The condition never holds, so the wait runs its full length and any late server answer
        // would have arrived before the null check.
        AppHost.idleUntil(() -> false);
        assertNull(empty.getAdapter());
        assertEquals("[产品分析]", AppHost.texts(screen).toString());
    }

    @Test
    public void anUnreachableServerIsToldAndLeavesThePagerEmpty() throws Exception {
        AppHost.signIn("admin", "123456");
        // Points the client at a loopback port where the connection cannot be made, so the load
        // fails and the screen shows its network-failure toast.
        ApiClient.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        open(60);
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // After the failure the adapter stays unset rather than becoming an empty one.
        assertNull(((ViewPager) screen.findViewById(R.id.vpPager)).getAdapter());
    }
}
