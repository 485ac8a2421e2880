package com.jalvinor.videoplayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handler of star 2: fills the stars up to it, shows the rest empty and records the rating.
 */
class SecondStarTouchListener extends StarRatingTouchListener {
    SecondStarTouchListener(MainActivity mainActivity, ImageView firstStar, ImageView secondStar, ImageView thirdStar, ImageView fourthStar, ImageView fifthStar, boolean[] flags) {
        super(mainActivity, firstStar, secondStar, thirdStar, fourthStar, fifthStar, flags);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return rate(2);
    }
}
