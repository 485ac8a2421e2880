/*
 * Click handler that calls toggleControls() on the video player's controller, whichever view was
 * clicked.
 */
package com.jalvinor.videoplayer;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {
    final Activity_VideoPlayer player;

    PlayerClickListener(Activity_VideoPlayer vPlayer) {
        this.player = vPlayer;
    }

    @Override
    public void onClick(View view) {
        this.player.controller.toggleControls();
    }
}
