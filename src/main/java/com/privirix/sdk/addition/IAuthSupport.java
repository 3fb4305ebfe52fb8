/*
 * Authentication entry points an addition offers, taking string arguments.
 */
package com.privirix.sdk.addition;

import java.util.Map;

public interface IAuthSupport {

    public void auth(Map<String, String> args);

    public void cancelAuth(Map<String, String> args);
}
