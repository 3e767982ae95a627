/*
 * Shakes a view up and down in ten cycles about a 50-pixel downward offset, starting after 500 ms
 * and lasting two seconds.
 */
package com.telvolin.soundessentials.Animations;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class Animations {

    public void BounceAnimation(View object){
        TranslateAnimation animation11 = new TranslateAnimation(0,0,50,0);
        animation11.setStartOffset(500);
        animation11.setDuration(2000);
        animation11.setFillAfter(true);
        animation11.setInterpolator(new CycleInterpolator(10f));
        object.startAnimation(animation11);
    }
}
