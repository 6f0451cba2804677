/*
 * Central game state shared by the activity and the screens. It loads sound effects into the
 * inherited sound pool and rotates through the negative and groan clips. It also picks a font
 * resource by display height, creates screens from integer ids, and shows or hides the ad banner
 * on the UI thread. The activity constructs it and passes the ad view in through setAdView, and
 * screens call back into it for sounds, navigation and store links.
 */
package com.belnoro.bg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.velletra.game.AbstractGameManager;
import com.velletra.game.AbstractScreen;
import com.velletra.game.AdManager;
import com.velletra.game.GameView;
import com.velletra.game.ImageFont;
import com.velletra.game.payment.PaymentManager;
import com.google.ads.AdView;

public class GameManager extends AbstractGameManager {

	public static final boolean SHOW_FREE_GAMES = false;
	public static final boolean SMS_PAYMENT = false;

	public static final int TOMMY_INTERVAL = 30;

	/**
	 * Screen ids accepted by getScreen; any other value gets null from it.
	 */
	public static final int SPLASH = 1;
	public static final int MAIN_MENU = 3;
	public static final int GAME = 5;
	public static final int SELECT_EPISODE = 4;
	public static final int SELECT_LEVEL = 41;
	public static final int ADS = 6;
	public static final int SOUND_SCREEN = 2;

	public static final boolean DRAW_HOTSPOTS = false;
	public static final boolean FREE = false;
	public static final boolean HARD_GROAN = false;

	/**
	 * Background size in pixels, set from the display size by initFonts and read by screens such
	 * as AdScreen; both stay 0 until initFonts has run.
	 */
	public static int BG_H;
	public static int BG_W;

	private boolean accelerometerSupported;

	public AdManager adManager;
	public PaymentManager paymentManager;

	private AdView adView;

	// SOUNDS
	public int levelUp;
	/**
	 * These fields hold the ids that the sound pool returned for each clip loaded in the
	 * constructor.
	 */
	public int episodeUp;
	public int[] negatives;
	public int[] groans;
	/**
	 * Cursors for round-robin choice of a clip from negatives and groans.
	 */
	private int negativeIndex = 0;
	private int groanIndex = 0;

	public GameManager(Resources resources, Activity activity, GameView view,
			float displayWidth, float displayHeight) {
		super(resources, activity, view, displayWidth, displayHeight);

		this.adManager = new AdManager();
		this.paymentManager = new PaymentManager();

		int priority = 1;
		this.levelUp = soundPool.load(this.activity, R.raw.level_up, priority);
		this.episodeUp = soundPool.load(this.activity, R.raw.episode_up, priority);
		this.negatives = new int[] {
				soundPool.load(this.activity, R.raw.no1, priority),
				soundPool.load(this.activity, R.raw.no3, priority),
				soundPool.load(this.activity, R.raw.no4, priority) };
		this.groans = new int[] {
				soundPool.load(this.activity, R.raw.laugh1, priority),
				soundPool.load(this.activity, R.raw.laugh2, priority),
				soundPool.load(this.activity, R.raw.laugh3, priority),
				soundPool.load(this.activity, R.raw.laugh4, priority) };

	}

	/**
	 * Advances before returning, so with four groans successive calls return 1, 2, 3, 0, 1; index
	 * 0 is reached only after a full cycle.
	 */
	public int getGroanIndex() {
		groanIndex++;
		if (groanIndex == groans.length) groanIndex = 0;
		return groanIndex;
	}

	/**
	 * Same rotation over three negatives: 1, 2, 0, 1, and so on.
	 */
	public int getNegativeIndex() {
		negativeIndex++;
		if (negativeIndex == negatives.length) negativeIndex = 0;
		return negativeIndex;
	}

	public void setAccelerometerSupported(boolean accelerometerSupported) {
		this.accelerometerSupported = accelerometerSupported;
	}

	public boolean isAccelerometerSupported() {
		return this.accelerometerSupported;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	/**
	 * Visibility is changed through runOnUiThread because Android views may only be touched from
	 * the thread that created them, so callers need not be on it. With no ad view set, the call
	 * does nothing.
	 */
	public void setAdVisibility(boolean visibility) {

		if( this.adView != null ) {
			if ( visibility ) {
				
				this.activity.runOnUiThread( new Runnable() {
					public void run() {
						adView.setVisibility( View.VISIBLE );

					}
				});
				
			} else {
				this.activity.runOnUiThread( new Runnable() {
					public void run() {
						adView.setVisibility( View.INVISIBLE );

					}
				});
			}
		}

	}

	@Override
	protected void initFonts() {
		int fontBitmapId;
		int fntId;
		int outline;
		
		BG_H = (int) BBActivity.DISP_HEIGHT;
		BG_W = (int) BBActivity.DISP_WIDTH;

		// The font file is picked by display height: up to 320 uses the 240 set, 321 to 480 the
		// 320 set, and anything taller the 480 set. The bitmap is the same in all three cases.
		if ( BG_H <= 320 ) {
			fontBitmapId = R.drawable.font;
			fntId = R.raw.w240x_font_fnt;
		} else if (BG_H > 320 && BG_H <= 480) {
			Log.i( getClass().getSimpleName(), "!! Font 320 !!" );
			fontBitmapId = R.drawable.font;
			fntId = R.raw.w320x_font_fnt;
		} else {
			fontBitmapId = R.drawable.font;
			fntId = R.raw.w480x_font_fnt;
		}
		outline = 1;

		this.imageFont = new ImageFont(this.activity, this.resources,
				fontBitmapId, fntId, outline);
	}

	@Override
	protected MediaPlayer initPlayer() {
		return MediaPlayer.create(this.activity, R.raw.theme);
	}

	@Override
	public AbstractScreen getScreen(int id) {
		if (id == SPLASH) {
			return new SplashScreen(this, resources, displayWidth,
					displayHeight);
		} else if (id == SOUND_SCREEN) {
			return new SoundScreen(this, resources, displayWidth,
					displayHeight);
		} else if (id == MAIN_MENU) {
			return new MainMenu(this, resources, displayWidth, displayHeight);
		} else if (id == ADS) {
			return new AdScreen(this, resources, displayWidth, displayHeight);
		} else if (id == SELECT_EPISODE) {
			return new SelectEpisodeScreen(this, resources, displayWidth,
					displayHeight);
		} else if (id == SELECT_LEVEL) {
			return new SelectLevelScreen(this, resources, displayWidth,
					displayHeight);
		} else if (id == GAME) {
			return new GameScreen(this, resources, displayWidth, displayHeight);
		} else {
			return null;
		}
	}

	/**
	 * Opens any URI the caller passes with a VIEW intent; failures, such as no activity able to
	 * handle it, are logged and not rethrown.
	 */
	public void goToMarket(String address) {
		try {
			Log.i(getClass().getSimpleName(), "[goToMarket] uri address->"
					+ address);
			Uri marketUri = Uri.parse(address);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			activity.startActivity(marketIntent);
		} catch (Throwable e) {
			Log.e(getClass().getSimpleName(), "Failed to load ads", e);
		}
	}

}
