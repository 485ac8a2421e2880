/*
 * After toggling the lock, calls show() so the controls appear again whether the controller is now
 * locked or unlocked.
 */
package com.jalvinor.videoplayer;

import android.view.View;

/**
 * A click toggles the controller lock.
 */
class LockClickListener implements View.OnClickListener {
    LockClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.toggleLock();
        this.controller.show();
    }

    final VideoControllerView controller;
}
