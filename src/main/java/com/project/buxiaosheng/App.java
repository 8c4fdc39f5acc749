package com.project.buxiaosheng;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.project.buxiaosheng.manager.ActivityStack;
import com.project.buxiaosheng.net.ApiClient;

import java.util.Locale;

/**
 * The application: holds the voice that push notifications speak through, keeps ActivityStack
 * told of the screens' life cycle, and gives the Api classes the server setting.
 */
public class App extends Application {

    public static TextToSpeech textToSpeech;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        ApiClient.init(this);
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
            }
        });
    }
}
