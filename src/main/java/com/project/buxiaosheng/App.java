package com.project.buxiaosheng;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.project.buxiaosheng.manager.ActivityStack;

import java.util.Locale;

/**
 * The application: holds the voice that push notifications speak through, and keeps ActivityStack
 * told of the screens' life cycle.
 */
public class App extends Application {

    public static TextToSpeech textToSpeech;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
            }
        });
    }
}
