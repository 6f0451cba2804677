package com.velletra.game;

import android.content.res.Resources;

import com.belnoro.bg.GameManager;

/**
 * A screen made by the game manager, which it uses to reach the view, the sounds and the other
 * screens.
 */
public abstract class AbstractScreen extends ScreenObject {

    protected final String TAG = getClass().getSimpleName();

    protected GameManager manager;

    public AbstractScreen(GameManager manager, Resources resources, float width, float height) {
        super(resources, width, height);
        this.manager = manager;
    }

    /**
     * The offset that centres bgSize in size: 480 and 400 give 40.
     */
    protected int centreOffset(float size, int bgSize) {
        return (int) (size - bgSize) / 2;
    }
}
