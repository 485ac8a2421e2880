package com.jalvinor.videoplayer;

/**
 * Clears pending message 2 and marks the controls hidden once the hide animation ends.
 */
class ControlsHiddenListener implements EndListener {
    ControlsHiddenListener(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void onEnd() {
        this.controller.uiHandler.removeMessages(2);
        this.controller.showing = false;
    }

    final VideoControllerView controller;
}
