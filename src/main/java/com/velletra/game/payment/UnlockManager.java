/*
 * Single action to unlock content once it has been paid for.
 */
package com.velletra.game.payment;

public interface UnlockManager {

    public void unlock();
}
