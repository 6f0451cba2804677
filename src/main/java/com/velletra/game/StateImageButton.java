package com.velletra.game;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A button drawn with one image for each state: gfx[0] normal, gfx[1] pressed and gfx[2]
 * locked, where present. Its rect has the size of the normal image.
 */
public class StateImageButton {

    private final int x;
    private final int y;
    private Bitmap[] gfx;
    private Rect rect;
    private boolean pressed = false;
    private boolean locked;

    protected StateImageButton(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static StateImageButton create(Bitmap[] gfx, int x, int y, boolean locked) {
        StateImageButton button = new StateImageButton(x, y);
        button.setStates(gfx, locked);
        return button;
    }

    /**
     * The images follow with setStates.
     */
    public static StateImageButton create(int x, int y, boolean locked) {
        StateImageButton button = new StateImageButton(x, y);
        button.locked = locked;
        return button;
    }

    public void setStates(Bitmap[] gfx, boolean locked) {
        this.gfx = gfx;
        this.locked = locked;
        this.rect = new Rect(x, y, x + gfx[0].getWidth(), y + gfx[0].getHeight());
    }

    public Bitmap bitmap() {
        if (locked && gfx.length > 2) {
            return gfx[2];
        }
        if (pressed && gfx.length > 1) {
            return gfx[1];
        }
        return gfx[0];
    }

    public Rect rect() {
        return rect;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void dispose() {
        gfx = null;
    }
}
