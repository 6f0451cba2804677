package com.velletra.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Base of the game's activity. The display size is read here, so subclasses can use it as soon
 * as super.onCreate returns.
 */
public class BaseActivity extends Activity {

    public static float DISP_WIDTH;
    public static float DISP_HEIGHT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DISP_WIDTH = metrics.widthPixels;
        DISP_HEIGHT = metrics.heightPixels;
    }
}
