/*
 * Phone-state listener that reacts only to the ringing state, calling pausePlayer() and then show() on
 * the player's controller; every state is then passed on to the superclass.
 */
package com.jalvinor.videoplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final Activity_VideoPlayer player;

    CallStateListener(Activity_VideoPlayer vPlayer) {
        this.player = vPlayer;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The null check skips the ringing case while the player has no controller.
        if (state == TelephonyManager.CALL_STATE_RINGING && this.player.controller != null) {
            this.player.controller.pausePlayer();
            this.player.controller.show();
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
