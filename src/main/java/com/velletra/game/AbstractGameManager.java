package com.velletra.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

/**
 * Holds what every screen shares: the view, the font, the theme music, the sound pool and the
 * sound, music and vibration switches.
 */
public abstract class AbstractGameManager {

    private static final int MAX_STREAMS = 4;

    public Activity activity;
    public GameView view;
    public boolean musicEnabled;
    public boolean soundEnabled;
    public boolean vibraEnabled;
    public ImageFont imageFont;

    protected Resources resources;
    protected float displayWidth;
    protected float displayHeight;
    protected SoundPool soundPool;

    private MediaPlayer player;

    public AbstractGameManager(Resources resources, Activity activity, GameView view,
            float displayWidth, float displayHeight) {
        this.resources = resources;
        this.activity = activity;
        this.view = view;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;

        this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        initFonts();
        this.player = initPlayer();
        this.player.setLooping(true);
    }

    protected abstract void initFonts();

    protected abstract MediaPlayer initPlayer();

    public abstract AbstractScreen getScreen(int id);

    /**
     * Starts the theme, or resumes it where it was paused.
     */
    public void playMusic() {
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void pauseMusic() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * @param soundId a sound pool id; nothing plays while sound is off
     */
    public void playSound(int soundId) {
        if (soundEnabled) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void vibra(long milliseconds) {
        if (vibraEnabled) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
        }
    }
}
