/*
 * Creates the classes named, comma-separated, under the manifest's "Additions" meta-data. It
 * builds them through their no-argument constructors and keeps them in one static list in manifest
 * order. Lifecycle calls reach every addition in list order, and onCreate must come first because
 * it rebuilds the list. The game calls additions by method name through callFunction, and
 * additions answer through handleEvent to the single registered handle. A static map of byte
 * arrays holds data under a key for later fetching.
 */
package com.privirix.sdk;

import android.os.Bundle;

import com.privirix.sdk.Toolkit.ToolUtil;
import com.privirix.sdk.addition.IAdditionEventHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the additions named by the manifest's "Additions" meta-data, hands them the activity's
 * lifecycle, carries the game's calls to them and their events back to the game.
 */
public class AdditionManager {

    private static final List<QCAddition> additions = new ArrayList<QCAddition>();
    private static final Map<String, byte[]> prepareData = new HashMap<String, byte[]>();
    private static IAdditionEventHandle eventHandle;

    public static void onCreate(Bundle savedInstanceState) {
        // Clearing first keeps a recreated activity from holding a second copy of every addition.
        additions.clear();
        String names = ToolUtil.FindManifestData("Additions");
        // Without the key the list stays empty, so later lifecycle and function calls do nothing.
        if (names == null) {
            return;
        }
        for (String name : names.split(",")) {
            try {
                // Each name is trimmed, so "a.B, c.D" loads a.B and c.D; a class that fails to
                // load or construct is logged and skipped.
                QCAddition addition = (QCAddition) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
                additions.add(addition);
                addition.onCreate(savedInstanceState);
            } catch (ReflectiveOperationException e) {
                QCLogger.i(e);
            }
        }
    }

    public static void onStart() {
        for (QCAddition addition : additions) {
            addition.onStart();
        }
    }

    public static void onResume() {
        for (QCAddition addition : additions) {
            addition.onResume();
        }
    }

    public static void onPause() {
        for (QCAddition addition : additions) {
            addition.onPause();
        }
    }

    public static void onStop() {
        for (QCAddition addition : additions) {
            addition.onStop();
        }
    }

    // Calls the public method name(Map) of each addition that has one.
    public static void callFunction(String name, Map<String, String> args) {
        for (QCAddition addition : additions) {
            try {
                // getMethod finds only public methods with a single Map parameter, inherited ones
                // included, so one name can reach several additions.
                addition.getClass().getMethod(name, Map.class).invoke(addition, args);
            } catch (NoSuchMethodException e) {
                // this addition has no such function
            } catch (ReflectiveOperationException e) {
                // An exception thrown inside the called method arrives wrapped as
                // InvocationTargetException and is logged here, so the loop goes on to the next
                // addition.
                QCLogger.i(e);
            }
        }
    }

    public static void setEventHandle(IAdditionEventHandle handle) {
        eventHandle = handle;
    }

    // The arguments after the code alternate key and value.
    public static void handleEvent(String type, int code, String... keyValues) {
        Map<String, String> intent = new HashMap<String, String>();
        // An unpaired last argument is dropped: ("a", "1", "b") gives {a=1}; a repeated key keeps
        // its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.put(keyValues[i], keyValues[i + 1]);
        }
        handleEvent(type, code, intent);
    }

    public static void handleEvent(String type, int code, Map<String, String> intent) {
        if (eventHandle != null) {
            eventHandle.handleEvent(type, code, intent);
        }
    }

    public static void SetPrepareData(String key, byte[] data) {
        prepareData.put(key, data);
    }

    public static byte[] GetPrepareData(String key) {
        return prepareData.get(key);
    }

    public static void RemovePrepareData(String key) {
        prepareData.remove(key);
    }
}
