/*
 * Checks rows that swipe open to uncover buttons, and rows with editable fields, by dispatching
 * synthetic touch events on a plain activity's list. Unlike RowsHost, settle here advances the
 * main looper clock by 600 ms, so delayed work such as a scroll animation finishes before a check.
 * Tests that watch EventBus register this instance only around the action and unregister in
 * finally, so posts made while binding miss posted and a failing step cannot leave the subscriber
 * registered. AppHost.server is started before each test.
 */
package com.project.buxiaosheng.View.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.buxiaosheng.AppHost;
import com.project.buxiaosheng.Entity.DeliveryAddressEntity;
import com.project.buxiaosheng.Entity.FactoryChargebackEntity;
import com.project.buxiaosheng.Entity.PricingPlanningEntity.MaterielJsonBean.FactoryJsonBeanX.FactoryMaterielJsonBean;
import com.project.buxiaosheng.Entity.ProductCustomerListEntity;
import com.project.buxiaosheng.Entity.VirtualOrderEntity;
import com.project.buxiaosheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editable and swipeable rows of adapters, in a list as their screens hold them. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRowsTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * The tags of EventBus posts, in arrival order, while this instance is registered.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * Private subscribers are found when this instance is registered, matched by tag; the String
     * payload is ignored and only the arrival of the tag is recorded.
     */
    @Subscriber(tag = "update_total")
    private void onTotal(String s) {
        posted.add("total");
    }

    @Subscriber(tag = "update_price")
    private void onPrice(String s) {
        posted.add("price");
    }

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * idleFor moves the looper clock forward as well as running due tasks, so work posted with a
     * delay of up to 600 ms also runs.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * A single-pointer event at y = 20 with down time and event time both now; MotionEvent.obtain
     * draws from a pool, so the event is recycled after dispatch.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Presses 20 px in from the right edge, moves left in six 60 px steps and lifts 360 px left of
     * the start; this sweep is what the tests below treat as a swipe that opens a row.
     */
    private static void drag(View row) {
        float x = row.getWidth() - 20;
        touch(row, MotionEvent.ACTION_DOWN, x);
        for (int i = 1; i <= 6; i++) {
            touch(row, MotionEvent.ACTION_MOVE, x - i * 60);
        }
        touch(row, MotionEvent.ACTION_UP, x - 360);
        settle();
    }

    /**
     * number is total times ten and price is "2", so line("乙", 2) has number "20"; the tests read
     * total back to see which lines remain.
     */
    private static VirtualOrderEntity line(String name, int total) {
        VirtualOrderEntity line = new VirtualOrderEntity();
        line.setProductName(name);
        line.setNumber(String.valueOf(total * 10));
        line.setPrice("2");
        line.setTotal(total);
        return line;
    }

    @Test
    public void virtualOrderRowSwipesOpenDeletesAndPostsTheTotals() {
        List<VirtualOrderEntity> lines = new ArrayList<>(Arrays.asList(line("甲", 1), line("乙", 2), line("丙", 3)));
        VirtualOrderAdapter adapter = new VirtualOrderAdapter(R.layout.item_virtual_order, lines, list);
        adapter.bindToRecyclerView(list);
        settle();
        EventBus.getDefault().register(this);
        try {
            View row = list.getChildAt(0);
            drag(row);
            // A fully opened row has scrolled by exactly the delete button's width.
            assertEquals(row.findViewById(R.id.tv_delete).getWidth(), row.getScrollX());
            row.findViewById(R.id.tv_delete).performClick();
            settle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The delete posts update_total and then update_price; only the first two posts are
        // compared.
        assertEquals(Arrays.asList("total", "price"), posted.subList(0, 2));
        // The first line is gone, so the others move up: position 0 now holds the line with total
        // 2, and its rebound field shows "2".
        assertEquals(2, lines.size());
        assertEquals(2, lines.get(0).getTotal());
        assertEquals(3, lines.get(1).getTotal());
        assertEquals("2", ((EditText) list.getChildAt(0).findViewById(R.id.et_totalnum)).getText().toString());
    }

    /**
     * Down and up at one point with no move in between: on an open row this closes it, as
     * keepsOneRowOpen checks.
     */
    private static void tap(View row) {
        touch(row, MotionEvent.ACTION_DOWN, 10);
        touch(row, MotionEvent.ACTION_UP, 10);
        settle();
    }

    /** A drag opens a row and keeps it open, again after a tap closed it; opening another closes the first. */
    private void keepsOneRowOpen(BaseQuickAdapter<?, ?> adapter) {
        adapter.bindToRecyclerView(list);
        settle();
        // The check needs at least two bound rows, so each adapter passed in gets two or more
        // items.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        drag(first);
        assertTrue(first.getScrollX() > 0);
        tap(first);
        assertEquals(0, first.getScrollX());
        drag(first);
        assertTrue(first.getScrollX() > 0);
        // Opening the second row scrolls the first back to 0, so at most one row stays open in the
        // adapter.
        drag(second);
        assertTrue(second.getScrollX() > 0);
        assertEquals(0, first.getScrollX());
    }

    @Test
    public void swipeRowsKeepOneOpenAndTheirButtonsReportTheirItem() {
        List<String> heard = new ArrayList<>();
        List<ProductCustomerListEntity> pairs = new ArrayList<>();
        List<DeliveryAddressEntity> addresses = new ArrayList<>();
        // Pairs get ids 11 and 12, addresses 21 and 22; only the second address has defaultType 1.
        for (int i = 1; i <= 2; i++) {
            ProductCustomerListEntity pair = new ProductCustomerListEntity();
            pair.setId(10 + i);
            pairs.add(pair);
            DeliveryAddressEntity address = new DeliveryAddressEntity();
            address.setId(20 + i);
            address.setDefaultType(i - 1);
            addresses.add(address);
        }
        CustomerNameListAdapter names = new CustomerNameListAdapter(pairs);
        names.setOnItemDeleteClickListener(id -> heard.add("delete " + id));
        keepsOneRowOpen(names);
        // keepsOneRowOpen ends with row 1 open; its delete button hands on that item's id, 12.
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();

        DeliveryAddressAdapter delivery = new DeliveryAddressAdapter(addresses);
        delivery.setOnEditClickListener(id -> heard.add("edit " + id));
        keepsOneRowOpen(delivery);
        list.getChildAt(1).findViewById(R.id.ll_edit).performClick();
        // The default label shows only on the address with defaultType 1.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_default).getVisibility());

        List<FactoryChargebackEntity.ItemListBean> picks = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FactoryChargebackEntity.ItemListBean pick = new FactoryChargebackEntity.ItemListBean();
            pick.setValue(String.valueOf(10 * i));
            picks.add(pick);
        }
        FactoryChargeBackChildAdapter child = new FactoryChargeBackChildAdapter(R.layout.item_factory_return_detail_child, picks);
        child.setOnNumChangeListener(() -> heard.add("picks " + picks.size()));
        keepsOneRowOpen(child);
        // Deleting row 0 drops the pick with value "10", so the change listener sees two picks and
        // the first pick is now "20".
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals(Arrays.asList("delete 12", "edit 22", "picks 2"), heard.subList(0, 3));
        assertEquals("20", picks.get(0).getValue());
    }

    private static FactoryMaterielJsonBean material(String unitBefore, String planned) {
        FactoryMaterielJsonBean material = new FactoryMaterielJsonBean();
        material.setUnitBefore(unitBefore);
        material.setPlanned(planned);
        return material;
    }

    /**
     * With "米" as the adapter's unit, the yards row converts at 0.9144, and 50 / 0.9144 =
     * 54.68066…, kept to four places as "54.6807".
     */
    @Test
    public void aPlanningMaterialKeepsItsOwnConversionWhenTheRowAboveIsDeleted() {
        FactoryMaterielJsonBean yards = material("码", "50");
        List<FactoryMaterielJsonBean> materials = new ArrayList<>(Arrays.asList(material("米", "100"), yards));
        PlanningMaterialInfoChildrenAdapter adapter = new PlanningMaterialInfoChildrenAdapter(materials, "米");
        adapter.bindToRecyclerView(list);
        settle();
        assertTrue(yards.isConversion());
        assertEquals("0.9144", yards.getRateValue());
        assertEquals("54.6807", yards.getPlannedBefore());

        // Deleting the row above must not move its conversion onto the yards line; the yards row's
        // count label becomes "投产物料1" as it moves to the first position.
        list.getChildAt(0).findViewById(R.id.ll_item_material_child_del).performClick();
        settle();
        assertEquals(Arrays.asList(yards), materials);
        assertTrue(yards.isConversion());
        assertEquals("50", yards.getPlanned());
        assertEquals("0.9144", yards.getRateValue());
        assertEquals("54.6807", yards.getPlannedBefore());
        assertEquals("投产物料1", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_item_material_child_count)).getText().toString());
    }

    @Test
    public void aVirtualOrderRowBoundAgainHearsATypedTotalOnceForItsOwnLine() {
        List<VirtualOrderEntity> lines = new ArrayList<>(Arrays.asList(line("甲", 1), line("乙", 2)));
        VirtualOrderAdapter adapter = new VirtualOrderAdapter(R.layout.item_virtual_order, lines, list);
        adapter.bindToRecyclerView(list);
        settle();
        // Two extra rebinds before typing: one typed value should still give one post and touch
        // only its own line.
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            settle();
        }
        EventBus.getDefault().register(this);
        try {
            ((EditText) list.getChildAt(0).findViewById(R.id.et_totalnum)).setText("5");
            settle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList("total"), posted);
        assertEquals(5, lines.get(0).getTotal());
        assertEquals(2, lines.get(1).getTotal());
    }
}
