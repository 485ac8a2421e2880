/*
 * Once the bottom bar finishes sliding in, marks the controls as showing and sends empty message 2
 * to the controller's handler.
 */
package com.jalvinor.videoplayer;

class ControlsShownListener implements EndListener {
    ControlsShownListener(SlideInAnimator slideInAnimator) {
        this.host = slideInAnimator;
    }

    @Override
    public void onEnd() {
        this.host.controller.showing = true;
        this.host.controller.uiHandler.sendEmptyMessage(2);
    }

    final SlideInAnimator host;
}
