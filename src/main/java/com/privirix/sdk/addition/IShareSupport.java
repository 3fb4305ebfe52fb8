/*
 * Share entry point an addition offers, with string parameters.
 */
package com.privirix.sdk.addition;

import java.util.Map;

public interface IShareSupport {

    public void share(Map<String, String> parameters);
}
