/*
 * Holds one level's score and which of three hotspots is active. Points climb by one per reached
 * hotspot up to MAX_POINTS, and the active index moves from 0 to 1 at 100 points and from 1 to 2
 * at 200. isHotspotInRange applies the same point bands to any hotspot index.
 */
package com.belnoro.bg;

public class GameState {

    protected static final String TAG = GameState.class.getSimpleName();
    private int currentHotSpot = 0;
    public static final int MAX_POINTS = 300;
    public static final int CHANGE_MOOD_IDLE_TIME = 3000;
    public int points = 0;
    public long lastReachedTime = 0;

    public GameState() {
        lastReachedTime = System.currentTimeMillis();
    }

    public void resetGameState() {
        currentHotSpot = 0;
        points = 0;
    }

    public int getCurrentHotSpot() {
        return currentHotSpot;
    }

    public void hotSpotReached() {
        // At MAX_POINTS the score stays put and lastReachedTime becomes -1.
        lastReachedTime = System.currentTimeMillis();
        if (points == MAX_POINTS) {
            lastReachedTime = -1;
        } else {
            points += 1;
            if (points == 100) {
                currentHotSpot++;
            } else if (points == 200) {
                currentHotSpot++;
            }
        }
    }

    public static boolean isHotspotInRange(int points, int hsIndex) {
        // For example, 150 points accepts index 1 only; indices outside 0 to 2 are never in range.
        boolean inRange = true;

        if (hsIndex == 0) {
            if (points >= 100) {
                inRange = false;
            }
        } else if (hsIndex == 1) {
            if (points < 100 || points >= 200) {
                inRange = false;
            }
        } else {
            if (hsIndex == 2) {
                if (points < 200) {
                    inRange = false;
                }
            } else {
                inRange = false;
            }
        }
        return inRange;
    }
}
