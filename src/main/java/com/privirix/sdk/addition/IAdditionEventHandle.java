/*
 * Declares the event type strings and the callback additions use to report results. errcode is a
 * QCErrorCode ordinal, and intent carries event-specific key/value output, such as token and
 * userid for auth.
 */
package com.privirix.sdk.addition;

import java.util.Map;

public interface IAdditionEventHandle {

    public String EVENT_PURCHASE = "purchase";
    public String EVENT_AUTH     = "auth";
    public String EVENT_CANCELAUTH = "cancelauth";
    public String EVENT_QUERY    = "query";
    public String EVENT_CONFIG   = "config";
    public String EVENT_INIT     = "init";
    public String EVENT_SHARE    = "share";
    public String EVENT_NATIVE   = "native";
    public String EVENT_SETTING  = "setting";
    
    // errcode-> QCErrorCode
    // intent
    // auth:
    // out: token,userid
    public void handleEvent(String type, int errcode, Map<String, String> intent);
    
}
