package com.jalvinor.videoplayer;

/**
 * Slides the top bar down from its own height and then chains the bottom bar up, 300 ms each.
 */
class SlideInAnimator implements ViewReadyListener {
    SlideInAnimator(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void onViewReady(ViewAnimator viewAnimator) {
        ViewAnimator.AnimationBuilder animate = viewAnimator.animate();
        animate.slideTranslationY(-this.controller.topBar.getHeight(), 0.0f);
        animate.setDuration(300L);
        ViewAnimator.AnimationBuilder chainTo = animate.chainTo(this.controller.bottomBar);
        chainTo.slideTranslationY(this.controller.bottomBar.getHeight(), 0.0f);
        chainTo.setDuration(300L);
        // The visible state is set only when the chained bottom-bar animation ends.
        chainTo.setEndListener(new ControlsShownListener(this));
    }

    final VideoControllerView controller;
}
