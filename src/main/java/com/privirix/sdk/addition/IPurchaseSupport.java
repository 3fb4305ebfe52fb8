/*
 * Purchase entry point an addition offers, taking string arguments.
 */
package com.privirix.sdk.addition;

import java.util.Map;

public interface IPurchaseSupport {

    public void purchase(Map<String, String> args);
}
