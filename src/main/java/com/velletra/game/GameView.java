package com.velletra.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the game on the UI thread while attached to a window: about 30 frames a second, each
 * calling the current screen's input and update, then drawing it. A queued screen takes over in
 * two frames: first the progress screen shows, then the queued screen is initialised, the old
 * one disposed, and the queued one becomes current.
 */
public class GameView extends View {

    private static final int FRAME_TIME = 33;

    private ScreenObject currentScreen;
    private ScreenObject progressScreen;
    private AbstractScreen nextScreen;
    private ScreenObject screenToDispose;
    private long lastFrameTime;

    private final Runnable frame = new Runnable() {
        public void run() {
            nextFrame();
            postDelayed(this, FRAME_TIME);
        }
    };

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progressScreen an initialised screen, shown while the next screen loads
     */
    public void setProgressScreen(ScreenObject progressScreen) {
        this.progressScreen = progressScreen;
    }

    /**
     * Queues the screen and returns; the current screen is disposed on a later frame, so the
     * caller may still use it.
     */
    public void setNextScreen(AbstractScreen screen) {
        this.nextScreen = screen;
    }

    public ScreenObject getCurrentScreen() {
        return currentScreen;
    }

    public void onBackPressed() {
        if (currentScreen != null) {
            currentScreen.onBackPressed();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastFrameTime = SystemClock.uptimeMillis();
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void nextFrame() {
        long now = SystemClock.uptimeMillis();
        int delta = (int) (now - lastFrameTime);
        lastFrameTime = now;

        if (nextScreen != null) {
            if (currentScreen != progressScreen) {
                screenToDispose = currentScreen;
                currentScreen = progressScreen;
            } else {
                nextScreen.init();
                if (screenToDispose != null) {
                    screenToDispose.dispose();
                    screenToDispose = null;
                }
                currentScreen = nextScreen;
                nextScreen = null;
            }
        }

        currentScreen.input();
        currentScreen.update(delta);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentScreen != null) {
            currentScreen.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentScreen == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentScreen.touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentScreen.touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                currentScreen.touchUp(x, y);
                break;
        }
        return true;
    }
}
