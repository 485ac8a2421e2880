/*
 * Toggles VideoControllerView's static repeat flag on each click, setting the button image to
 * repeatnon when turning repeat off and to repeat when turning it on.
 */
package com.jalvinor.videoplayer;

import android.view.View;

import com.jalvinor.myvideoplayer.R;

class RepeatClickListener implements View.OnClickListener {
    final VideoControllerView player;

    RepeatClickListener(VideoControllerView videoControllerView) {
        this.player = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        // repeat is static, so the state is shared by every controller view, not held by this
        // player.
        if (VideoControllerView.repeat) {
            this.player.repeatButton.setImageResource(R.drawable.repeatnon);
            this.player.setRepeat(false);
            return;
        }
        this.player.repeatButton.setImageResource(R.drawable.repeat);
        this.player.setRepeat(true);
    }
}
