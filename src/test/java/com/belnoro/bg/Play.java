/*
 * Reads the file named by the "play" system property and replays it against a game run by
 * GameDriver, one command per line. Touch commands go through the driver. Lifecycle commands go
 * through its activity controller. The remaining commands call the GameManager, a screen, the
 * payment manager or the latest dialog directly. After each line it prints the line with the
 * simple class name of the current screen, or "none", plus the data string of any activity the
 * command started. A non-blank unknown command stops the run with IllegalArgumentException.
 */
package com.belnoro.bg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velletra.game.AbstractScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game on a 480x800 display and plays the commands of the file named by -Dplay, one a
 * line: wait MS, tap X Y, down X Y, move X Y, up X Y, back, pause, resume, shot PNG, and for the
 * jobs that no touch reaches: screen ID [ARG], buy, press TEXT, market ADDRESS.
 * Run with: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        GameManager manager = game.manager();
        // The commands are read as UTF-8; Paths.get throws a NullPointerException if -Dplay is not
        // set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            // Trimming first keeps a leading space from making an empty first word, so "  tap 10
            // 20" gives ["tap", "10", "20"]; a blank line gives [""] and falls to the default
            // case.
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "wait":
                    game.idle(Long.parseLong(words[1]));
                    break;
                case "tap":
                    game.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "down":
                case "move":
                case "up":
                    // Only "down", "move" and "up" reach this case, so any word that is neither
                    // "down" nor "move" is "up".
                    int action = words[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : words[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    game.touch(action, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "back":
                    game.activity.onBackPressed();
                    break;
                case "pause":
                    // pause().stop() takes the activity through pause and then stop; "resume" goes
                    // back through restart and resume, so the two commands pair up.
                    game.controller.pause().stop();
                    break;
                case "resume":
                    game.controller.restart().resume();
                    break;
                case "screen":
                    AbstractScreen next = manager.getScreen(Integer.parseInt(words[1]));
                    // A MainMenu takes an optional third word as its mode. An AdScreen needs the
                    // third word, the id of the screen that follows it, and fails with an index
                    // error without it.
                    if (next instanceof MainMenu && words.length > 2) {
                        ((MainMenu) next).setMode(Integer.parseInt(words[2]));
                    } else if (next instanceof AdScreen) {
                        ((AdScreen) next).setNext(manager.getScreen(Integer.parseInt(words[2])));
                    }
                    // The view does not swap at once; as the GameView test shows, the new screen
                    // appears a frame or two later, so a "wait" usually follows.
                    game.view.setNextScreen(next);
                    break;
                case "buy":
                    // Prints whatever launchSinglePayment returns, since no touch in the game
                    // reaches the purchase flow.
                    System.out.println("paid: " + manager.paymentManager.launchSinglePayment(game.activity));
                    break;
                case "press":
                    // Takes the dialog's content view and expects its first child to be the group
                    // that holds the buttons.
                    ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
                    ViewGroup buttons = (ViewGroup) dialog.getChildAt(0);
                    for (int i = 0; i < buttons.getChildCount(); i++) {
                        View button = buttons.getChildAt(i);
                        // The label must equal words[1] exactly, so only one-word labels can be
                        // pressed; the first match is clicked, and no match does nothing.
                        if (button instanceof Button && ((Button) button).getText().toString().equals(words[1])) {
                            button.performClick();
                            break;
                        }
                    }
                    break;
                case "market":
                    manager.goToMarket(words[1]);
                    break;
                case "shot":
                    // Try-with-resources closes the file even if compress throws; PNG is lossless,
                    // so the quality of 100 has no effect.
                    try (OutputStream out = new FileOutputStream(words[1])) {
                        game.shot().compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                default:
                    if (!words[0].isEmpty()) {
                        throw new IllegalArgumentException("Unknown command: " + line);
                    }
            }
            System.out.println(line + " -> " + (game.screen() == null ? "none" : game.screen().getClass().getSimpleName()));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported only once, after the command that opened it.
            Intent started = shadowOf(game.activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("   opened " + started.getDataString());
            }
        }
    }
}
