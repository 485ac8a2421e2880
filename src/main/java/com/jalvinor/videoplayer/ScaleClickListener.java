package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click toggles play and pause.
 */
class ScaleClickListener implements View.OnClickListener {
    ScaleClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.playPause();
        this.controller.show();
    }

    final VideoControllerView controller;
}
