/*
 * Plays the game end to end under Robolectric: each test makes a GameDriver, moves time by idling
 * the main looper, dispatches touches, and reads private fields through GameDriver.field. After a
 * tap that changes screen, most tests idle 100 ms more, because GameView swaps screens over two
 * frames: first the progress screen, then the new screen. Saved settings are read back through
 * PersistManager.loadParams, which gives null before anything is saved. Tests that need the main
 * menu reach it through toMenu, and the others show the screen they need directly.
 */
package com.belnoro.bg;

import static com.belnoro.bg.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.ads.AdView;
import com.velletra.game.PersistManager;
import com.velletra.game.SingleImageButton;
import com.velletra.game.StateImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One test for each job the game offers, played through BBActivity on a 480x800 display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

    /**
     * Set by every test, directly or through toMenu, because the helpers below read it.
     */
    GameDriver game;

    /** Starts the game and answers yes to the sound question: the main menu shows. */
    GameDriver toMenu() {
        game = new GameDriver();
        // The splash needs 100 + 1400 + 1600 ms to reach the sound question, as the first test
        // checks; 3200 covers that.
        game.idle(3200);
        game.tap("yes");
        // The tap runs one frame; the extra 100 ms lets the two-frame swap to the menu finish.
        game.idle(100);
        return game;
    }

    /**
     * An element of a button array field on the current screen, found by field name.
     */
    StateImageButton button(String array, int index) {
        return GameDriver.<StateImageButton[]>field(game.screen(), array)[index];
    }

    MediaPlayer player() {
        return field(game.manager(), "player");
    }

    /**
     * Null while nothing is saved under name.
     */
    Map<String, Object> saved(String name) {
        return PersistManager.loadParams(game.activity, name);
    }

    /**
     * Consumes the next started activity; when none was started the intent is null and this
     * throws, so a test expecting no start checks getNextStartedActivity itself.
     */
    String nextStartedUri() {
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void startShowsProgressThenBothLogosThenTheSoundQuestion() {
        game = new GameDriver();
        assertEquals("BG", game.activity.getString(R.string.app_name));
        // Shows that the drawable resources decode in this test setup.
        assertNotNull(BitmapFactory.decodeResource(game.activity.getResources(), R.drawable.btn_play));
        assertTrue(game.screen() instanceof ProgressScreen);

        // The progress screen lasts only until the first swap; by 100 ms the splash is current.
        game.idle(100);
        SplashScreen splash = (SplashScreen) game.screen();
        assertTrue(field(splash, "showVendorLogo"));
        game.idle(1400);
        assertFalse(field(splash, "showVendorLogo"));
        assertTrue(field(splash, "showGameLogo"));
        game.idle(1600);
        assertTrue(game.screen() instanceof SoundScreen);
    }

    @Test
    public void soundQuestionSwitchesAndSavesEverything() {
        game = new GameDriver();
        game.idle(100);
        // A tap away from any button leaves the sound question up and saves nothing, which the
        // null check below proves.
        game.tap(10, 10);
        game.idle(100);
        assertTrue(game.screen() instanceof SoundScreen);
        game.tap(10, 10);
        assertTrue(game.screen() instanceof SoundScreen);
        assertNull(saved("settings"));

        // Yes turns music, sound and vibration on, saves them and starts the theme.
        game.tap("yes");
        game.idle(100);
        assertTrue(game.screen() instanceof MainMenu);
        GameManager manager = game.manager();
        assertTrue(manager.musicEnabled && manager.soundEnabled && manager.vibraEnabled);
        assertEquals(Boolean.TRUE, saved("settings").get("vibraEnabled"));
        assertTrue(player().isPlaying());

        // Shown again so the no answer can be checked from the same state.
        game.show(GameManager.SOUND_SCREEN);
        game.tap("no");
        game.idle(100);
        assertTrue(game.screen() instanceof MainMenu);
        assertFalse(manager.musicEnabled || manager.soundEnabled || manager.vibraEnabled);
        assertEquals(Boolean.FALSE, saved("settings").get("musicEnabled"));
        assertFalse(player().isPlaying());
    }

    @Test
    public void mainMenuOpensEpisodesSettingsAndAbout() {
        toMenu();
        // In the main menu, buttons 0, 1 and 2 open the episode list, the settings and the about
        // text.
        game.tap(button("buttons", 0));
        game.idle(100);
        assertTrue(game.screen() instanceof SelectEpisodeScreen);

        game.activity.onBackPressed();
        game.idle(100);
        game.tap(button("buttons", 1));
        game.idle(100);
        // Settings and about are modes of MainMenu, not screens of their own.
        assertEquals(MainMenu.SETTINGS, (int) field(game.screen(), "mode"));

        game.tap("back");
        game.idle(100);
        game.tap(button("buttons", 2));
        game.idle(100);
        assertEquals(MainMenu.ABOUT, (int) field(game.screen(), "mode"));
    }

    @Test
    public void settingsToggleSaveAndShowTheSavedState() {
        toMenu();
        game.tap(button("buttons", 1));
        game.idle(100);

        // In each toggle pair index 0 switches the setting off; each tap saves at once.
        game.tap(button("sound", 0));
        assertFalse(game.manager().soundEnabled);
        assertEquals(Boolean.FALSE, saved("settings").get("soundEnabled"));

        game.tap(button("music", 0));
        assertFalse(player().isPlaying());
        assertEquals(Boolean.FALSE, saved("settings").get("musicEnabled"));

        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        game.tap(button("vibra", 0));
        game.tap(button("vibra", 1));
        assertEquals(Boolean.TRUE, saved("settings").get("vibraEnabled"));
        // Turning vibration back on vibrates for 300 ms; the shadow keeps the last duration.
        assertEquals(300L, shadowOf(vibrator).getMilliseconds());

        game.tap("back");
        game.idle(100);
        assertEquals(MainMenu.MAIN, (int) field(game.screen(), "mode"));
        // Changed behind the menu's back, so the settings page must read the flag again when it
        // reopens: sound on shows index 1.
        game.manager().soundEnabled = true;
        game.tap(button("buttons", 1));
        game.idle(100);
        assertEquals(1, (int) field(game.screen(), "soundIndex"));
    }

    @Test
    public void aboutWrapsItsTextInsideTheFrame() {
        toMenu();
        game.tap(button("buttons", 2));
        game.idle(100);
        String[] lines = field(game.screen(), "aboutLines");
        // The frame keeps a tenth of its width as margin.
        int maxWidth = ((android.graphics.Bitmap) field(game.screen(), "textFrame")).getWidth() * 9 / 10;
        assertTrue(lines.length > 5);
        for (String line : lines) {
            // Wrapping any line again at the same width must give one line, so no line is wider
            // than the limit.
            assertEquals(line, 1, game.manager().imageFont.wrap(line, maxWidth).length);
        }
        // Joining with single spaces must give back the whole text, since wrap splits only at runs
        // of spaces.
        assertEquals(game.activity.getString(R.string.about_text), String.join(" ", lines));

        game.tap("back");
        game.idle(100);
        assertEquals(MainMenu.MAIN, (int) field(game.screen(), "mode"));
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void smallDisplaysGetTheShortAboutText() {
        // The screen is built and put into about mode directly, so on this small display it never
        // goes through the menu.
        game = new GameDriver();
        MainMenu about = (MainMenu) game.manager().getScreen(GameManager.MAIN_MENU);
        about.setMode(MainMenu.ABOUT);
        game.show(about);
        String[] lines = field(game.screen(), "aboutLines");
        assertEquals(game.activity.getString(R.string.about_text_240x320), String.join(" ", lines));
    }

    @Test
    public void freeGamesOpenTheirStorePages() {
        game = new GameDriver();
        MainMenu menu = (MainMenu) game.manager().getScreen(GameManager.MAIN_MENU);
        menu.setMode(MainMenu.FREE_GAMES);
        game.show(menu);

        Set<String> pages = new HashSet<>();
        // Each banner must open a store page of its own: six taps, six distinct addresses.
        for (SingleImageButton banner : GameDriver.<SingleImageButton[]>field(menu, "freeGames")) {
            game.tap(banner);
            pages.add(nextStartedUri());
        }
        assertEquals(6, pages.size());
        assertTrue(pages.contains("market://details?id=com.belnoro.ug"));

        game.tap("back");
        game.idle(100);
        assertEquals(MainMenu.MAIN, (int) field(game.screen(), "mode"));
    }

    @Test
    public void episodeSelectionOpensOnlyUnlockedEpisodes() {
        game = new GameDriver();
        game.show(GameManager.SELECT_EPISODE);
        // Opening the episode list saves the locks: saved ints come back as Integer, so the boxed
        // 0 and -1 compare equal.
        assertEquals(0, saved("episode_locks").get("0"));
        assertEquals(-1, saved("episode_locks").get("3"));
        assertTrue(button("episodes", 1).isLocked());

        // Had the locked tap queued a screen, the frame after it would already show the progress
        // screen, failing the check below.
        game.tap(button("episodes", 1));
        assertTrue(game.screen() instanceof SelectEpisodeScreen);
        game.tap(button("episodes", 0));
        game.idle(100);
        assertEquals(0, (int) field(game.screen(), "episodeId"));

        // The back button and the system back both return to the main menu.
        game.show(GameManager.SELECT_EPISODE);
        game.tap("back");
        game.idle(100);
        assertTrue(game.screen() instanceof MainMenu);
        game.show(GameManager.SELECT_EPISODE);
        game.activity.onBackPressed();
        game.idle(100);
        assertTrue(game.screen() instanceof MainMenu);
    }

    @Test
    public void levelSelectionStartsOnlyUnlockedLevels() {
        game = new GameDriver();
        game.show(GameManager.SELECT_EPISODE);
        game.tap(button("episodes", 0));
        game.idle(100);
        // On a fresh start only the first level of an episode is open.
        assertTrue(button("levels", 1).isLocked());
        game.tap(button("levels", 1));
        assertTrue(game.screen() instanceof SelectLevelScreen);

        game.tap("back");
        game.idle(100);
        assertTrue(game.screen() instanceof SelectEpisodeScreen);
        game.tap(button("episodes", 0));
        game.idle(100);
        game.tap(button("levels", 0));
        game.idle(100);
        assertEquals(0, (int) field(game.screen(), "levelId"));
    }

    @Test
    public void rubbingTheHotspotScoresAndMovesItOn() {
        toMenu();
        GameScreen screen = game.level(0, 0);
        // The level opens in the tutorial phase, and any touch down starts play.
        assertEquals(GameScreen.PHASE_TUTORIAL, (int) field(screen, "phase"));
        HotSpot[] spots = field(screen, "hotSpots");
        game.touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(GameScreen.PHASE_GAME, (int) field(screen, "phase"));

        // A hundred rubs on the first hotspot give 100 points and move play on to hotspot 1, with
        // a laugh, a 210 ms vibration and the girl animation running.
        for (int i = 0; i < 100; i++) {
            game.rub(spots[0]);
        }
        GameState state = field(screen, "gameState");
        assertEquals(100, state.points);
        assertEquals(1, state.getCurrentHotSpot());
        assertTrue(game.sounds().wasResourcePlayed(R.raw.laugh2));
        Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(210L, shadowOf(vibrator).getMilliseconds());
        com.velletra.game.SpriteAnimation girl = field(screen, "girlAnim");
        assertTrue(field(girl, "running"));

        game.touch(android.view.MotionEvent.ACTION_UP, 10, 10);
        // Once the finger lifts, a second lets the animation run back to its first frame.
        game.idle(1000);
        assertEquals(0, (int) field(girl, "current"));

        game.tap("pause");
        assertEquals(GameScreen.PHASE_PAUSED, (int) field(screen, "phase"));
        game.tap("cont");
        assertEquals(GameScreen.PHASE_GAME, (int) field(screen, "phase"));
        // Back while playing puts up the exit button, which leaves to the episode list.
        game.activity.onBackPressed();
        game.tap("exit");
        game.idle(100);
        assertTrue(game.screen() instanceof SelectEpisodeScreen);
    }

    @Test
    public void winningOpensTheNextLevelAndTheNextEpisode() {
        toMenu();
        GameScreen screen = game.level(0, 0);
        HotSpot[] spots = field(screen, "hotSpots");
        GameState state = field(screen, "gameState");
        game.touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
        // Rubs whichever hotspot is current; the loop ends only when the points reach the maximum.
        while (state.points < GameState.MAX_POINTS) {
            game.rub(spots[state.getCurrentHotSpot()]);
        }
        game.idle(500);
        assertEquals(GameScreen.PHASE_WIN, (int) field(screen, "phase"));
        // The win sound plays exactly once, however many frames the win phase lasts.
        assertEquals(1, game.sounds().getResourcePlaybacks(R.raw.level_up).size());

        game.tap("cont2");
        game.idle(100);
        assertEquals(1, (int) field(game.screen(), "levelId"));
        // Winning level 0 saves 1 as the lock value of episode 0, opening level 1.
        assertEquals(1, saved("episode_locks").get("0"));

        screen = (GameScreen) game.screen();
        // Forces the win panel without playing the level through.
        screen.setPhase(GameScreen.PHASE_WIN);
        game.tap("exit2");
        game.idle(100);
        assertTrue(game.screen() instanceof SelectLevelScreen);

        // Winning the fourth level of episode 0 opens episode 1 and flags the notice on the next
        // screen.
        screen = game.level(0, 3);
        screen.setPhase(GameScreen.PHASE_WIN);
        game.tap("cont2");
        game.idle(100);
        assertTrue(field(game.screen(), "notify"));
        assertEquals(0, saved("episode_locks").get("1"));
    }

    @Test
    public void adScreenOpensStorePagesAndSkipsToTheNextScreen() {
        game = new GameDriver();
        AdScreen ads = (AdScreen) game.manager().getScreen(GameManager.ADS);
        // The screen that skip moves on to.
        ads.setNext(game.manager().getScreen(GameManager.SELECT_EPISODE));
        game.show(ads);

        Set<String> pages = new HashSet<>();
        for (SingleImageButton ad : GameDriver.<SingleImageButton[]>field(ads, "ads")) {
            game.tap(ad);
            pages.add(nextStartedUri());
        }
        assertEquals(6, pages.size());

        game.tap("skip");
        game.idle(100);
        assertTrue(game.screen() instanceof SelectEpisodeScreen);
    }

    @Test
    public void leavingPausesMusicAndComingBackResumesItOnGameScreens() {
        game = new GameDriver();
        // Reaches the sound question before any answer, with music switched on by hand.
        game.idle(3200);
        game.manager().musicEnabled = true;
        game.controller.pause().stop();
        game.controller.restart().resume();
        // Before an answer, coming back does not start the theme.
        assertFalse(player().isPlaying());

        game.tap("yes");
        game.idle(100);
        // Leaving pauses the theme, silences sound and re-enables the keyguard; coming back
        // restores all three.
        game.controller.pause().stop();
        assertFalse(player().isPlaying());
        assertFalse(game.manager().soundEnabled);
        assertTrue(keyguardEnabled());
        game.controller.restart().resume();
        assertTrue(player().isPlaying());
        assertTrue(game.manager().soundEnabled);
        assertFalse(keyguardEnabled());
    }

    /**
     * The enabled state Robolectric records for a keyguard lock from the service.
     */
    boolean keyguardEnabled() {
        KeyguardManager keyguard = (KeyguardManager) game.activity.getSystemService(Context.KEYGUARD_SERVICE);
        return Shadow.<ShadowKeyguardManager.ShadowKeyguardLock>extract(keyguard.newKeyguardLock("test")).isEnabled();
    }

    @Test
    public void purchaseDialogOpensOnceAndBuyStartsThePayment() {
        game = new GameDriver();
        // Opening the purchase dialog returns false; a second call while it shows opens no other
        // dialog.
        assertFalse(game.manager().paymentManager.launchSinglePayment(game.activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(game.manager().paymentManager.launchSinglePayment(game.activity));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The dialog's buttons sit in the first child of its content: child 2 closes the dialog,
        // child 1 starts the payment.
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) layout.getChildAt(0);
        ((Button) buttons.getChildAt(2)).performClick();
        assertFalse(dialog.isShowing());

        game.manager().paymentManager.launchSinglePayment(game.activity);
        buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((Button) buttons.getChildAt(1)).performClick();
        // Starting the payment puts a progress bar in place of the buy button, still leaving two
        // children.
        assertEquals(2, buttons.getChildCount());
        assertTrue(buttons.getChildAt(1) instanceof ProgressBar);
    }

    @Test
    public void storeLinkOpensTheAddressAndOnlyLogsAFailure() {
        game = new GameDriver();
        String address = game.activity.getString(R.string.app_market_uri);
        game.manager().goToMarket(address);
        assertEquals(address, nextStartedUri());

        // From here an intent that no activity resolves makes startActivity fail; goToMarket must
        // absorb that, and nothing is started.
        shadowOf(game.activity.getApplication()).checkActivities(true);
        game.manager().goToMarket(address);
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    public void adBannerShowsOnMenusAndHidesOnSelectionScreens() {
        game = new GameDriver();
        ViewGroup layout = game.activity.findViewById(R.id.ug_layout);
        // The banner is the last child of the layout, drawn over the game view.
        AdView banner = (AdView) layout.getChildAt(layout.getChildCount() - 1);

        // The banner hides on the selection screens and shows on the menu and in play.
        game.show(GameManager.SELECT_EPISODE);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        game.show(GameManager.MAIN_MENU);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.tap(button("buttons", 0));
        game.idle(100);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        game.level(0, 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
