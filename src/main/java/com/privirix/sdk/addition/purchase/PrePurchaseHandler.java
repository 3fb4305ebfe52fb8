/*
 * Callback receiving the pre-purchase outcome together with its transaction.
 */
package com.privirix.sdk.addition.purchase;

public interface PrePurchaseHandler {

    // errCode-> QCErrorCode ordinal
    public void handle(int errCode, PurchaseTransaction trans);
}
