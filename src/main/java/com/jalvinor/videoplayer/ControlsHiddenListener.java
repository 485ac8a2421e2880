package com.jalvinor.videoplayer;

/**
 * Clears pending message 2 and marks the controls hidden as soon as the hide animation starts.
 */
class ControlsHiddenListener implements StartListener {
    ControlsHiddenListener(VideoControllerView p) {
        this.controller = p;
    }

    @Override
    public void onStart() {
        this.controller.uiHandler.removeMessages(2);
        this.controller.showing = false;
    }

    final VideoControllerView controller;
}
