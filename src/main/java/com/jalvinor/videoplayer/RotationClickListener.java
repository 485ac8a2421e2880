package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click on the rotation button calls toggleOrientation() on the controller.
 */
class RotationClickListener implements View.OnClickListener {
    RotationClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.toggleOrientation();
        this.controller.show();
    }

    final VideoControllerView controller;
}
