package com.project.buxiaosheng;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The start command (see README): opens MainActivity, or the screen named by -Dstart.screen with the
 * extras in -Dstart.extras ("name:type=value ...", type int, long, boolean or string), against the
 * stub server, signed in as the seed's "admin"; prints the screen's visible texts and writes a PNG
 * to -Dstart.png. -Dstart.screen=push does the push service's part instead, with -Dstart.action,
 * -Dstart.extra and -Dstart.alert (see push()).
 * A WebView draws nothing here: for each, it prints the URL loaded and the text of
 * the page the stub server gives for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.signIn("admin", "123456");
        String screen = System.getProperty("start.screen", "");
        Class<?> type = MainActivity.class;
        if (!screen.isEmpty() && !screen.equals("MainActivity") && !screen.equals("push")) {
            type = find(screen);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String extra : System.getProperty("start.extras", "").trim().split("\\s+")) {
            if (!extra.isEmpty()) {
                put(intent, extra);
            }
        }
        if (screen.equals("push") && (intent = push()) == null) {
            return;
        }
        type = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        AppHost.idleUntil(() -> false);
        List<String> texts = AppHost.texts(activity);
        System.out.println("== " + type.getSimpleName() + " ==");
        for (String text : texts) {
            System.out.println(text);
        }
        printPages(activity.getWindow().getDecorView());
        String png = System.getProperty("start.png", "target/screen.png");
        AppHost.shot(activity, png);
        System.out.println("== PNG: " + png + " ==");
        assertFalse(texts.isEmpty());
    }

    /**
     * The push service's part (./start push opened|received EXTRA [alert]): with MainActivity open,
     * broadcasts that JPush intent; returns the screen open afterwards, or null once it has printed
     * what was spoken.
     */
    private static Intent push() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_" + System.getProperty("start.action").toUpperCase())
                .addCategory(main.getPackageName()).putExtra("cn.jpush.android.TITLE", main.getString(R.string.app_name))
                .putExtra("cn.jpush.android.EXTRA", System.getProperty("start.extra")).putExtra("cn.jpush.android.ALERT", System.getProperty("start.alert")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        String spoken = shadowOf(App.textToSpeech).getLastSpokenText();
        if (opened == null && spoken != null) {
            System.out.println("== spoken: " + spoken + " ==");
            return null;
        }
        return opened != null ? opened : main.getIntent();
    }

    /** The URL each WebView under view loaded and the text of its page, line by line as the page reads. */
    private static void printPages(View view) throws IOException {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("== WebView: " + url + " ==");
            if (url != null && url.startsWith("http")) {
                try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    String text = page.body().string().replaceAll("(?s)<head>.*?</head>", "").replace("</td>", "  ")
                            .replaceAll("</(h\\d|p|tr)>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<")
                            .replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                    if (page.code() != 200) {
                        System.out.println("(HTTP " + page.code() + ")");
                    }
                    for (String line : text.split("\n")) {
                        if (!line.trim().isEmpty()) {
                            System.out.println(line.trim());
                        }
                    }
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printPages(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        for (String prefix : new String[]{"", "com.project.buxiaosheng.", "com.project.buxiaosheng.View.activity."}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static void put(Intent intent, String extra) {
        String key = extra.substring(0, extra.indexOf('='));
        String value = extra.substring(extra.indexOf('=') + 1);
        String kind = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "string";
        key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
        switch (kind) {
            case "int":
                intent.putExtra(key, Integer.parseInt(value));
                break;
            case "long":
                intent.putExtra(key, Long.parseLong(value));
                break;
            case "boolean":
                intent.putExtra(key, Boolean.parseBoolean(value));
                break;
            default:
                intent.putExtra(key, value);
        }
    }
}
