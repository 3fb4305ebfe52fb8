/*
 * Connects a platform login SDK to the addition event system. onCreate reads the app id, key and
 * channel from manifest metadata and initializes QCSdk, registering this object as its callback
 * handle. auth, AutoAuth and showUserCenter each post the matching QCSdk UI call to the main
 * thread. QCSdk later reports login outcomes through handleEvent, which turns them into EVENT_AUTH
 * events for AdditionManager, tagging successful logins with the channel read in onCreate.
 */
package com.privirix.qcsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.QCAddition;
import com.privirix.sdk.QCErrorCode;
import com.privirix.sdk.Toolkit.ToolUtil;
import com.privirix.sdk.addition.IAdditionEventHandle;
import com.privirix.sdk.addition.IAuthSupport;
import com.privirix.sdk.qcplatform.QCPlatformHandle;
import com.privirix.sdk.qcplatform.QCSdk;

import java.util.Map;

public class QCSDKDelegate extends QCAddition
        implements IAuthSupport, QCPlatformHandle {

    protected String AppID;
    protected String AppKey;
    protected String AppPlatform;

    @Override
    public void onCreate(Bundle bundle) {

        AppID = ToolUtil.FindManifestData("QCSDK_APPID");
        AppKey = ToolUtil.FindManifestData("QCSDK_APPKEY");
        AppPlatform = ToolUtil.FindManifestData("SdkChannel");

        // Passing this as the QCPlatformHandle is what routes later SDK callbacks into handleEvent
        // below.
        QCSdk.InitSDK(ToolUtil.currentActivity, AppID, AppKey, this);
    }

    @Override
    public void handleEvent(QCPlatformEvent event, int ret, Map<String, String> data) {
        switch (event) {
            // A cancelled login is reported with the CanelOperation ordinal and no extra data.
            case CancelLogin: {
                AdditionManager.handleEvent(
                        IAdditionEventHandle.EVENT_AUTH,
                        QCErrorCode.CanelOperation.ordinal());
                break;
            }
            case Login: {

                String userid = data.get("userid");
                String token = data.get("token");

                // Both values are required, so when either is missing the login is reported as
                // SYSTEM_ERROR rather than as a partial success.
                if (userid != null && token != null) {

                    // The arguments after the error code are key/value pairs, and hwchannel
                    // carries the SdkChannel manifest value stored in onCreate.
                    AdditionManager.handleEvent(
                            IAdditionEventHandle.EVENT_AUTH,
                            QCErrorCode.SUCCESS.ordinal(),
                            "token", token,
                            "userid", userid,
                            "3rdplatform", "qcsdkhw",
                            "hwchannel", AppPlatform);

                } else {
                    AdditionManager.handleEvent(
                            IAdditionEventHandle.EVENT_AUTH,
                            QCErrorCode.SYSTEM_ERROR.ordinal());
                }

                break;
            }
            // Logout and any other event raise nothing.
            case Logout:
                break;
            default:
                break;

        }
    }

    @Override
    public void auth(Map<String, String> args) {
        // Posting to the main looper lets auth be called from any thread while the login UI still
        // opens on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QCSdk.ShowLogin(ToolUtil.currentActivity);
            }
        });
    }

    /**
     * Not an interface override, but it uses the same main-thread posting, with AutoLogin in place
     * of ShowLogin.
     */
    public void AutoAuth(Map<String, String> args) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QCSdk.AutoLogin(ToolUtil.currentActivity);
            }
        });
    }

    /**
     * No EVENT_CANCELAUTH is raised here; the call has no effect.
     */
    @Override
    public void cancelAuth(Map<String, String> args) {
    }

    public void showUserCenter(Map<String, String> args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QCSdk.ShowUserCenter(ToolUtil.currentActivity);
            }
        });
    }
}
