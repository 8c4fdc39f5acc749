/*
 * Robolectric tests of MainActivity. Before sign-in it starts SignInActivity; once signed in
 * through AppHost, it lists screens and starts the tapped one. The other tests cover the update
 * check made as the activity starts. On Wi-Fi with a differing server version, it downloads to the
 * apk path with a MaterialDialog progress, toasts failures and leaves no file behind. An
 * UpdateReceiver stays registered while the activity lives. One test swaps RxJava's IO scheduler,
 * so every test resets the plugins afterwards.
 */
package com.project.buxiaosheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.project.buxiaosheng.Receiver.UpdateReceiver;
import com.project.buxiaosheng.View.activity.sales.HistoryPriceActivity;
import com.project.buxiaosheng.signin.SignInActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher asks for a sign-in first, then lists the screens and opens the one tapped; signed in,
 * it starts the update when the server has another version (the seed's 1.0.1, the app is 1.0.0).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The download target the update code is expected to use; the tests check it is removed or
     * never created.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "buxiaosheng/dow_bxs/buxiaosheng.apk");

    @After
    public void resetSchedulers() {
        // Undoes setIoSchedulerHandler from theSameVersionOrNoWifiDownloadsNothing, so later tests
        // in the same JVM get the real IO scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void signsInFirstThenOpensTheTappedScreen() throws Exception {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity consumes the intent, so the later call sees only the screen
        // opened by the tap.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.signIn("admin", "123456");

        assertTrue(AppHost.texts(main).contains("历史单价查询"));
        ListView list = main.findViewById(R.id.lv_screens);
        // Position 0 is expected to be the "历史单价查询" row, which maps to HistoryPriceActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryPriceActivity.class.getName(), opened.getComponent().getClassName());
        // Starts the screen from the exact intent MainActivity built, so its title proves the
        // intent was usable.
        HistoryPriceActivity screen = Robolectric.buildActivity(HistoryPriceActivity.class, opened).setup().get();
        assertEquals("历史单价查询", AppHost.texts(screen).get(0));
    }

    @Test
    public void onWifiANewerVersionIsDownloadedAndAFileThatIsNotThisAppsApkDeleted() throws Exception {
        AppHost.signIn("admin", "123456");
        wifi();
        // Plants a file at the download path that is not an APK; the test expects it gone once the
        // update fails.
        apk.getParentFile().mkdirs();
        try (FileOutputStream cached = new FileOutputStream(apk)) {
            cached.write("not an APK".getBytes());
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // idleUntil keeps running queued work until the toast shows; assertTrue fails if it never
        // does.
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Progress reached 100 before the failure toast, so the failure comes after the whole body
        // was received.
        assertEquals(100, progress.getCurrentProgress());
        assertFalse(progress.isShowing());
        assertFalse(apk.exists());
        // One UpdateReceiver while the activity lives; destroy must unregister it, as the next
        // assertion checks.
        assertEquals(1, updateReceivers());

        main.destroy();
        assertEquals(0, updateReceivers());
    }

    @Test
    public void theSameVersionOrNoWifiDownloadsNothing() throws Exception {
        AppHost.signIn("admin", "123456");
        // Trampoline runs IO work inline, so a single main-looper idle is enough to finish the
        // check.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        String own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Sets the installed version to the server's 1.0.1, so there is no newer version and no
        // receiver is registered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updateReceivers());

        // Back to the app's own version: a receiver is registered, but wifi() is not called here,
        // so no dialog and no download directory are expected.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = own;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updateReceivers());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(apk.getParentFile().exists());
    }

    @Test
    public void aDownloadTheServerRefusesShowsTheFailureWithItsMessage() throws Exception {
        AppHost.signIn("admin", "123456");
        // Makes the server refuse the download; the toast is expected to append its "HTTP 404".
        AppHost.server().withdrawUpdate();
        wifi();
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("下载失败，请稍后重试！\n 错误信息：HTTP 404", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(apk.exists());
    }

    /**
     * Sets a connected TYPE_WIFI NetworkInfo as the active network; the download tests depend on
     * it.
     */
    private void wifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Counts registered receivers whose instance is an UpdateReceiver, ignoring any others the app
     * registers.
     */
    private int updateReceivers() {
        return (int) shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof UpdateReceiver).count();
    }
}
