/*
 * Runs a payment attempt on one background thread and reports the result to a PaymentListener.
 * pay() queues this Runnable on its own single-thread executor, so repeated calls run one after
 * another, never concurrently. The listener is called on that worker thread, not the caller's.
 */
package com.velletra.game.payment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSPayer implements Runnable {

    private String premiumNumber;
    private String premiumCode;
    private PaymentListener listener;
    private ExecutorService service;

    public SMSPayer(PaymentListener listener, String premiumNumber, String premiumCode) {
        this.premiumNumber = premiumNumber;
        this.premiumCode = premiumCode;
        this.listener = listener;
        this.service = Executors.newSingleThreadExecutor();
    }

    public String getPremiumCode() {
        return premiumCode;
    }

    public String getPremiumNumber() {
        return premiumNumber;
    }

    public void pay() {
        service.execute(this);
    }

    // Simulated payment: waits, then always reports failure.
    @Override
    public void run() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {

        }
        listener.onPaidResult(PaymentListener.PaymentResult.ERROR);
    }

}
