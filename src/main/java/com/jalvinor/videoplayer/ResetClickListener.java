package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click toggles the controller lock.
 */
class ResetClickListener implements View.OnClickListener {
    ResetClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.toggleLock();
        this.controller.show();
    }

    final VideoControllerView controller;
}
