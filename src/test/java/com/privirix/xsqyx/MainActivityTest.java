/*
 * Checks that starting MainActivity creates the manifest's additions and passes them the
 * lifecycle, and what getGameConfig reports. The first test follows reminder alarms set on stop
 * and cleared on restart. The second edits the meta-data before the activity starts, so the config
 * addition reads the changed values.
 */
package com.privirix.xsqyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.jpush.JPushDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCreatesTheManifestsAdditionsAndHandsThemTheLifecycle() {
        GameEvents events = new GameEvents();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // ConfigDelegate was created and its onCreate read the manifest.
        AdditionManager.callFunction("getGameConfig", new HashMap<String, String>());
        assertEquals("config", events.type);
        assertEquals("http://127.0.0.1:18080", events.intent.get("server_url"));

        // JPushDelegate's onStop schedules the four reminders out of the quiet hours; onStart clears them.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE));
        // before and took bracket pause and stop, so each trigger may exceed its expected time by
        // at most how long they took.
        long before = System.currentTimeMillis();
        controller.pause().stop();
        long took = System.currentTimeMillis() - before;
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Reminder offsets in hours, the last being one week.
        int[] hours = {10, 24, 72, 168};
        assertEquals(hours.length, scheduled.size());
        for (int i = 0; i < hours.length; i++) {
            long late = scheduled.get(i).getTriggerAtMs()
                    - new JPushDelegate().deferPastQuietHours(before + hours[i] * 3600 * 1000L);
            // late cannot be negative, since the delegate scheduled from a time no earlier than
            // before.
            assertTrue(late >= 0 && late <= took);
        }
        controller.restart().resume();
        // Restarting runs onStart, which clears all four alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void gameConfigSendsTheManifestValuesWithPlaceholdersAndMissingKeysBlank() {
        Context context = RuntimeEnvironment.getApplication();
        // The mutable package info holds the same meta-data bundle the additions read through the
        // package manager.
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        // A value still in {TESTMODE} placeholder form is expected back as an empty string, like
        // the removed RECORDSAVETIME key.
        metaData.putString("TESTMODE", "{TESTMODE}");
        metaData.remove("RECORDSAVETIME");
        GameEvents events = new GameEvents();
        Robolectric.buildActivity(MainActivity.class).setup();

        AdditionManager.callFunction("getGameConfig", new HashMap<String, String>());

        assertEquals("config", events.type);
        assertEquals(0, events.code);
        // Blank entries still count, so the map holds ten entries.
        assertEquals(10, events.intent.size());
        assertEquals("1", events.intent.get("formalServer"));
        assertEquals("1.0.0", events.intent.get("versionName"));
        assertEquals("", events.intent.get("testMode"));
        assertEquals("", events.intent.get("recordSaveTime"));
    }
}
