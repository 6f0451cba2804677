/*
 * Runs one level of a touch game with four parts: a centered character animation, a vertical gauge
 * filled from the points in a shared GameState, a rotating hint over the current hotspot, and
 * overlays for tutorial, pause and win chosen by phase. setUpGame must be called before init,
 * which decodes the bitmaps and lays out the buttons from the screen size. Each touch creates a
 * HotSpotRecorder on down, feeds it points on move and drops it on up, while update checks it
 * against the current hotspot under recorderLock. Reaching MAX_POINTS switches to the win phase,
 * whose buttons save level and episode unlocks in nextScreen and switch screens.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.velletra.game.AbstractScreen;
import com.velletra.game.PersistManager;
import com.velletra.game.SpriteAnimation;
import com.velletra.game.StateImageButton;

import java.util.Map;

public class GameScreen extends AbstractScreen {
    /**
     * The phase values are not consecutive, and update, draw and the touch handlers compare only
     * against these four; any other value set through setPhase draws just the character and the
     * gauge.
     */
    public static final int PHASE_TUTORIAL = 0;
    public static final int PHASE_GAME = 4;
    public static final int PHASE_WIN = 5;
    public static final int PHASE_PAUSED = 7;


    private Bitmap tutorialText, frame;
    private Bitmap pauseFrame;
    private StateImageButton pause, cont, exit;
    private StateImageButton cont2, exit2;
    private Bitmap hudFrame, hudValue;
    private SpriteAnimation girlAnim;
    private int phase;
    private GameState gameState;
    private Bitmap levelWin;
    private GirlContext currentLady;
    private HotSpot[] hotSpots;
    private StateImageButton menu, replay;
    private HotSpotRecorder recorder;
    private final Object recorderLock = new Object();
    /**
     * Pixel height the gauge fill is raised by, recomputed from points on each update during play.
     */
    private float pointOffset = 0f;
    private int levelId;
    private int episodeId;
    /**
     * Milliseconds accumulated since the last vibration; update vibrates only once this passes
     * 200.
     */
    private int updateVibraTime = 0;
    private boolean winPlayed = false;
    private Bitmap rotor;
    /**
     * Frame time accumulated toward the next 5-degree rotor step.
     */
    private int lastAngleTime = 0;
    private int currentAngle;
    /**
     * Milliseconds without a reached hotspot after which the rotor hint appears over the current
     * hotspot.
     */
    private static final int IDLE_ROTOR_TIME = 3500;
    private boolean showRotor = false;
    private Paint rotorPaint;
    private int rotorAlpha = 255;
    /**
     * Frame time accumulated toward the next alpha decrement of the rotor.
     */
    private long lastRotorAlphaTime = 0;
    /**
     * Wall-clock time of the last reached hotspot or of the last finished rotor fade; it starts at
     * 0, so the rotor shows as soon as play begins.
     */
    private long currentMassageTime = 0;
    /**
     * Wall-clock times of the last positive and negative sounds, which checkMassage uses to space
     * them 2000 ms and 1500 ms apart.
     */
    private long lastPositivePlay = System.currentTimeMillis();
    private long lastNegativePlay = System.currentTimeMillis();

    public GameScreen(GameManager manager, Resources res, float width, float height) {
        super(manager, res, width, height);

    }

    /**
     * Creates a fresh GameState and clears winPlayed so the win sound can play again. Only episode
     * 0, level 0 starts with the tutorial overlay. init reads levelId and episodeId to pick the
     * win image and the animation, so this must run first.
     */
    public void setUpGame(int episodeId, int levelId) {
        Log.i(TAG, "[setUpGame] episodeId->" + episodeId + " | levelId -> " + levelId);
        this.levelId = levelId;
        this.episodeId = episodeId;
        gameState = new GameState();
        winPlayed = false;
        currentLady = GameHelper.getGirlContext(episodeId);
        hotSpots = currentLady.getHotspots(levelId);
        if (episodeId == 0 && levelId == 0) {
            phase = PHASE_TUTORIAL;
        } else {
            phase = PHASE_GAME;
        }
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    @Override
    public void dispose() {
        tutorialText = null;
        hudFrame = null;
        hudValue = null;
        if (pause != null) {
            pause.dispose();
            pause = null;
        }
        pauseFrame = null;
        if (cont != null) {
            cont.dispose();
            cont = null;
        }
        if (exit != null) {
            exit.dispose();
            exit = null;
        }
        if (cont2 != null) {
            cont2.dispose();
            cont2 = null;
        }
        if (exit2 != null) {
            exit2.dispose();
            exit2 = null;
        }


        levelWin = null;
        if (menu != null) {
            menu.dispose();
            menu = null;
        }
        if (replay != null) {
            replay.dispose();
            replay = null;
        }

    }

    @Override
    public void init() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPurgeable = true;
        // Levels 0 to 2 get the level-win image, and level 3 and above get the episode-win image;
        // drawWin and nextScreen split on the same level 3 threshold.
        if (levelId < 3) {
            levelWin = BitmapFactory.decodeResource(resources, R.drawable.win_level, ops);
        } else {
            levelWin = BitmapFactory.decodeResource(resources, R.drawable.win_episode, ops);
        }
        hudFrame = BitmapFactory.decodeResource(resources, R.drawable.hud_temp, ops);
        hudValue = BitmapFactory.decodeResource(resources, R.drawable.hud_temp_inside, ops);
        girlAnim = new SpriteAnimation(GfxHelper.getGirlAnimation(resources, episodeId, levelId), SpriteAnimation.Type.CYCLIC_BACK_WITH_STOP, 150);
        Bitmap[] pauseGfx = {BitmapFactory.decodeResource(resources, R.drawable.btn_pause, ops), BitmapFactory.decodeResource(resources, R.drawable.btn_pause_select, ops)};
        // The pause button sits flush with the right edge, with its top 1.1 button heights above
        // the bottom; a 100 px button on an 800 px screen gets top 800 - 110 = 690.
        int pauseLeft = ((int) width) - pauseGfx[0].getWidth();
        int pauseTop = ((int) height) - (pauseGfx[0].getHeight() * 11 / 10);
        pause = StateImageButton.create(pauseGfx, pauseLeft, pauseTop, false);

        pauseFrame = BitmapFactory.decodeResource(resources, R.drawable.frame, ops);
        Bitmap[] contGfx = {BitmapFactory.decodeResource(resources, R.drawable.btn_continue, ops), BitmapFactory.decodeResource(resources, R.drawable.btn_continue_select, ops)};
        // cont ends half a button height above the vertical center and exit starts half a height
        // below it, leaving one button height between them. cont2 and exit2 sit near the bottom:
        // cont2 spans 3.5 to 2.5 heights up and exit2 spans 2 to 1. cont and cont2 share the same
        // bitmaps.
        cont = StateImageButton.create(contGfx, ((int) width) / 2 - contGfx[0].getWidth() / 2, ((int) (height)) / 2 - contGfx[0].getHeight() * 3 / 2, false);
        cont2 = StateImageButton.create(contGfx, ((int) width) / 2 - contGfx[0].getWidth() / 2, ((int) (height)) - contGfx[0].getHeight() * 7 / 2, false);
        Bitmap[] exitGfx = {BitmapFactory.decodeResource(resources, R.drawable.btn_exit, ops), BitmapFactory.decodeResource(resources, R.drawable.btn_exit_select, ops)};

        exit2 = StateImageButton.create(exitGfx, ((int) width) / 2 - exitGfx[0].getWidth() / 2, ((int) (height)) - exitGfx[0].getHeight() * 4 / 2, false);


        exit = StateImageButton.create(exitGfx, ((int) width) / 2 - exitGfx[0].getWidth() / 2, ((int) (height)) / 2 + exitGfx[0].getHeight() / 2, false);
        tutorialText = BitmapFactory.decodeResource(resources, R.drawable.tutorial_text, ops);
        frame = BitmapFactory.decodeResource(resources, R.drawable.frame, ops);
        rotor = BitmapFactory.decodeResource(resources, R.drawable.rotor, ops);
        rotorPaint = new Paint();
        manager.setAdVisibility(true);
    }

    private void updateTutorial(int delta) {

    }

    private void updatePoints() {
        // Maps points linearly onto a travel of 7/10 minus 1/20 of the frame height. With a 200 px
        // frame the travel is 140 - 10 = 130 px, so 150 of 300 points gives an offset of 65.
        int hudPointHeight = hudFrame.getHeight() * 7 / 10 - hudFrame.getHeight() * 1 / 20;
        pointOffset = hudPointHeight * (float) gameState.points / GameState.MAX_POINTS;
    }

    private void updateRotor(int delta) {
        // While visible, the rotor turns 5 degrees per step of more than 50 ms and loses 8 alpha
        // per step of more than 80 ms. Starting from 255 it reaches 0 after 32 steps. That resets
        // currentMassageTime, which hides the rotor, restores rotorAlpha to 255 on the next update
        // and restarts the idle wait.
        long now = System.currentTimeMillis();
        showRotor = now - currentMassageTime > IDLE_ROTOR_TIME;
        if (showRotor) {
            lastAngleTime += delta;
            lastRotorAlphaTime += delta;
            if (lastAngleTime > 50) {
                lastAngleTime = 0;
                currentAngle += 5;
                // Wraps the angle at each full turn: 355 + 5 = 360 becomes 0.
                if (currentAngle % 360 == 0) {
                    currentAngle = 0;
                }
            }
            if (lastRotorAlphaTime > 80) {
                lastRotorAlphaTime = 0;
                rotorAlpha -= 8;
                if (rotorAlpha <= 0) {
                    rotorAlpha = 0;
                    currentMassageTime = System.currentTimeMillis();
                }
                rotorPaint.setAlpha(rotorAlpha);
            }
        } else {
            rotorAlpha = 255;
        }
    }

    @Override
    public void update(int delta) {
        if (phase == PHASE_TUTORIAL) {
            updateTutorial(delta);
        }
        if (phase == PHASE_GAME) {
            girlAnim.update(delta);
            updateVibraTime += delta;
            // recorder is read and written only under recorderLock, here and in the touch
            // handlers, so it cannot be replaced or cleared during a check.
            synchronized (recorderLock) {
                if (recorder != null) {
                    // Checks the recorded touches against the hotspot the GameState currently
                    // expects. A hit resets the idle timer that hides the rotor, starts the
                    // animation, and vibrates at most once per 200 ms of accumulated frame time.
                    boolean reached = recorder.checkHotSpot(hotSpots[gameState.getCurrentHotSpot()]);
                    if (reached) {
                        if (reached) {
                            currentMassageTime = System.currentTimeMillis();
                            girlAnim.start();
                        } else {
                            girlAnim.stop();
                        }
                        if (updateVibraTime > 200) {
                            updateVibraTime = 0;
                            manager.vibra(210);
                        }
                    }
                }
            }
            // The gauge and the win test use the score after this frame's check; the win phase
            // starts only at exactly MAX_POINTS, a value hotSpotReached never exceeds.
            updatePoints();
            if (gameState.points == GameState.MAX_POINTS) {
                phase = PHASE_WIN;
            }
            updateRotor(delta);
        }

        if (phase == PHASE_WIN) {
            // winPlayed makes the level-up sound play once per win, however many frames stay in
            // this phase.
            if (!winPlayed) {
                winPlayed = true;
                manager.playSound(manager.levelUp);
            }
        }
    }

    private void drawRotor(Canvas canvas) {
        if (showRotor) {
            // The canvas is rotated about the hotspot's center and the rotor is drawn centered
            // there; save and restore keep the rotation from affecting later draws.
            canvas.save();
            HotSpot hs = hotSpots[gameState.getCurrentHotSpot()];
            canvas.rotate(currentAngle, hs.centerPoint.x, hs.centerPoint.y);
            canvas.drawBitmap(rotor, hs.centerPoint.x - rotor.getWidth() / 2, hs.centerPoint.y - rotor.getHeight() / 2, rotorPaint);
            canvas.restore();
        }
    }

    private void drawGirl(Canvas canvas) {
        girlAnim.drawSprite(((int) width) / 2 - girlAnim.currentSprite().getWidth() / 2, ((int) height) / 2 - girlAnim.currentSprite().getHeight() / 2, canvas);
    }

    private void drawHud(Canvas canvas) {
        canvas.save();
        // Clips to the gauge strip at the right edge, from the top down to 8/10 of the frame
        // height, then draws the fill raised by pointOffset. At 0 points only the band from 13/20
        // to 8/10 of the frame height shows; at MAX_POINTS the fill's top reaches 0. The frame is
        // drawn last, unclipped, over the fill.
        canvas.clipRect(width - hudFrame.getWidth(), 0, width, hudFrame.getHeight() * 8 / 10);
        canvas.drawBitmap(hudValue, width - hudValue.getWidth(), hudFrame.getHeight() * 7 / 10 - hudFrame.getHeight() * 1 / 20 - pointOffset, null);
        canvas.restore();
        canvas.drawBitmap(hudFrame, width - hudFrame.getWidth(), 0, null);

    }

    private void drawPause(Canvas canvas) {
        canvas.drawBitmap(pause.bitmap(), pause.rect().left, pause.rect().top, null);
    }

    private void drawPauseFrame(Canvas canvas) {
        canvas.drawBitmap(pauseFrame, width / 2 - pauseFrame.getWidth() / 2, height / 2 - pauseFrame.getHeight() / 2, null);
        canvas.drawBitmap(cont.bitmap(), cont.rect().left, cont.rect().top, null);
        canvas.drawBitmap(exit.bitmap(), exit.rect().left, exit.rect().top, null);
    }

    private void drawHotSpots(Canvas canvas) {
    }

    private void drawTutorial(Canvas canvas) {
        canvas.drawBitmap(frame, width / 2 - frame.getWidth() / 2, height / 2 - frame.getHeight() / 2, null);
        canvas.drawBitmap(tutorialText, width / 2 - tutorialText.getWidth() / 2, height / 2 - tutorialText.getHeight() / 2, null);
    }

    private void drawWin(Canvas canvas) {
        // The win image is placed one of its own heights below the top; exit2 is drawn only for
        // levels below 3.
        canvas.drawBitmap(levelWin, width / 2 - levelWin.getWidth() / 2, levelWin.getHeight(), null);
        canvas.drawBitmap(cont2.bitmap(), cont2.rect().left, cont2.rect().top, null);
        if (levelId < 3)
            canvas.drawBitmap(exit2.bitmap(), exit2.rect().left, exit2.rect().top, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The character and the gauge are drawn every frame, then the phase picks one overlay; the
        // pause button appears only during play.
        drawGirl(canvas);
        drawHud(canvas);
        if (phase == PHASE_TUTORIAL) {
            drawTutorial(canvas);
        } else if (phase == PHASE_GAME) {
            drawRotor(canvas);
            drawPause(canvas);
            drawHotSpots(canvas);
        } else if (phase == PHASE_PAUSED) {
            drawPauseFrame(canvas);
        } else if (phase == PHASE_WIN) {
            drawWin(canvas);
        }
    }

    @Override
    public void input() {

    }

    @Override
    public void onBackPressed() {
        // Back pauses only during play; in the other phases this handler changes nothing.
        if (phase == PHASE_GAME) {
            phase = PHASE_PAUSED;
        }
    }

    @Override
    protected void touchDown(int x, int y) {

        // A touch in the tutorial switches to play and falls through to the play checks, so that
        // same touch can press pause and also starts a recorder.
        if (this.phase == PHASE_TUTORIAL) {
            phase = PHASE_GAME;
        }
        if (this.phase == PHASE_GAME) {
            if (pause.rect().contains(x, y)) {
                pause.setPressed(true);
            }
        }

        if (this.phase == PHASE_GAME) {
            // Every touch during play replaces the recorder with a fresh one over the shared
            // gameState.
            synchronized (recorderLock) {
                recorder = new HotSpotRecorder(gameState);
            }
        }
        // Buttons are only marked pressed on down; their action runs in touchUp.
        if (phase == PHASE_PAUSED) {
            if (cont.rect().contains(x, y)) {
                cont.setPressed(true);
            } else if (exit.rect().contains(x, y)) {
                exit.setPressed(true);
            }
        }
        if (phase == PHASE_WIN) {
            if (cont2.rect().contains(x, y)) {
                cont2.setPressed(true);
            } else if (exit2.rect().contains(x, y)) {
                exit2.setPressed(true);
            }
        }
    }

    @Override
    protected void touchUp(int x, int y) {
        // Dropping the recorder stops hotspot checking until the next touchDown. A pressed button
        // acts on release wherever the finger lifts, since only isPressed is tested.
        synchronized (recorderLock) {
            recorder = null;
        }
        // Pausing here sets PHASE_PAUSED before the pause-menu check below, but cont and exit are
        // not pressed yet, so that check does nothing on this release.
        if (this.phase != PHASE_PAUSED) {
            if (pause.isPressed()) {
                pause.setPressed(false);
                phase = PHASE_PAUSED;
            }
        }
        if (phase == PHASE_PAUSED) {
            if (cont.isPressed()) {
                cont.setPressed(false);
                phase = PHASE_GAME;
            } else if (exit.isPressed()) {
                exit.setPressed(false);
                manager.view.setNextScreen(manager.getScreen(GameManager.SELECT_EPISODE));
            }
        }

        // Lifting the finger during play stops the animation, including right after cont resumes
        // play.
        if (phase == PHASE_GAME) {
            girlAnim.stop();
        }

        if (phase == PHASE_WIN) {
            if (cont2.isPressed()) {
                cont2.setPressed(false);
                nextScreen(true);
            } else if (exit2.isPressed()) {
                exit2.setPressed(false);
                nextScreen(false);
            }
        }
    }

    private void nextScreen(boolean _continue) {
        // EPISODE_LOCKS maps each episode id, as a string, to the highest unlocked level, with a
        // negative value meaning locked. Finishing a level below 3 raises the stored value to the
        // next level if it is higher, then either starts that level or returns to level selection.
        // Finishing level 3 stores 3 and, for episodes below 3, unlocks the next episode at level
        // 0 if it was locked, flagging a notification for the episode screen.
        Map<String, Object> episodeLocks = PersistManager.loadParams(manager.activity, PersistPropeties.EPISODE_LOCKS);
        if (levelId < 3) {
            int newLevelId = levelId + 1;
            // The cast expects an Integer stored for this episode; a missing entry would fail on
            // unboxing.
            int savedLevelId = (Integer) episodeLocks.get(String.valueOf(episodeId));
            if (newLevelId > savedLevelId) {
                episodeLocks.put(String.valueOf(episodeId), newLevelId);
                PersistManager.saveParams(manager.activity, PersistPropeties.EPISODE_LOCKS, episodeLocks);
            }
            if (_continue) {
                // The registered game screen instance is reused, so setUpGame resets its state for
                // the next level before it is shown.
                GameScreen gameScreen = (GameScreen) manager.getScreen(GameManager.GAME);
                gameScreen.setUpGame(episodeId, newLevelId);
                manager.view.setNextScreen(gameScreen);
            } else {
                SelectLevelScreen levelScreen = (SelectLevelScreen) manager.getScreen(GameManager.SELECT_LEVEL);
                levelScreen.setEpisodeId(episodeId);
                manager.view.setNextScreen(levelScreen);
            }
        } else {
            episodeLocks.put(String.valueOf(episodeId), levelId);
            boolean notifyNewEpisode = false;
            if (episodeId < 3) {
                Integer nextEpisodeLocks = (Integer) episodeLocks.get(String.valueOf(episodeId + 1));
                if (nextEpisodeLocks < 0) {
                    notifyNewEpisode = true;
                    episodeLocks.put(String.valueOf(episodeId + 1), 0);
                }
                PersistManager.saveParams(manager.activity, PersistPropeties.EPISODE_LOCKS, episodeLocks);
            }
            SelectEpisodeScreen episodeScreen = (SelectEpisodeScreen) manager.getScreen(GameManager.SELECT_EPISODE);
            if (notifyNewEpisode) {
                episodeScreen.setNotification(notifyNewEpisode, SelectEpisodeScreen.NOTIFY_EPISODE_UNLOCKED);
            }
            manager.view.setNextScreen(episodeScreen);
        }
    }

    @Override
    protected void touchMove(int x, int y) {
        // Each move during play feeds the point to the active recorder and also runs checkMassage
        // for sound feedback; the return value is not used here.
        if (phase == PHASE_GAME) {
            synchronized (recorderLock) {
                if (recorder != null) {
                    recorder.buffer.read();
                    recorder.buffer.store(new PointF(x, y));
                }
            }
            checkMassage(x, y);
        }


    }

    public boolean checkMassage(float x, float y) {
        // Takes the first hotspot, in array order, whose start or stop rect contains the point,
        // and asks GameState whether that index fits the current points. A match plays a groan at
        // most every 2000 ms and returns true; a wrong hotspot plays a negative sound at most
        // every 1500 ms. For example, at 150 points, touching hotspot 0 is wrong. Returns false
        // when nothing is hit, the hotspot is wrong, or the score is already MAX_POINTS.
        boolean result = false;
        if (gameState.points != GameState.MAX_POINTS) {
            HotSpot touched = null;
            int index = 0;
            for (int i = 0; i < hotSpots.length; i++) {
                HotSpot hotSpot = hotSpots[i];
                if (hotSpot.startBigRect.contains(x, y) || hotSpot.stopBigRect.contains(x, y)) {
                    touched = hotSpot;
                    index = i;
                    break;
                }
            }
            if (touched != null) {

                boolean hsInRange = GameState.isHotspotInRange(gameState.points, index);
                if (hsInRange) {

                    long now = System.currentTimeMillis();
                    if (now - lastPositivePlay > 2000) {
                        manager.playSound(manager.groans[manager.getGroanIndex()]);
                        lastPositivePlay = System.currentTimeMillis();
                    }

                    return true;
                } else {
                    long now = System.currentTimeMillis();
                    if (now - lastNegativePlay > 1500) {
                        manager.playSound(manager.negatives[manager.getNegativeIndex()]);
                        lastNegativePlay = System.currentTimeMillis();
                    }
                }
            }
        }

        return result;

    }

}
