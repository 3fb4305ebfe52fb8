/*
 * Tests the login addition reached by the function name "auth". The test calls it through
 * AdditionManager, types a user id into the alert dialog that appears and presses a button, then
 * checks the event the game receives. GameEvents is built before the activity so its constructor
 * has already registered it as the event handle.
 */
package com.privirix.qcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.privirix.sdk.AdditionManager;
import com.privirix.xsqyx.GameEvents;
import com.privirix.xsqyx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QCSDKDelegateTest {
    private GameEvents events;

    @Before
    public void start() {
        events = new GameEvents();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Calls the game's function and answers the login dialog as a user would.
    private void answerLogin(String function, String userId, int button) {
        AdditionManager.callFunction(function, new HashMap<String, String>());
        // Running the main looper lets the dialog appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(userId);
        dialog.getButton(button).performClick();
        // Idling again lets work the click posted to the main thread finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsTheTokenAndAutoAuthLogsTheSameUserInAgain() {
        answerLogin("auth", "player1", DialogInterface.BUTTON_POSITIVE);

        assertEquals("auth", events.type);
        // 0 is the ordinal of QCErrorCode.SUCCESS.
        assertEquals(0, events.code);
        assertEquals("player1", events.intent.get("userid"));
        assertNotNull(events.intent.get("token"));
        assertEquals("qcsdkhw", events.intent.get("3rdplatform"));
        assertEquals("qcdemo", events.intent.get("hwchannel"));

        // Clearing type makes the next assert prove a fresh event came from AutoAuth.
        events.type = null;
        AdditionManager.callFunction("AutoAuth", new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("auth", events.type);
        assertEquals("player1", events.intent.get("userid"));
    }

    @Test
    public void cancelAndEmptyUserIdSendTheirErrorCodes() {
        answerLogin("auth", "player2", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("auth", events.type);
        // 1 is the ordinal of CanelOperation; the empty user id below yields 2, SYSTEM_ERROR.
        assertEquals(1, events.code);

        answerLogin("auth", "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("auth", events.type);
        assertEquals(2, events.code);
    }
}
