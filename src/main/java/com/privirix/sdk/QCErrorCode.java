package com.privirix.sdk;

// The game receives the ordinal, so the order stays as it is.
public enum QCErrorCode {
    SUCCESS,
    CanelOperation,
    SYSTEM_ERROR
}
