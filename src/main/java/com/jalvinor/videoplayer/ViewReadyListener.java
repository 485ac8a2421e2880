/*
 * Callback that receives a ViewAnimator; ViewAnimator.addPreDrawListener wraps it and registers it
 * on the view's tree observer.
 */
package com.jalvinor.videoplayer;

public interface ViewReadyListener {
    void onViewReady(ViewAnimator viewAnimator);
}
