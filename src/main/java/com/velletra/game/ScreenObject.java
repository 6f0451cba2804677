package com.velletra.game;

import android.content.res.Resources;
import android.graphics.Canvas;

/**
 * Anything the GameView can show. The view calls input and update once a frame, then draw, and
 * hands the touches on to the touch methods.
 */
public abstract class ScreenObject {

    public enum State {
        READY,
        TO_REMOVE,
    }

    protected Resources resources;
    protected float width;
    protected float height;
    protected State screenState;

    public ScreenObject(Resources resources, float width, float height) {
        this.resources = resources;
        this.width = width;
        this.height = height;
    }

    public abstract void init();

    public abstract void dispose();

    public abstract void input();

    /**
     * @param delta milliseconds since the last frame
     */
    public abstract void update(int delta);

    public abstract void draw(Canvas canvas);

    public abstract void onBackPressed();

    protected abstract void touchDown(int x, int y);

    protected abstract void touchMove(int x, int y);

    protected abstract void touchUp(int x, int y);
}
