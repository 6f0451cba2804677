/*
 * Hosts the game: onCreate builds the GameManager, hands it an ad view, installs a progress screen
 * and asks the view for the splash screen first. The lifecycle callbacks keep sound, music and the
 * keyguard in step: onPostResume enables sound and disables the keyguard, onPause undoes both and
 * pauses music, and back presses go to the game view.
 */
package com.belnoro.bg;

import android.app.KeyguardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.velletra.game.BaseActivity;
import com.velletra.game.GameView;

public class BBActivity extends BaseActivity {

	public static final String TAG = BBActivity.class.getSimpleName();

	private GameManager manager;

	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(getClass().getSimpleName(), "*** onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		GameView view = (GameView) findViewById(R.id.game_view);
		manager = new GameManager(getResources(), this, view, DISP_WIDTH,
				DISP_HEIGHT);
		// The ad banner goes at the top of the layout, over the game view; the screens show and hide it.
		AdView adView = new AdView(this);
		((FrameLayout) findViewById(R.id.ug_layout)).addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		manager.setAdView(adView);
		ProgressScreen progressScreen = new ProgressScreen( getResources(), DISP_WIDTH, DISP_HEIGHT );
		// The progress screen is initialised here because it is set on the view directly rather
		// than built through getScreen.
		progressScreen.init();
		view.setProgressScreen(progressScreen);
		view.setNextScreen(manager.getScreen(GameManager.SPLASH));

	}

	@Override
	public void onBackPressed() {
		// Falls back to the default back behaviour only when there is no manager or no view to
		// take the event.
		if (manager != null) {
			if (manager.view != null)
				manager.view.onBackPressed();
			else
				super.onBackPressed();

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPostResume() {
		Log.i(getClass().getSimpleName(), "*** onPostResume");
		super.onPostResume();

		manager.soundEnabled = true;

		// A new keyguard lock is taken on each resume and kept in the field so onPause can
		// re-enable it.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService( KEYGUARD_SERVICE );
		keyguardLock = keyguardManager
				.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();

		try {
			// Music resumes only when a screen is showing and it is not the splash, progress or
			// sound screen; any error here is caught so resuming continues.
			if (manager.view.getCurrentScreen() != null
					&& !(manager.view.getCurrentScreen() instanceof SplashScreen) 
					&& !(manager.view.getCurrentScreen() instanceof ProgressScreen) 
					&& !(manager.view.getCurrentScreen() instanceof SoundScreen)) {
				if (manager.musicEnabled) {
					manager.playMusic();
				}
			}
		} catch ( Throwable e ) {
			
		}
	}

	@Override
	protected void onPause() {
		Log.i(getClass().getSimpleName(), "*** onPause");
		super.onPause();

		// Music is paused only if enabled, mirroring the check in onPostResume.
		if (manager.musicEnabled) {
			manager.pauseMusic();
		}

		// Sound stays off while paused; onPostResume turns it back on.
		manager.soundEnabled = false;

		// Paired with onPostResume, which disables the keyguard while the game shows.
		keyguardLock.reenableKeyguard();
	}

	@Override
	protected void onStop() {
		Log.i(getClass().getSimpleName(), "*** onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		Log.i(getClass().getSimpleName(), "*** onRestart");
		super.onRestart();
	}

}
