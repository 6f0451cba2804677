/*
 * Checks, under a 480x800 display, the rules the game classes keep. These cover GameState's bands
 * and cap, the hotspot recorder and circular buffer, and hotspot geometry scaled to the display.
 * They also cover GfxHelper lookups, button states, sprite animation order, font wrapping and
 * centring, PersistManager's merging saves, GameView's delayed screen swap, and the timed rules of
 * single screens driven through GameDriver. BBActivity.DISP_WIDTH and DISP_HEIGHT are static and
 * shared by every test, so any test that depends on them sets them first. Private screen fields
 * are read with GameDriver.field.
 */
package com.belnoro.bg;

import static com.belnoro.bg.GameDriver.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.velletra.game.AdManager;
import com.velletra.game.ImageFont;
import com.velletra.game.PersistManager;
import com.velletra.game.SpriteAnimation;
import com.velletra.game.StateImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules that the jobs rest on, grouped by the class that holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    // GameState

    @Test
    public void gameStateBandsGiveEachHotspotItsHundredPoints() {
        // The edges are probed: 99 is the last point of hotspot 0 and 100 the first of hotspot 1,
        // 200 already lies outside hotspot 1, 199 lies below hotspot 2, and hotspot 2 still
        // accepts 300.
        assertTrue(GameState.isHotspotInRange(99, 0));
        assertFalse(GameState.isHotspotInRange(100, 0));
        assertTrue(GameState.isHotspotInRange(100, 1));
        assertFalse(GameState.isHotspotInRange(200, 1));
        assertFalse(GameState.isHotspotInRange(199, 2));
        assertTrue(GameState.isHotspotInRange(300, 2));
        assertFalse(GameState.isHotspotInRange(50, 3));
    }

    @Test
    public void gameStateMovesTheHotspotOnAndStopsAtTheCap() {
        GameState state = new GameState();
        // 99 calls leave the hotspot at 0, and the 100th moves it to 1.
        for (int i = 0; i < 99; i++) {
            state.hotSpotReached();
        }
        assertEquals(0, state.getCurrentHotSpot());
        state.hotSpotReached();
        assertEquals(1, state.getCurrentHotSpot());
        // 350 calls in all would overshoot, so points must stop at MAX_POINTS, with the hotspot at
        // 2 and lastReachedTime at -1.
        for (int i = 0; i < 250; i++) {
            state.hotSpotReached();
        }
        assertEquals(GameState.MAX_POINTS, state.points);
        assertEquals(2, state.getCurrentHotSpot());
        assertEquals(-1, state.lastReachedTime);
    }

    // HotSpotRecorder and PointFCircularBuffer

    @Test
    public void recorderCountsAHotspotOnceBothSquaresAreReachedInAnyCalls() {
        // HotSpot sizes its squares from the static display width, so the size is set before the
        // spot is built.
        display480x800();
        HotSpot spot = new HotSpot(100, 100, 300, 300);
        GameState state = new GameState();
        HotSpotRecorder recorder = new HotSpotRecorder(state);

        // Reaching the stop square first and the start square in a later call still counts, and
        // adds exactly one point.
        recorder.addPoint(300, 300);
        assertFalse(recorder.checkHotSpot(spot));
        recorder.addPoint(100, 100);
        assertTrue(recorder.checkHotSpot(spot));
        assertEquals(1, state.points);

        // After a count, one square alone does not count again, so progress toward a hotspot
        // starts over once it is counted.
        recorder.addPoint(300, 300);
        assertFalse(recorder.checkHotSpot(spot));
    }

    @Test
    public void circularBufferKeepsOneSlotFreeAndReadsInOrder() {
        // Capacity 3 holds only two points: one slot stays free so a full buffer can be told from
        // an empty one, and store returns false when full.
        PointFCircularBuffer buffer = new PointFCircularBuffer(3);
        assertNull(buffer.read());
        PointF first = new PointF(1, 1);
        assertTrue(buffer.store(first));
        assertTrue(buffer.store(new PointF(2, 2)));
        assertFalse(buffer.store(new PointF(3, 3)));

        // Reads return the stored objects themselves, oldest first; one read frees a slot, so
        // point 4 fits and is read after point 2.
        assertSame(first, buffer.read());
        assertTrue(buffer.store(new PointF(4, 4)));
        assertEquals(2f, buffer.read().x, 0f);
        assertEquals(4f, buffer.read().x, 0f);
        assertNull(buffer.read());
    }

    // HotSpot and GameHelper

    private static void display480x800() {
        // These fields are static and outlive each test, so every test that needs 480x800 calls
        // this rather than relying on order.
        BBActivity.DISP_WIDTH = 480;
        BBActivity.DISP_HEIGHT = 800;
    }

    @Test
    public void hotspotSquaresGrowWithTheDisplayAndZonesMeetHalfway() {
        // The square side grows with the width: 240 gives 50, 320 gives 60, 480 gives 90.
        BBActivity.DISP_WIDTH = 240;
        assertEquals(50f, new HotSpot(0, 0, 100, 0).startSpot.width(), 0f);
        BBActivity.DISP_WIDTH = 320;
        assertEquals(60f, new HotSpot(0, 0, 100, 0).startSpot.width(), 0f);
        display480x800();
        HotSpot spot = new HotSpot(0, 0, 100, 0);
        assertEquals(90f, spot.stopSpot.width(), 0f);
        // For spots at x=0 and x=100, the two 70-wide zones meet at x=50, the centre point halfway
        // between the spots.
        assertEquals(new RectF(-20, -20, 50, 50), spot.startBigRect);
        assertEquals(new RectF(50, -20, 120, 50), spot.stopBigRect);
        assertEquals(new PointF(50, 0), spot.centerPoint);
    }

    @Test
    public void gameHelperScalesFrom480x800AndRefusesAnUnknownGirl() {
        display480x800();
        // At 480x800 the first hotspot of girl 0, level 0, is centred at (190, 477.5). With height
        // 854, y scales by 854/800: 477.5 × 854 / 800 = 509.73125.
        assertEquals(new PointF(190, 477.5f), GameHelper.getGirlContext(0).getHotspots(0)[0].centerPoint);
        BBActivity.DISP_WIDTH = 240;
        assertEquals(new PointF(83.125f, 191f), GameHelper.getGirlContext(0).getHotspots(0)[0].centerPoint);
        BBActivity.DISP_WIDTH = 480;
        BBActivity.DISP_HEIGHT = 854;
        assertEquals(509.73125f, GameHelper.getGirlContext(0).getHotspots(0)[0].centerPoint.y, 0.001f);
        try {
            // The AssertionError is not an IllegalStateException, so it escapes the catch and
            // fails the test if id 4 is accepted.
            GameHelper.getGirlContext(4);
            throw new AssertionError("an unknown girl was accepted");
        } catch (IllegalStateException expected) {
            // refused
        }
    }

    // GfxHelper

    @Test
    public void gfxHelperGivesNullForUnknownIdsAndTwoImagesToTheFirstLevel() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Ids out of range give null rather than throwing. Level 0 has two button images, level 3
        // with 3 has three, and the girl animation for 3, 3 has six frames.
        assertNull(GfxHelper.getHeaderLevel(resources, 4));
        assertNull(GfxHelper.getLevelButtons(resources, 0, 4));
        assertNull(GfxHelper.getLevelButtons(resources, 4, 0));
        assertNull(GfxHelper.getGirlAnimation(resources, 0, -1));
        assertEquals(2, GfxHelper.getLevelButtons(resources, 0, 0).length);
        assertEquals(3, GfxHelper.getLevelButtons(resources, 3, 3).length);
        assertEquals(6, GfxHelper.getGirlAnimation(resources, 3, 3).length);
    }

    // StateImageButton

    @Test
    public void buttonShowsTheImageOfItsState() {
        // All three images have the same size, so only identity (assertSame) tells the states
        // apart.
        Bitmap[] gfx = {Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)};
        StateImageButton button = StateImageButton.create(gfx, 5, 7, false);
        // The rect starts at (5, 7) and takes the 40x20 image size, so it ends at (45, 27).
        assertEquals(new android.graphics.Rect(5, 7, 45, 27), button.rect());
        assertSame(gfx[0], button.bitmap());
        button.setPressed(true);
        assertSame(gfx[1], button.bitmap());

        // With three images and the flag set, the third image shows. With only two images and the
        // button unpressed, the first shows.
        button.setStates(gfx, true);
        assertSame(gfx[2], button.bitmap());
        button.setStates(new Bitmap[] {gfx[0], gfx[1]}, true);
        button.setPressed(false);
        assertSame(gfx[0], button.bitmap());
    }

    // SpriteAnimation

    @Test
    public void animationCyclesForthAndBackAndReturnsToRestWhenStopped() {
        Bitmap[] frames = {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)};
        SpriteAnimation animation = new SpriteAnimation(frames, SpriteAnimation.Type.CYCLIC_BACK_WITH_STOP, 100);
        // Before start, updates stay on frame 0 however much time passes.
        animation.update(500);
        assertSame(frames[0], animation.currentSprite());

        animation.start();
        int[] seen = new int[6];
        for (int i = 0; i < seen.length; i++) {
            // Two 50 ms updates add up to one 100 ms frame, so each loop moves one frame, giving
            // the forth-and-back order 1, 2, 1, 0, 1, 2.
            animation.update(50);
            animation.update(50);
            seen[i] = java.util.Arrays.asList(frames).indexOf(animation.currentSprite());
        }
        assertArrayEquals(new int[] {1, 2, 1, 0, 1, 2}, seen);

        // After stop the animation keeps stepping from frame 2 toward rest: 100 ms brings it to
        // frame 1, and 1000 ms more brings it to frame 0.
        animation.stop();
        animation.update(100);
        assertSame(frames[1], animation.currentSprite());
        animation.update(1000);
        assertSame(frames[0], animation.currentSprite());
    }

    // ImageFont

    private ImageFont font() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        return new ImageFont(RuntimeEnvironment.getApplication(), resources, R.drawable.font, R.raw.w480x_font_fnt, 1);
    }

    @Test
    public void fontWrapsAtSpacesWithinTheWidth() {
        ImageFont font = font();
        // At width 1000 everything fits on one line. The loop finds the least width that still
        // fits "one two", so "three" must wrap. A word wider than the width ("longword" at 5) gets
        // a line of its own and is not split.
        assertArrayEquals(new String[] {"one two three"}, font.wrap("one two three", 1000));
        int width = 0;
        while (font.wrap("one two", width).length > 1) {
            width++;
        }
        assertArrayEquals(new String[] {"one two", "three"}, font.wrap("one two three", width));
        assertArrayEquals(new String[] {"a", "longword", "b"}, font.wrap("a longword b", 5));
    }

    @Test
    public void fontWritesLinesCentredOnThePoint() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        font().write(new Canvas(bitmap), new String[] {"HHHH", "HHHH"}, 100, 50, 100, 0, 0);
        int left = 200, right = 0, top = 100, bottom = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Only pixels more than half opaque count toward the bounding box of the drawn
                // text, which must be centred within 3 pixels across and 8 down.
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertEquals(100, (left + right) / 2, 3);
        assertEquals(50, (top + bottom) / 2, 8);
    }

    // PersistManager

    @Test
    public void persistedMapsAreNullUntilSavedAndSavesMergeWithTypes() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A name never saved loads as null, not as an empty map.
        assertNull(PersistManager.loadParams(context, "rules"));
        Map<String, Object> params = new HashMap<>();
        params.put("level", 2);
        params.put("sound", true);
        PersistManager.saveParams(context, "rules", params);
        // The second save holds only "sound", yet "level" is still 2 when loaded, so saves merge
        // into what is stored, and values come back as Integer and Boolean.
        params.clear();
        params.put("sound", false);
        PersistManager.saveParams(context, "rules", params);

        Map<String, Object> saved = PersistManager.loadParams(context, "rules");
        assertEquals(Integer.valueOf(2), saved.get("level"));
        assertEquals(Boolean.FALSE, saved.get("sound"));
    }

    // GameView

    @Test
    public void viewShowsProgressThenSwapsAndDisposesTheOldScreenAFrameLater() {
        GameDriver game = new GameDriver();
        // After 3200 ms the game is expected to be on its SoundScreen; the cast fails otherwise.
        game.idle(3200);
        SoundScreen old = (SoundScreen) game.screen();
        // setNextScreen leaves the old screen in place. One 33 ms frame later a ProgressScreen
        // shows while the old screen still holds "yes". One frame after that the MainMenu shows
        // and the old screen's "yes" is null.
        game.view.setNextScreen(game.manager().getScreen(GameManager.MAIN_MENU));
        assertSame(old, game.screen());
        game.idle(33);
        assertTrue(game.screen() instanceof ProgressScreen);
        assertNotNull(field(old, "yes"));
        game.idle(33);
        assertTrue(game.screen() instanceof MainMenu);
        assertNull(field(old, "yes"));
    }

    // The screens' own rules

    /** The first level, past its tutorial. */
    private GameScreen startLevel(GameDriver game) {
        GameScreen screen = game.level(0, 0);
        // The down touch at (10, 10) is what gets past the tutorial.
        game.touch(MotionEvent.ACTION_DOWN, 10, 10);
        return screen;
    }

    @Test
    public void wrongSpotSaysNoAtMostEveryOneAndAHalfSeconds() {
        GameDriver game = new GameDriver();
        GameScreen screen = startLevel(game);
        // At 0 points the current hotspot is 0, so rubbing hotspot 1 is a wrong spot.
        HotSpot wrong = GameDriver.<HotSpot[]>field(screen, "hotSpots")[1];
        // Waiting 1600 ms puts the first rub beyond the 1.5 s gap. The second rub comes at once
        // and is silent. After 1500 ms more, the next rub plays the next sound, no4. Wrong spots
        // never add points.
        game.idle(1600);
        game.rub(wrong);
        game.rub(wrong);
        assertEquals(1, game.sounds().getResourcePlaybacks(R.raw.no3).size());
        assertEquals(0, game.sounds().getResourcePlaybacks(R.raw.no4).size());
        game.idle(1500);
        game.rub(wrong);
        assertEquals(1, game.sounds().getResourcePlaybacks(R.raw.no4).size());
        assertEquals(0, ((GameState) field(screen, "gameState")).points);

        // With sound off, a rub after the gap plays no no1.
        game.manager().soundEnabled = false;
        game.idle(1600);
        game.rub(wrong);
        assertEquals(0, game.sounds().getResourcePlaybacks(R.raw.no1).size());
    }

    @Test
    public void rotorHintTurnsAndFadesAfterThreeAndAHalfIdleSeconds() {
        GameDriver game = new GameDriver();
        GameScreen screen = startLevel(game);
        // Rubbing hotspot 0 earns points, and the vibrator records 0 ms because vibration is off.
        game.idle(300);
        game.rub(GameDriver.<HotSpot[]>field(screen, "hotSpots")[0]);
        game.touch(MotionEvent.ACTION_UP, 10, 10);
        assertTrue(((GameState) field(screen, "gameState")).points > 0);
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("vibration is off", 0L, shadowOf(vibrator).getMilliseconds());
        // 3000 ms idle after lifting the finger is too soon for the rotor. By 4000 ms it shows
        // with a positive angle and alpha below 255, so it is both turning and fading.
        game.idle(3000);
        assertFalse(field(screen, "showRotor"));
        game.idle(1000);
        assertTrue(field(screen, "showRotor"));
        assertTrue((int) field(screen, "currentAngle") > 0);
        assertTrue((int) field(screen, "rotorAlpha") < 255);
    }

    @Test
    public void episodeNoticesFadeAndTheUnlockedOnePlaysTheEpisodeUpSound() {
        GameDriver game = new GameDriver();
        // An AdManager that refuses to play makes the first episode show the internet-restriction
        // notice instead of leaving the screen; the notice is gone after 6000 ms.
        game.manager().adManager = new AdManager() {
            @Override
            public boolean canPlay() {
                return false;
            }
        };
        SelectEpisodeScreen screen = game.show(GameManager.SELECT_EPISODE);
        game.tap(GameDriver.<StateImageButton[]>field(screen, "episodes")[0]);
        assertSame(screen, game.screen());
        assertTrue(field(screen, "notify"));
        assertEquals(SelectEpisodeScreen.NOTIFY_INTERNET_RESTRICTION, (int) field(screen, "notifyType"));
        game.idle(6000);
        assertFalse(field(screen, "notify"));

        screen = (SelectEpisodeScreen) game.manager().getScreen(GameManager.SELECT_EPISODE);
        // The unlocked notice plays episode_up late: nothing at 1800 ms, and exactly once by 7800
        // ms, by which time the notice has faded.
        screen.setNotification(true, SelectEpisodeScreen.NOTIFY_EPISODE_UNLOCKED);
        game.show(screen);
        game.idle(1800);
        assertFalse(game.sounds().wasResourcePlayed(R.raw.episode_up));
        game.idle(6000);
        assertEquals(1, game.sounds().getResourcePlaybacks(R.raw.episode_up).size());
        assertFalse(field(screen, "notify"));
    }
}
