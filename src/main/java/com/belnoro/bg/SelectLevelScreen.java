/*
 * Shows the four levels of one episode as a vertical column of image buttons under a header, with
 * a back button at the bottom. The episode id must be set through setEpisodeId before init,
 * because init uses it to pick the header and button graphics and to read that episode's lock
 * value from persisted params. Touch handling is split: touchDown marks a button as pressed, and
 * touchUp acts on any pressed button. Back leads to episode selection, and a level button
 * configures the game screen with the episode and level index and then switches to it.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velletra.game.AbstractScreen;
import com.velletra.game.PersistManager;
import com.velletra.game.StateImageButton;

import java.util.Map;

public class SelectLevelScreen extends AbstractScreen {
    private Bitmap background;
    private Bitmap bgHeader;
    private Bitmap selectLevelHeader;
    private StateImageButton back;
    private StateImageButton[] levels;
    /**
     * Read by init for graphics and the lock lookup, and by touchUp when starting a game, so it
     * must be set before init runs.
     */
    private int episodeId;

    public SelectLevelScreen(GameManager gameManager, Resources res, float viewWidth, float viewHeight) {
        super(gameManager, res, viewWidth, viewHeight);
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    @Override
    public void dispose() {
        background = null;
        bgHeader = null;

        selectLevelHeader = null;

        // Dereferences back and levels directly, so this expects init to have run first.
        back.dispose();
        for (StateImageButton levelButton : levels)
            levelButton.dispose();
        levels = null;
        back = null;
    }

    @Override
    public void init() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPurgeable = true;

        background = BitmapFactory.decodeResource(resources, R.drawable.background, ops);
        bgHeader = BitmapFactory.decodeResource(resources, R.drawable.background_header, ops);

        selectLevelHeader = GfxHelper.getHeaderLevel(resources, episodeId);

        Bitmap[] backGfx = {
            BitmapFactory.decodeResource(resources,  R.drawable.btn_back, ops),
            BitmapFactory.decodeResource(resources,  R.drawable.btn_back_select, ops)
        };
        // Centred horizontally with its top at the view height minus 11/10 of the button height;
        // for a view 800 high and a button 50 high, the top is 745 and the bottom 795, leaving a
        // gap of one tenth of the button height.
        back = StateImageButton.create(
            backGfx,
            (int)width/2 - backGfx[0].getWidth()/2,
            (int)height - backGfx[0].getHeight()*11/10,
            false
        );

        int x1, y;
        Bitmap[] level1 = GfxHelper.getLevelButtons(resources, episodeId, 0);

        x1 = (int)width/2 - level1[0].getWidth()/2;
        // The column starts at 5/4 of the header background's height; a header 160 high puts the
        // first button's top at 200.
        y  = bgHeader.getHeight()*5/4;

        Bitmap[] level2 = GfxHelper.getLevelButtons(resources, episodeId, 1);
        Bitmap[] level3 = GfxHelper.getLevelButtons(resources, episodeId, 2);
        Bitmap[] level4 = GfxHelper.getLevelButtons(resources, episodeId, 3);

        levels = new StateImageButton[4];
        // Buttons are created here without graphics and get them later through setStates. Every
        // step uses the first button's height plus an eighth as spacing; with a height of 80, the
        // tops are y, y+90, y+180 and y+270.
        for (int i = 0; i < 4; i++) {
            StateImageButton levelButton =
                StateImageButton.create(
                    x1,
                    y + (level1[0].getHeight() + level1[0].getHeight()/8)*i,
                    false
                );
            levels[i] = levelButton;
        }

        // The stored value for the episode is looked up by the episode id converted to a string.
        Map<String, Object> params = PersistManager.loadParams(manager.activity, PersistPropeties.EPISODE_LOCKS);
        Integer lockedLevels = (Integer)params.get(String.valueOf(episodeId));

        // The second argument is true when the stored number is below the button's index; a stored
        // 1 gives false, false, true, true for the four buttons.
        levels[0].setStates(level1, lockedLevels < 0);
        levels[1].setStates(level2, lockedLevels < 1);
        levels[2].setStates(level3, lockedLevels < 2);
        levels[3].setStates(level4, lockedLevels < 3);

        manager.setAdVisibility(false);
    }

    @Override
    public void update(int deltaMillis) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(background,   width/2-background.getWidth()/2,    height/2-background.getHeight()/2,  null);
        canvas.drawBitmap(bgHeader,     width/2-bgHeader.getWidth()/2,      0,                                  null);

        // The top offset equals the header's own height, so the header sits one header-height down
        // from the top edge.
        canvas.drawBitmap(selectLevelHeader,
            width/2 - selectLevelHeader.getWidth()/2,
            selectLevelHeader.getHeight(),
            null
        );

        canvas.drawBitmap(back.bitmap(), back.rect().left, back.rect().top, null);

        for (StateImageButton levelButton : levels)
            canvas.drawBitmap(levelButton.bitmap(), levelButton.rect().left, levelButton.rect().top, null);
    }

    @Override
    public void input() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void touchDown(int x, int y) {
        if (back.rect().contains(x, y)) back.setPressed(true);
        // Buttons for which isLocked() is true are skipped, so they can never become pressed.
        for (StateImageButton levelButton : levels) {
            if (!levelButton.isLocked())
                if (levelButton.rect().contains(x, y))
                    levelButton.setPressed(true);
        }
    }

    @Override
    protected void touchUp(int x, int y) {
        // The release position is not checked: a button pressed in touchDown fires on any release.
        if (back.isPressed()) {
            manager.view.setNextScreen(manager.getScreen(GameManager.SELECT_EPISODE));
            back.setPressed(false);
        }
        // Counts every button, locked ones included, so i stays equal to the level index passed to
        // setUpGame.
        int i = 0;
        for (StateImageButton levelButton : levels) {
            if (!levelButton.isLocked())
                if (levelButton.isPressed()) {
                    levelButton.setPressed(false);
                    // The shared game screen is set up with the episode and level before being
                    // made the next screen.
                    GameScreen nextScreen = ((GameScreen)manager.getScreen(GameManager.GAME));
                    nextScreen.setUpGame(episodeId, i);
                    manager.view.setNextScreen(nextScreen);
                }
            i++;
        }
    }

    @Override
    protected void touchMove(int x, int y) {

    }
}
