/*
 * Screen-off receiver that pauses playback through the player's controller and shows the controls,
 * as CallStateListener does on a ringing call.
 */
package com.jalvinor.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
    final Activity_VideoPlayer player;

    ScreenOffReceiver(Activity_VideoPlayer vPlayer) {
        this.player = vPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check skips the screen-off while the player has no controller.
        if (this.player.controller != null) {
            this.player.controller.pausePlayer();
            this.player.controller.show();
        }
    }
}
