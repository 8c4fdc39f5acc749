/*
 * Builds a SwipeEditeLayout holding a content view and a 200-pixel-wide button inside a 600 by 80
 * parent. It feeds the layout synthetic touch events and advances the main looper so that any
 * posted scroll animation finishes. It then checks scrollX after a drag and after a tap, and the
 * order in which the OnSlideListener callbacks arrive.
 */
package com.project.buxiaosheng.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A row slides open over its buttons when dragged past half of them, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class SwipeEditeLayoutTest {

    /**
     * Each event is stamped with the current uptime, a fixed y of 20 and no meta state. It is
     * recycled after dispatch because MotionEvent.obtain hands out pooled instances.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Under Robolectric's paused main looper, posted work runs only when the clock is advanced.
     * Idling 500 ms lets the row's scroll settle before scrollX is read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void dragOpensTheRowAndATapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeEditeLayout row = new SwipeEditeLayout(activity);
        row.addView(new TextView(activity));
        TextView delete = new TextView(activity);
        delete.setText("删除");
        delete.setWidth(200);
        row.addView(delete);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(row, new FrameLayout.LayoutParams(600, 80));
        activity.setContentView(parent);
        // The row is measured and laid out explicitly so that the button has its 200-pixel width
        // before any touch. That width is the open scroll distance asserted below.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 80);
        List<String> heard = new ArrayList<>();
        row.setOnSlide(new SwipeEditeLayout.OnSlideListener() {
            @Override
            public void onSlide(boolean open) {
                heard.add("slide " + open);
            }

            @Override
            public void onSlideStart() {
                heard.add("start");
            }

            @Override
            public void onClick() {
                heard.add("click");
            }
        });

        // The drag runs from x 500 to x 300, a 200-pixel leftward move. That is past half of the
        // button's 200 pixels, so after settling the row rests at scrollX 200 with the whole
        // button shown.
        touch(row, MotionEvent.ACTION_DOWN, 500);
        touch(row, MotionEvent.ACTION_MOVE, 450);
        touch(row, MotionEvent.ACTION_MOVE, 300);
        touch(row, MotionEvent.ACTION_UP, 300);
        settle();
        assertEquals(200, row.getScrollX());

        // A tap while the row is open scrolls it back to 0.
        touch(row, MotionEvent.ACTION_DOWN, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        settle();
        assertEquals(0, row.getScrollX());

        // The expected list holds one click and no "slide false". Across the closing tap and this
        // tap on the closed row, only a single click is reported, and closing by tap reports no
        // slide.
        touch(row, MotionEvent.ACTION_DOWN, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        assertEquals("[start, slide true, click]", heard.toString());
    }
}
