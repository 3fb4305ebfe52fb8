// Stand-in for Alipay's PayTask (billing): it answers unpaid (6001) unless a test's own call set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "6001";

    private static String status = UNPAID;

    // For tests only.
    public static void setStatus(String resultStatus) {
        status = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={" + status + "};memo={};result={" + payInfo + "}";
    }
}
