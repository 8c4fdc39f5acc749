package org.simple.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bus as the billing screens use it: "update_total" carries an int to MultipleEditCodeActivity
 * and a String to VirtualOrderActivity, and the approval fragments post from response callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Screen {
        final List<Object> received = new ArrayList<>();
        boolean onMainThread = true;

        @Subscriber(tag = "update_total")
        private void onTotal(int type) {
            received.add(type);
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Subscriber(tag = "update_price")
        private void onPrice(String type) {
            received.add("price" + type);
        }
    }

    @Test
    public void deliversByTagAndParameterTypeToRegisteredObjectsOnly() {
        Screen screen = new Screen();
        Screen closed = new Screen();
        EventBus.getDefault().register(screen);
        EventBus.getDefault().register(closed);
        EventBus.getDefault().unregister(closed);
        try {
            EventBus.getDefault().post(4, "update_total");
            EventBus.getDefault().post("", "update_total");
            EventBus.getDefault().post(5, "update_approval");
            EventBus.getDefault().post("", "update_price");
        } finally {
            EventBus.getDefault().unregister(screen);
        }
        EventBus.getDefault().post(6, "update_total");

        assertEquals(Arrays.asList(4, "price"), screen.received);
        assertTrue(closed.received.isEmpty());
    }

    @Test
    public void postFromAnotherThreadArrivesOnTheMainThread() throws InterruptedException {
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        try {
            Thread worker = new Thread(() -> EventBus.getDefault().post(1, "update_total"));
            worker.start();
            worker.join();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(screen);
        }
        assertEquals(Arrays.asList(1), screen.received);
        assertTrue(screen.onMainThread);
    }
}
