/*
 * Callback contract through which a payer reports a paid or failed result.
 */
package com.velletra.game.payment;

public interface PaymentListener {

    public static enum PaymentResult {
        PAID,
        ERROR,
    }

    public void onPaidResult(PaymentResult result);
}
