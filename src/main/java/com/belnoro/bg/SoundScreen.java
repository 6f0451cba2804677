/*
 * Asks once whether sound should be on and applies the answer to the manager's music, sound and
 * vibration flags together. init decodes the graphics and lays out the two buttons stacked at the
 * centre, and draw paints the background, the frame, the header and the buttons. touchDown marks
 * at most one button as pressed, and touchUp turns that into the flag change, a save, the music
 * call and the screen switch. dispose releases the buttons and marks the screen for removal.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.velletra.game.AbstractScreen;
import com.velletra.game.PersistManager;
import com.velletra.game.ScreenObject;
import com.velletra.game.StateImageButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Single choice screen. Yes turns music, sound and vibration all on, and No turns all three off.
 * The choice is saved under "settings", and then the main menu follows.
 */
public class SoundScreen extends AbstractScreen {
    private Bitmap bg;
    private Bitmap soundFrame;
    private Bitmap musicHeader;
    private StateImageButton yes;
    private StateImageButton no;

    public SoundScreen(GameManager gameManager, Resources res, float viewWidth, float viewHeight) {
        super(gameManager, res, viewWidth, viewHeight);
    }

    @Override
    public void init() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPurgeable = true;

        bg              = BitmapFactory.decodeResource(resources, R.drawable.background, ops);

        soundFrame      = BitmapFactory.decodeResource(resources, R.drawable.frame, ops);
        musicHeader     = BitmapFactory.decodeResource(resources, R.drawable.header_music, ops);

        Bitmap[] yesGfx = {
            BitmapFactory.decodeResource(resources, R.drawable.btn_yes, ops),
            BitmapFactory.decodeResource(resources, R.drawable.btn_yes_select, ops)
        };
        // The yes button is centred on the view; with a height of 800 and a button 100 high, its
        // top is at 350.
        int xPos = (int)width/2  - yesGfx[0].getWidth()/2;
        int yPos = (int)height/2 - yesGfx[0].getHeight()/2;
        yes = StateImageButton.create(yesGfx, xPos, yPos, false);

        Bitmap[] noGfx = {
            BitmapFactory.decodeResource(resources, R.drawable.btn_no, ops),
            BitmapFactory.decodeResource(resources, R.drawable.btn_no_select, ops)
        };
        // The no button's top sits at the yes button's bottom, 450 in that example, using the yes
        // button's height for the offset.
        yPos = (int)height/2 + yesGfx[0].getHeight()/2;
        no = StateImageButton.create(noGfx, xPos, yPos, false);

        // The screen is flagged READY only after all its bitmaps and buttons exist.
        screenState = ScreenObject.State.READY;
    }

    @Override
    public void dispose() {
        screenState = ScreenObject.State.TO_REMOVE;
        soundFrame      = null;
        musicHeader     = null;
        bg              = null;
        // The null checks make dispose harmless when called before init or a second time.
        if (no != null) {
            no.dispose();
            no = null;
        }
        if (yes != null) {
            yes.dispose();
            yes = null;
        }

    }

    @Override
    public void update(int deltaMillis) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bg,
            width/2 - bg.getWidth()/2,
            height/2 - bg.getHeight()/2,
            null
        );
        canvas.drawBitmap(soundFrame,
            width/2 - soundFrame.getWidth()/2,
            height/2 - soundFrame.getHeight()/2,
            null
        );

        // The header's top is half its own height below the frame's top edge, which places it
        // inside the frame.
        canvas.drawBitmap(musicHeader,
            width/2 - musicHeader.getWidth()/2,
            height/2 - soundFrame.getHeight()/2 + musicHeader.getHeight()/2,
            null
        );

        canvas.drawBitmap(yes.bitmap(), yes.rect().left, yes.rect().top, null);
        canvas.drawBitmap(no.bitmap(), no.rect().left, no.rect().top, null);
    }

    @Override
    public void input() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void touchDown(int x, int y) {
        // Because of the else, yes wins when a touch is inside both rectangles, so at most one
        // button becomes pressed.
        if (yes.rect().contains(x, y))
            yes.setPressed(true);
        else
        if (no.rect().contains(x, y))
            no.setPressed(true);
    }

    /**
     * As with touchDown, the release point is not checked: a pressed button fires wherever the
     * finger lifts.
     */
    @Override
    protected void touchUp(int x, int y) {
        // Stays false when neither button was pressed, so a stray release saves nothing and stays
        // on this screen.
        boolean proceed = false;
        if (yes.isPressed()) {
            yes.setPressed(false);
            manager.musicEnabled = true;
            manager.soundEnabled = true;
            manager.vibraEnabled = true;
            proceed = true;
        }
        else
        if (no.isPressed()) {
            no.setPressed(false);
            manager.musicEnabled = false;
            manager.soundEnabled = false;
            manager.vibraEnabled = false;
            proceed = true;
        }

        if (proceed) {
            Log.i(this.getClass().getSimpleName(), "manager.musicEnabled -> " + manager.musicEnabled);
            Log.i(this.getClass().getSimpleName(), "manager.soundEnabled -> " + manager.soundEnabled);

            // The flags are stored as booleans under the "settings" key before music is started or
            // paused and before the screen changes.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("musicEnabled", manager.musicEnabled);
            params.put("soundEnabled", manager.soundEnabled);
            params.put("vibraEnabled", manager.vibraEnabled);
            PersistManager.saveParams(manager.activity, "settings", params);

            // Starts or pauses music at once to match the choice, since the flags alone do not
            // change playback.
            if (manager.musicEnabled)
                manager.playMusic();
            else
                manager.pauseMusic();

            Log.i(this.getClass().getSimpleName(), "manager.musicEnabled -> " + manager.musicEnabled);

            // The main menu is entered only after a choice has been made, whether yes or no.
            manager.view.setNextScreen(manager.getScreen(GameManager.MAIN_MENU));
        }
    }

    @Override
    protected void touchMove(int x, int y) {

    }
}
