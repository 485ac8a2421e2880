package com.jalvinor.videoplayer;

/**
 * Slides the top bar down from its own height and then chains the bottom bar up, 300 ms each,
 * fading both in.
 */
class SlideInAnimator implements PreDrawListener2 {
    SlideInAnimator(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void onPreDraw(ViewAnimator viewAnimator) {
        ViewAnimator.Builder animate = viewAnimator.animate();
        animate.setAlphaAndTranslationY((float) (-this.controller.topBar.getHeight()), 0.0f);
        animate.setDuration(300L);
        ViewAnimator.Builder chainTo = animate.chainTo(this.controller.bottomBar);
        chainTo.setAlphaAndTranslationY((float) this.controller.bottomBar.getHeight(), 0.0f);
        chainTo.setDuration(300L);
        // The visible state is set only when the chained bottom-bar animation ends.
        chainTo.setEndListener(new ControlsShownListener(this));
    }

    final VideoControllerView controller;
}
