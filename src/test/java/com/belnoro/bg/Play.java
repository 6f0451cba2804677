package com.belnoro.bg;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game on a 480x800 display and plays the commands of the file named by -Dplay, one a
 * line: wait MS, tap X Y, down X Y, move X Y, up X Y, back, pause, resume, shot PNG.
 * Run with: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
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
                    int action = words[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : words[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    game.touch(action, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "back":
                    game.activity.onBackPressed();
                    break;
                case "pause":
                    game.controller.pause().stop();
                    break;
                case "resume":
                    game.controller.restart().resume();
                    break;
                case "shot":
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
        }
    }
}
