/*
 * Tests BaseActivity through Screen, a bare subclass that re-posts an activity result's "product"
 * extra on EventBus under tag "picked" and records what its own @Subscriber method receives. The
 * first test drives the lifecycle with an ActivityController. It checks that a post made while the
 * screen is stopped still reaches the subscriber, and that one made after destroy does not. The
 * second test shows the loading dialog, then hands an IOException to ErrorConsumer and checks that
 * the dialog closes and a network-failure toast appears.
 */
package com.project.buxiaosheng.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.project.buxiaosheng.MainActivity;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.callback.ErrorConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What every screen gets from BaseActivity: live @Subscriber methods, the loading dialog, failures. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Products delivered to onPicked, in arrival order; the tests compare its toString, e.g.
         * "[棉布]".
         */
        final List<String> received = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_main;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // This runs while the screen is stopped, so the post reaching onPicked shows the
            // subscription is held outside the resumed state too.
            EventBus.getDefault().post(data.getStringExtra("product"), "picked");
        }

        /**
         * The tag must equal the one used in post; the method being private does not stop EventBus
         * finding it by the annotation.
         */
        @Subscriber(tag = "picked")
        private void onPicked(String product) {
            received.add(product);
        }
    }

    @Test
    public void subscribersAreLiveFromCreateUntilDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Intent pick = new Intent(screen, MainActivity.class);
        screen.openActivityForResult(pick, 1);
        // Stopping first makes the result below arrive at a screen that is not resumed.
        controller.pause().stop();

        // The picked product comes back to the paused screen, before it resumes.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("product", "棉布"));
        controller.start().resume();
        assertEquals("[棉布]", screen.received.toString());

        controller.pause().stop().destroy();
        // Posted after destroy; if the subscriber were still registered, "麻布" would be appended.
        EventBus.getDefault().post("麻布", "picked");
        // Runs anything queued on the main looper, so a delayed delivery would happen before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[棉布]", screen.received.toString());
    }

    @Test
    public void aFailureClosesTheLoadingDialogAndSaysSo() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        new ErrorConsumer(screen).accept(new IOException("timeout"));
        // Lets anything ErrorConsumer posted to the main thread run before the dialog and toast
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
