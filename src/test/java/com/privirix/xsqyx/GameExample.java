/*
 * Runnable example of the game's side: it sets up the activity, registers a handle that prints
 * each event, and asks for the game config.
 */
package com.privirix.xsqyx;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.addition.IAdditionEventHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

// Plays the game's part: starts the app, prints each event, asks for the config. mvn test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Registered after setup, so events sent while the activity was being created went to
        // whatever handle was set before.
        AdditionManager.setEventHandle(new IAdditionEventHandle() {
            @Override
            public void handleEvent(String type, int errcode, Map<String, String> intent) {
                System.out.println("event " + type + " code " + errcode + " " + intent);
            }
        });
        AdditionManager.callFunction("getGameConfig", new HashMap<String, String>());
    }
}
