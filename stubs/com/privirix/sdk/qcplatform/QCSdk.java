// Stand-in for the QC platform SDK (a sign-in service): dialogs ask for a user id; the token is made here, unchecked.
package com.privirix.sdk.qcplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.privirix.sdk.qcplatform.QCPlatformHandle.QCPlatformEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QCSdk {
    private static QCPlatformHandle handle;
    private static String lastUserId;

    public static void InitSDK(Activity activity, String appId, String appKey, QCPlatformHandle platformHandle) {
        handle = platformHandle;
    }

    public static void ShowLogin(Activity activity) {
        final EditText userId = new EditText(activity);
        userId.setHint("user id");
        new AlertDialog.Builder(activity)
                .setTitle("QC login")
                .setView(userId)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login(userId.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handle.handleEvent(QCPlatformEvent.CancelLogin, 0, new HashMap<String, String>());
                    }
                })
                .show();
    }

    // Logs the last user in again, or shows the login when there is none.
    public static void AutoLogin(Activity activity) {
        if (lastUserId == null) {
            ShowLogin(activity);
        } else {
            login(lastUserId);
        }
    }

    public static void ShowUserCenter(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("QC user center")
                .setMessage(lastUserId == null ? "Not logged in" : "User " + lastUserId)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lastUserId = null;
                        handle.handleEvent(QCPlatformEvent.Logout, 0, new HashMap<String, String>());
                    }
                })
                .show();
    }

    // An empty user id logs in with no data.
    private static void login(String userId) {
        Map<String, String> data = new HashMap<String, String>();
        if (userId.length() > 0) {
            lastUserId = userId;
            data.put("userid", userId);
            data.put("token", UUID.randomUUID().toString());
        }
        handle.handleEvent(QCPlatformEvent.Login, 0, data);
    }
}
