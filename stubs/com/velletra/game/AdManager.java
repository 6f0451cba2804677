package com.velletra.game;

/**
 * Stand-in for the ad network's client, which this build has not got. It answers whether the ad
 * network lets a game start; with no ad network here, it always does.
 */
public class AdManager {

    public boolean canPlay() {
        return true;
    }
}
