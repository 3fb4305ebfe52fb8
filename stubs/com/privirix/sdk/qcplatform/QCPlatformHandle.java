// Stand-in for the QC platform SDK's callback (a sign-in service).
package com.privirix.sdk.qcplatform;

import java.util.Map;

public interface QCPlatformHandle {

    public enum QCPlatformEvent {
        Login,
        CancelLogin,
        Logout
    }

    public void handleEvent(QCPlatformEvent event, int ret, Map<String, String> data);
}
