package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Fades the info text to transparent over 200 ms.
 */
class FadeOutRunnable implements Runnable {
    FadeOutRunnable(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void run() {
        ViewAnimator.Builder animate = ViewAnimator.wrap(this.controller.infoText).animate();
        animate.setAlpha(0.0f);
        animate.setDuration(200L);
        animate.setStartListener(new HideOnEnd());
    }

    final VideoControllerView controller;

    /**
     * Runs at the start of the fade rather than at its end, so the text goes GONE at once and the
     * fade is not seen.
     */
    class HideOnEnd implements StartListener {
        @Override
        public void onStart() {
            FadeOutRunnable.this.controller.infoText.setVisibility(View.GONE);
        }
    }
}
