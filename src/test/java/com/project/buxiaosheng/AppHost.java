package com.project.buxiaosheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.buxiaosheng.net.ApiClient;
import com.project.buxiaosheng.signin.SignInActivity;
import com.project.buxiaosheng.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app here as a device would: the stub server, the main looper, the screen's texts. */
public final class AppHost {

    private static StubServer server;
    private static Application serverApp;

    private AppHost() {
    }

    /**
     * Starts the stub server, fresh from its seed for each test (each test has its own Application),
     * on a free loopback port, and points the app's server setting at it.
     */
    public static StubServer server() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null || serverApp != app) {
            if (server != null) {
                server.stop();
            }
            server = new StubServer();
            serverApp = app;
            forgetFileProviderPaths();
        }
        ApiClient.setServerUrl(app, server.url());
        return server;
    }

    /** FileProvider keeps the directories of the first app that asks it; each test's app has its own. */
    private static void forgetFileProviderPaths() {
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the sign-in stand-in as a user would, with a member of the stub server's seed. */
    public static void signIn(String name, String password) throws Exception {
        server();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        List<View> fields = new ArrayList<>();
        views(signIn.getWindow().getDecorView(), fields);
        for (View field : fields) {
            if (field instanceof EditText) {
                ((EditText) field).setText(((EditText) field).getHint().equals("密码") ? password : name);
            }
        }
        for (View field : fields) {
            if (field instanceof Button) {
                field.performClick();
            }
        }
        if (!idleUntil(signIn::isFinishing)) {
            throw new IllegalStateException("sign-in failed for " + name);
        }
    }

    private static void views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until the condition holds (background requests land there), at most ~5 s. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The content of the popup window opened last. */
    public static View latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * In the custom range calendar opened last, turns back to the year and month (0-based) from
     * today's and picks the day, then confirms, tapping as a user does.
     */
    public static void pickDay(int year, int month, String day) {
        View range = latestPopup();
        Calendar now = Calendar.getInstance();
        for (int y = now.get(Calendar.YEAR); y > year; y--) {
            tap(range.findViewById(R.id.iv_year_left));
        }
        for (int m = now.get(Calendar.MONTH); m != month; m += m > month ? -1 : 1) {
            tap(range.findViewById(m > month ? R.id.iv_month_left : R.id.iv_month_right));
        }
        tap(find(range.findViewById(R.id.calendar), day));
        tap(find(range, "确定"));
    }

    /** A tap as a user makes it, after the last one has settled (the binding drops taps in the same frame). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown text under root that reads text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into a PNG file. */
    public static void shot(Activity activity, String path) throws IOException {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
