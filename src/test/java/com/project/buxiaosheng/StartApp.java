package com.project.buxiaosheng;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start command (see README): opens MainActivity, or the screen named by -Dstart.screen with the
 * extras in -Dstart.extras ("name:type=value ...", type int, long, boolean or string), against the
 * stub server, signed in as the seed's "admin"; prints the screen's visible texts and writes a PNG
 * to -Dstart.png.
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
        if (!screen.isEmpty() && !screen.equals("MainActivity")) {
            type = find(screen);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String extra : System.getProperty("start.extras", "").trim().split("\\s+")) {
            if (!extra.isEmpty()) {
                put(intent, extra);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        AppHost.idleUntil(() -> false);
        List<String> texts = AppHost.texts(activity);
        System.out.println("== " + type.getSimpleName() + " ==");
        for (String text : texts) {
            System.out.println(text);
        }
        String png = System.getProperty("start.png", "target/screen.png");
        AppHost.shot(activity, png);
        System.out.println("== PNG: " + png + " ==");
        assertFalse(texts.isEmpty());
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
