package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click moves to the next playlist item; at the end it does nothing.
 */
class NextClickListener implements View.OnClickListener {
    NextClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.activity.playNext();
        this.controller.show();
    }

    final VideoControllerView controller;
}
