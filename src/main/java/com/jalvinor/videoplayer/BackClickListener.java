package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click on the back button calls close() on the controller's player, which releases it and
 * finishes the activity.
 */
class BackClickListener implements View.OnClickListener {
    BackClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.mediaPlayer.close();
    }

    final VideoControllerView controller;
}
