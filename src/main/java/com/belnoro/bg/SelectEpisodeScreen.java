/*
 * Screen that lets the player pick one of four episodes and shows a fading pop-up notice. init
 * decodes every bitmap, reads the persisted episode lock map (writing a default with only episode
 * "0" open if none exists) and builds a vertical column of buttons, so it must run before draw,
 * update or any touch handler. touchDown marks unlocked buttons under the finger as pressed, and
 * touchUp then acts on whichever are pressed: back leads to the main menu, an episode leads to the
 * level screen or to an internet notice. update holds a notice for 2000 ms and then fades it out
 * through notifyPaint, which draw uses to paint it over the buttons.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velletra.game.AbstractScreen;
import com.velletra.game.PersistManager;
import com.velletra.game.ScreenObject;
import com.velletra.game.StateImageButton;

import java.util.HashMap;
import java.util.Map;

public class SelectEpisodeScreen extends AbstractScreen {
    /**
     * These two values pick which bitmap draw shows as the notice, and only the first one plays a
     * sound in update.
     */
    public static final int NOTIFY_EPISODE_UNLOCKED = 0;
    public static final int NOTIFY_INTERNET_RESTRICTION = 1;
    private StateImageButton back;
    private Bitmap background;
    private Bitmap bgHeader;
    private Bitmap episodeUnlocked;
    private StateImageButton[] episodes;
    private Bitmap internetRestriction;
    private Paint notifyPaint;
    private Bitmap selectEpisodeHeader;
    /**
     * The notice state is shared by setNotification, update and draw; notify turns false by itself
     * once alpha reaches 0.
     */
    private boolean notify = false;
    private int notifyType = NOTIFY_EPISODE_UNLOCKED;
    private int alpha = 255;
    private long lastAlphaTime = 0;
    private long showUnlockedTime = 0;
    private boolean playNotify = true;

    public SelectEpisodeScreen(GameManager manager, Resources resources, float width, float height) {
        super(manager, resources, width, height);
    }

    @Override
    public void dispose() {
        // dispose dereferences back and episodes, so it needs init to have run first.
        this.screenState = ScreenObject.State.TO_REMOVE;
        this.background = null;
        this.bgHeader = null;
        this.selectEpisodeHeader = null;
        this.back.dispose();
        for (StateImageButton button : this.episodes) {
            button.dispose();
        }
        this.episodes = null;
        this.back = null;
        this.episodeUnlocked = null;
    }

    @Override
    public void init() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // inPurgeable lets the system reclaim the decoded pixel memory of these bitmaps.
        ops.inPurgeable = true;
        this.background = BitmapFactory.decodeResource(this.resources, R.drawable.background, ops);
        this.bgHeader = BitmapFactory.decodeResource(this.resources, R.drawable.background_header, ops);
        this.selectEpisodeHeader = BitmapFactory.decodeResource(this.resources, R.drawable.header_select_episode, ops);
        Map<String, Object> episodesLocks = PersistManager.loadParams(this.manager.activity, PersistPropeties.EPISODE_LOCKS);
        // A null map means nothing has been saved yet, and the default is saved right away so
        // later runs read it back.
        if (episodesLocks == null) {
            // first run: only the first episode is unlocked
            episodesLocks = new HashMap<>();
            // Each value is an Integer, where 0 means open and -1 means locked.
            episodesLocks.put("0", new Integer(0));
            episodesLocks.put("1", new Integer(-1));
            episodesLocks.put("2", new Integer(-1));
            episodesLocks.put("3", new Integer(-1));
            PersistManager.saveParams(this.manager.activity, PersistPropeties.EPISODE_LOCKS, episodesLocks);
        }
        Bitmap back1 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_back, ops);
        Bitmap back2 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_back_select, ops);
        Bitmap[] backGfx = {back1, back2};
        // The back button is centred and its top sits 1.1 button heights above the bottom, e.g.
        // height 800 and a 100 px button give y = 690, leaving a 10 px margin.
        this.back = StateImageButton.create(backGfx, (((int) this.width) / 2) - (back1.getWidth() / 2), ((int) this.height) - ((back1.getHeight() * 11) / 10), false);
        Bitmap episodeUp1 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e1, ops);
        Bitmap episodeDown1 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e1_select, ops);
        Bitmap[] episode1Gfx = {episodeUp1, episodeDown1};
        int x = (((int) this.width) / 2) - (episodeUp1.getWidth() / 2);
        // Each episode button is spaced an eighth of its height from the next, and the column
        // starts at 1.25 header heights.
        int lineDist = episodeUp1.getHeight() / 8;
        int y0 = (this.bgHeader.getHeight() * 5) / 4;
        Bitmap episodeUp2 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e2, ops);
        Bitmap episodeDown2 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e2_select, ops);
        Bitmap episodeLock2 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e2_lock, ops);
        // Episodes two to four carry a third bitmap for their locked look, while episode one has
        // only the up and pressed images.
        Bitmap[] episode2Gfx = {episodeUp2, episodeDown2, episodeLock2};
        Bitmap episodeUp3 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e3, ops);
        Bitmap episodeDown3 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e3_select, ops);
        Bitmap episodeLock3 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e3_lock, ops);
        Bitmap[] episode3Gfx = {episodeUp3, episodeDown3, episodeLock3};
        Bitmap episodeUp4 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e4, ops);
        Bitmap episodeDown4 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e4_select, ops);
        Bitmap episodeLock4 = BitmapFactory.decodeResource(this.resources, R.drawable.btn_e4_lock, ops);
        Bitmap[] episode4Gfx = {episodeUp4, episodeDown4, episodeLock4};
        this.episodes = new StateImageButton[4];
        for (int i = 0; i < 4; i++) {
            // Row i sits at (buttonHeight + lineDist) * i + y0; with an 80 px button and a 160 px
            // header, lineDist is 10 and y0 is 200, so the rows are at 200, 290, 380 and 470.
            this.episodes[i] = StateImageButton.create(x, ((episode1Gfx[0].getHeight() + lineDist) * i) + y0, false);
        }
        // a negative stored value marks the episode as locked
        this.episodes[0].setStates(episode1Gfx, ((Integer) episodesLocks.get("0")).intValue() < 0);
        // A key missing from a stored map makes get return null and the intValue call throw a
        // NullPointerException.
        this.episodes[1].setStates(episode2Gfx, ((Integer) episodesLocks.get("1")).intValue() < 0);
        this.episodes[2].setStates(episode3Gfx, ((Integer) episodesLocks.get("2")).intValue() < 0);
        this.episodes[3].setStates(episode4Gfx, ((Integer) episodesLocks.get("3")).intValue() < 0);
        this.notifyPaint = new Paint();
        this.episodeUnlocked = BitmapFactory.decodeResource(this.resources, R.drawable.win_episode, ops);
        this.internetRestriction = BitmapFactory.decodeResource(this.resources, R.drawable.internet_frame, ops);
        this.manager.setAdVisibility(false);
    }

    /**
     * type is NOTIFY_EPISODE_UNLOCKED or NOTIFY_INTERNET_RESTRICTION; alpha starts again at 255,
     * with the full hold and, for an unlocked notice, its sound.
     */
    public void setNotification(boolean notify, int type) {
        this.notify = notify;
        this.notifyType = type;
        this.alpha = 255;
        this.showUnlockedTime = 0;
        this.playNotify = true;
        // notifyPaint exists only after init, so before then only the fields are set, and init
        // later creates a paint at full opacity.
        if (this.notifyPaint != null) {
            this.notifyPaint.setAlpha(this.alpha);
        }
    }

    /**
     * Input is handled through the touch callbacks instead.
     */
    @Override
    public void input() {
    }

    @Override
    public void update(int delta) {
        if (this.notify) {
            this.showUnlockedTime += delta;
            // The notice stays fully opaque until more than 2000 ms have added up since
            // setNotification.
            if (this.showUnlockedTime > 2000) {
                this.lastAlphaTime += delta;
                if (this.lastAlphaTime > 80) {
                    this.lastAlphaTime = 0L;
                    // Alpha falls by 8 each time more than 80 ms have passed, so 32 steps take it
                    // from 255 to -1, which is clamped to 0 and hides the notice.
                    this.alpha -= 8;
                    if (this.alpha <= 0) {
                        this.alpha = 0;
                        this.notify = false;
                    }
                    this.notifyPaint.setAlpha(this.alpha);
                }
                // The episode-up sound starts with the fade, not when the notice first appears. It
                // plays only for the unlocked notice, and playNotify keeps it to one play a notice.
                if (this.notifyType == NOTIFY_EPISODE_UNLOCKED && this.playNotify) {
                    this.playNotify = false;
                    if (this.manager.soundEnabled) {
                        this.manager.playSound(this.manager.episodeUp);
                    }
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Each bitmap is centred by subtracting half its width, where the half is an integer
        // division.
        canvas.drawBitmap(this.background, (this.width / 2.0f) - (this.background.getWidth() / 2), (this.height / 2.0f) - (this.background.getHeight() / 2), null);
        canvas.drawBitmap(this.bgHeader, (this.width / 2.0f) - (this.bgHeader.getWidth() / 2), 0.0f, null);
        canvas.drawBitmap(this.selectEpisodeHeader, (this.width / 2.0f) - (this.selectEpisodeHeader.getWidth() / 2), this.selectEpisodeHeader.getHeight(), null);
        canvas.drawBitmap(this.back.bitmap(), this.back.rect().left, this.back.rect().top, null);
        for (StateImageButton button : this.episodes) {
            canvas.drawBitmap(button.bitmap(), button.rect().left, button.rect().top, null);
        }
        // The notice is drawn last so that it covers the buttons, and its transparency comes from
        // notifyPaint.
        if (this.notify) {
            if (this.notifyType == NOTIFY_EPISODE_UNLOCKED) {
                canvas.drawBitmap(this.episodeUnlocked, (this.width / 2.0f) - (this.episodeUnlocked.getWidth() / 2), (this.height / 2.0f) - (this.episodeUnlocked.getHeight() / 2), this.notifyPaint);
            } else if (this.notifyType == NOTIFY_INTERNET_RESTRICTION) {
                canvas.drawBitmap(this.internetRestriction, (this.width / 2.0f) - (this.internetRestriction.getWidth() / 2), (this.height / 2.0f) - (this.internetRestriction.getHeight() / 2), this.notifyPaint);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The main menu is the same target as the back button in touchUp, so both exits behave
        // the same.
        this.manager.view.setNextScreen(this.manager.getScreen(GameManager.MAIN_MENU));
    }

    @Override
    protected void touchDown(int x, int y) {
        // Only the pressed flag is set here, and touchUp acts on it later.
        if (this.back.rect().contains(x, y)) {
            this.back.setPressed(true);
        }
        for (StateImageButton button : this.episodes) {
            // Locked buttons never get pressed, so they ignore touches and touchUp skips them.
            if (!button.isLocked() && button.rect().contains(x, y)) {
                button.setPressed(true);
            }
        }
    }

    @Override
    protected void touchUp(int x, int y) {
        // The press flag set in touchDown decides the action, not where the finger lifts, so a
        // touch that slides off a button still fires it.
        if (this.back.isPressed()) {
            this.manager.view.setNextScreen(this.manager.getScreen(GameManager.MAIN_MENU));
            this.back.setPressed(false);
        }
        // i follows the array order, so the level screen gets episode ids 0 to 3.
        int i = 0;
        for (StateImageButton button : this.episodes) {
            if (!button.isLocked() && button.isPressed()) {
                // If the ad manager refuses play, the screen stays and shows the internet notice
                // instead of opening the level list.
                if (this.manager.adManager.canPlay()) {
                    SelectLevelScreen levelScreen = (SelectLevelScreen) this.manager.getScreen(GameManager.SELECT_LEVEL);
                    levelScreen.setEpisodeId(i);
                    this.manager.view.setNextScreen(levelScreen);
                } else {
                    setNotification(true, NOTIFY_INTERNET_RESTRICTION);
                }
                // The press is cleared in both branches so the next touchUp does not fire the
                // button again.
                button.setPressed(false);
            }
            i++;
        }
    }

    /**
     * Moving the finger neither cancels nor moves a press.
     */
    @Override
    protected void touchMove(int x, int y) {
    }
}
