/*
 * Applies the mode at the current index by passing its name, icon and info text to the controller,
 * then advances the index.
 */
package com.jalvinor.videoplayer;

import android.view.View;

class ModeCycleClickListener implements View.OnClickListener {
    ModeCycleClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // From 0 the click applies names[0] and leaves index 1; from 3 it applies names[3] and
        // wraps to 0, so the index stays within 0 to 3.
        if (this.controller.screenMode < 4) {
            this.controller.mediaPlayer.setScreenMode(this.controller.screenModeNames[this.controller.screenMode]);
            this.controller.fullscreenButton.setImageResource(this.controller.screenModeIcons[this.controller.screenMode]);
            this.controller.showInfo(this.controller.screenModeNames[this.controller.screenMode]);
        }
        // cycles through the four screen modes
        if (this.controller.screenMode == 3) {
            this.controller.screenMode = 0;
        } else {
            this.controller.screenMode++;
        }
        this.controller.show();
    }

    final VideoControllerView controller;
}
