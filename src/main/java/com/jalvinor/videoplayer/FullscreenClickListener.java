package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click calls stopPlayback() on the controller.
 */
class FullscreenClickListener implements View.OnClickListener {
    FullscreenClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.stopPlayback();
        this.controller.show();
    }

    final VideoControllerView controller;
}
