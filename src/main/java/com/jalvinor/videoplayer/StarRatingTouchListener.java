package com.jalvinor.videoplayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalvinor.myvideoplayer.R;

/**
 * Touch handler that fills all five stars and records the rating in the shared flags array.
 */
class StarRatingTouchListener implements View.OnTouchListener {
    StarRatingTouchListener(MainActivity mainActivity, ImageView firstStar, ImageView secondStar, ImageView thirdStar, ImageView fourthStar, ImageView fifthStar, boolean[] flags) {
        this.activity = mainActivity;
        this.star1 = firstStar;
        this.star2 = secondStar;
        this.star3 = thirdStar;
        this.star4 = fourthStar;
        this.star5 = fifthStar;
        this.ratingFlags = flags;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.star1.setImageResource(R.drawable.star_fill);
        this.star2.setImageResource(R.drawable.star_fill);
        this.star3.setImageResource(R.drawable.star_fill);
        this.star4.setImageResource(R.drawable.star_fill);
        this.star5.setImageResource(R.drawable.star_fill);
        // The array must have at least two slots. Both flags are set on every touch event, not
        // only on touch-up.
        this.ratingFlags[0] = true;
        this.ratingFlags[1] = true;
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }

    /**
     * Used by the first four stars: fills the stars up to the given count and shows the rest empty.
     * A touch is recorded in flags[0]; flags[1] marks four or five stars, a rating worth sending to
     * the store.
     */
    final boolean rate(int count) {
        ImageView[] stars = {this.star1, this.star2, this.star3, this.star4, this.star5};
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < count ? R.drawable.star_fill : R.drawable.star_empty);
        }
        this.ratingFlags[0] = true;
        this.ratingFlags[1] = count >= 4;
        return false;
    }

    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;
    final boolean[] ratingFlags;
    final MainActivity activity;
}
