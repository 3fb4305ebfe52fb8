package com.privirix.xsqyx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.addition.IAdditionEventHandle;

import java.util.Map;

// Plays the game's part in tests: it is the event handle and keeps the last event.
public class GameEvents implements IAdditionEventHandle {
    public volatile String type;
    public volatile int code = -1;
    public volatile Map<String, String> intent;

    public GameEvents() {
        AdditionManager.setEventHandle(this);
    }

    @Override
    public void handleEvent(String type, int errcode, Map<String, String> intent) {
        this.intent = intent;
        this.code = errcode;
        this.type = type;
    }

    // Runs the main looper until an event comes back from the additions' threads.
    public void await() throws InterruptedException {
        for (int i = 0; i < 400 && type == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
