package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click moves to the previous playlist item; at index 0 it does nothing.
 */
class PreviousClickListener implements View.OnClickListener {
    PreviousClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.activity.playPrevious();
        this.controller.show();
    }

    final VideoControllerView controller;
}
