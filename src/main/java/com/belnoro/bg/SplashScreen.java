/*
 * Runs a frame-driven splash sequence: update accumulates elapsed time and flips two visibility
 * flags that draw reads, then requests the next screen. A tap in touchDown makes the same request
 * early. The nextScreenSet flag is shared by both paths, so the request is made only once.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velletra.game.AbstractScreen;
import com.velletra.game.ScreenObject;

/**
 * Timed intro. The vendor logo shows up to 1000 ms, nothing is drawn until 1200 ms, then the game
 * logo shows until 3000 ms, after which the sound question follows. A tap skips ahead.
 */
public class SplashScreen extends AbstractScreen {
    private Bitmap vendorLogo;
    private Bitmap gameLogo;
    private boolean showVendorLogo = true;
    private boolean showGameLogo   = false;
    /**
     * Summed from update's deltaMillis; with 16 ms frames, the vendor logo goes away on the 63rd
     * update, at 1008 ms.
     */
    private long elapsedSplashTime = 0;
    private boolean goToMenu = false;
    /**
     * Shared guard between update and touchDown that keeps setNextScreen from being called twice.
     */
    private boolean nextScreenSet = false;

    public SplashScreen(GameManager gameManager, Resources res, float viewWidth, float viewHeight) {
        super(gameManager, res, viewWidth, viewHeight);
    }

    @Override
    public void init() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPurgeable = true;
        vendorLogo = BitmapFactory.decodeResource(resources, R.drawable.chilli_logo, ops);
        gameLogo   = BitmapFactory.decodeResource(resources, R.drawable.logo, ops);
        screenState = ScreenObject.State.READY;

    }

    @Override
    public void dispose() {
        screenState = ScreenObject.State.TO_REMOVE;
        vendorLogo = null;
        gameLogo = null;
    }

    @Override
    public void update(int deltaMillis) {
        elapsedSplashTime += deltaMillis;
        // The comparisons are strict, so at exactly 1000 ms the vendor logo still shows.
        if (elapsedSplashTime > 1000) showVendorLogo = false;
        if (elapsedSplashTime > 1200) showGameLogo = true;

        if (elapsedSplashTime > 3000) {
            showGameLogo = false;
            goToMenu = true;
        }

        // Once past 3000 ms, goToMenu stays true on every later update, and only this guard stops
        // the request from repeating.
        if (goToMenu && !nextScreenSet) {
            nextScreenSet = true;
            manager.view.setNextScreen(manager.getScreen(GameManager.SOUND_SCREEN));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Between the two thresholds both flags are false, and draw paints nothing at all, not
        // even the black fill.
        if (showVendorLogo) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(vendorLogo,
                width/2  - vendorLogo.getWidth()/2,
                height/2 - vendorLogo.getHeight()/2,
                null
            );
        }
        if (showGameLogo) {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(gameLogo,
                width/2  - gameLogo.getWidth()/2,
                height/2 - gameLogo.getHeight()/2,
                null
            );
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void input() {

    }

    @Override
    protected void touchDown(int x, int y) {
        // A tap only sets the guard; the timer keeps running, but it can no longer issue its own
        // request.
        if (!nextScreenSet) {
            nextScreenSet = true;
            manager.view.setNextScreen(manager.getScreen(GameManager.SOUND_SCREEN));
        }
    }

    @Override
    protected void touchUp(int x, int y) {

    }

    @Override
    protected void touchMove(int x, int y) {

    }
}
