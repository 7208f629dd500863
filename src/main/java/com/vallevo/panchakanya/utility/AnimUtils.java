package com.vallevo.panchakanya.utility;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class AnimUtils {

    /**
     * Fades the text out and in for as long as it is shown.
     */
    public static void blinkTextView(TextView textView) {
        Animation blink = new AlphaAnimation(0.2f, 1.0f);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(blink);
    }
}
