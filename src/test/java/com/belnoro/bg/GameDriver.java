package com.belnoro.bg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velletra.game.AbstractScreen;
import com.velletra.game.GameView;
import com.velletra.game.ScreenObject;
import com.velletra.game.StateImageButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part: starts BBActivity under Robolectric and drives its game view as a player would.
 */
class GameDriver {

    final ActivityController<BBActivity> controller;
    final BBActivity activity;
    final GameView view;

    GameDriver() {
        // An hour, longer than any play: the theme loops, and each loop of a short medium piles up
        // playback events on the main looper until play stalls.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(BBActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.game_view);
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch event on the game view, followed by one frame. */
    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(33);
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(StateImageButton button) {
        tap(button.rect().centerX(), button.rect().centerY());
    }

    /** Taps a button of the current screen, found by its field name. */
    void tap(String button) {
        tap((StateImageButton) field(screen(), button));
    }

    /** Moves the finger from the hotspot's start square to its stop square. */
    void rub(HotSpot spot) {
        touch(MotionEvent.ACTION_MOVE, (int) spot.startSpot.centerX(), (int) spot.startSpot.centerY());
        touch(MotionEvent.ACTION_MOVE, (int) spot.stopSpot.centerX(), (int) spot.stopSpot.centerY());
    }

    ScreenObject screen() {
        return view.getCurrentScreen();
    }

    GameManager manager() {
        return field(activity, "manager");
    }

    /** Hands the screen to the view, as the game does, and lets the swap finish. */
    @SuppressWarnings("unchecked")
    <T extends ScreenObject> T show(AbstractScreen next) {
        view.setNextScreen(next);
        idle(100);
        return (T) screen();
    }

    @SuppressWarnings("unchecked")
    <T extends ScreenObject> T show(int screenId) {
        return (T) show(manager().getScreen(screenId));
    }

    /** Opens the level as the level list does, once the episode list has saved the locks. */
    GameScreen level(int episodeId, int levelId) {
        show(GameManager.SELECT_EPISODE);
        GameScreen screen = (GameScreen) manager().getScreen(GameManager.GAME);
        screen.setUpGame(episodeId, levelId);
        return show(screen);
    }

    ShadowSoundPool sounds() {
        return shadowOf((SoundPool) field(manager(), "soundPool"));
    }

    /** A picture of the whole layout: the game view and the ad banner over it. */
    Bitmap shot() {
        View layout = activity.findViewById(R.id.ug_layout);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
