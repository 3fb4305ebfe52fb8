/*
 * Extracts the braced resultStatus value from a raw result string, leaving it null when absent.
 */
package com.privirix.sdk.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// PayTask's answer: resultStatus={9000};memo={...};result={...}
public class Result {
    /**
     * For resultStatus={9000} it captures 9000.
     */
    private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

    public String resultStatus;

    public Result(String rawResult) {
        Matcher matcher = STATUS.matcher(rawResult);
        if (matcher.find()) {
            resultStatus = matcher.group(1);
        }
    }
}
