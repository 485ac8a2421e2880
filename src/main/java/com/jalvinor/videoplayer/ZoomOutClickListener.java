package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click moves to the next playlist item; at the end it does nothing.
 */
class ZoomOutClickListener implements View.OnClickListener {
    ZoomOutClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.activity.playNext();
        this.controller.show();
    }

    final VideoControllerView controller;
}
