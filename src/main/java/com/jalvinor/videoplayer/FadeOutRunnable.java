package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Fades the info text to transparent over 200 ms, then hides it.
 */
class FadeOutRunnable implements Runnable {
    FadeOutRunnable(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void run() {
        ViewAnimator.AnimationBuilder animate = ViewAnimator.wrap(this.controller.infoText).animate();
        animate.setAlpha(0.0f);
        animate.setDuration(200L);
        animate.setEndListener(new HideOnEnd());
    }

    final VideoControllerView controller;

    /**
     * Runs at the end of the fade, so the text goes GONE once it is transparent.
     */
    class HideOnEnd implements EndListener {
        @Override
        public void onEnd() {
            FadeOutRunnable.this.controller.infoText.setVisibility(View.GONE);
        }
    }
}
