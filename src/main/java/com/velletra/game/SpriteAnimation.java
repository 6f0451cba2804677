package com.velletra.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Frames shown one after another, each for frameTime ms.
 */
public class SpriteAnimation {

    /**
     * CYCLIC_BACK_WITH_STOP rests on the first frame. Once started it runs forward to the last
     * frame and back to the first, over and over; once stopped it runs back to the first frame
     * and rests there.
     */
    public enum Type {
        CYCLIC_BACK_WITH_STOP,
    }

    private Bitmap[] frames;
    private int frameTime;
    private int current = 0;
    private int elapsed = 0;
    private boolean running = false;
    private boolean forward = true;

    public SpriteAnimation(Bitmap[] frames, Type type, int frameTime) {
        this.frames = frames;
        this.frameTime = frameTime;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void update(int delta) {
        if (!running && current == 0) {
            elapsed = 0;
            return;
        }
        elapsed += delta;
        while (elapsed >= frameTime && (running || current > 0)) {
            elapsed -= frameTime;
            if (!running) {
                current--;
            } else {
                if (current == frames.length - 1) {
                    forward = false;
                } else if (current == 0) {
                    forward = true;
                }
                current += forward ? 1 : -1;
            }
        }
    }

    public Bitmap currentSprite() {
        return frames[current];
    }

    public void drawSprite(int x, int y, Canvas canvas) {
        canvas.drawBitmap(currentSprite(), x, y, null);
    }
}
