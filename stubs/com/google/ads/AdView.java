package com.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner, which no registry serves: a plain view that shows no ad. The
 * game only shows and hides it.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
