package com.velletra.game;

import android.graphics.Bitmap;

/**
 * A button with the same image in every state.
 */
public class SingleImageButton extends StateImageButton {

    public SingleImageButton(int x, int y, Bitmap bitmap) {
        super(x, y);
        setStates(new Bitmap[] { bitmap }, false);
    }
}
