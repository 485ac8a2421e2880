package com.jalvinor.videoplayer;

import android.view.View;

/**
 * Despite the name, a click calls reset() on the controller's player, which releases it and
 * finishes the activity.
 */
class ShowSettingsClickListener implements View.OnClickListener {
    ShowSettingsClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.mediaPlayer.reset();
    }

    final VideoControllerView controller;
}
