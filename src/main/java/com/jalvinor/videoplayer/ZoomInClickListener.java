package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click moves to the previous playlist item; at index 0 it does nothing.
 */
class ZoomInClickListener implements View.OnClickListener {
    ZoomInClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.activity.playPrevious();
        this.controller.show();
    }

    final VideoControllerView controller;
}
