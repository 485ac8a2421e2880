/*
 * The click delegates to playPause(), then calls show() so the controls appear after each tap.
 */
package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click toggles play and pause.
 */
class PlayPauseClickListener implements View.OnClickListener {
    PlayPauseClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.playPause();
        this.controller.show();
    }

    final VideoControllerView controller;
}
