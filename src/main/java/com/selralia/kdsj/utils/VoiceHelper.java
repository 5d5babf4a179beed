/*
 * App-wide text-to-speech wrapper. init creates the engine, which becomes ready later, once it
 * reports success and the Chinese locale is set. speak says something only after start has been
 * called and the engine is ready, and it queues each text behind the last. release stops and shuts
 * down the engine and clears both flags, so init and start are needed again.
 */
package com.selralia.kdsj.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报
 */
public class VoiceHelper {

    private static VoiceHelper instance;

    private Context context;
    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean started;

    private VoiceHelper(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceHelper(context);
        }
        return instance;
    }

    public void init() {
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    ready = true;
                }
            }
        });
    }

    public void start() {
        started = true;
    }

    public void speak(String text) {
        if (started && ready && textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        }
    }

    public void release() {
        started = false;
        ready = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
