package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner, which no registry serves: a plain strip of one colour, of the
 * standard banner size (320x50), that shows no ad. BBActivity makes it; the game shows and hides it.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 150, 90));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (320 * density), (int) (50 * density));
    }
}
