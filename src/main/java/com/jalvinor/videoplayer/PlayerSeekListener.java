/*
 * Drives a VideoControllerView's seek bar. A touch start keeps the controls shown, sets seeking
 * and stops message 2. Each move made by the user seeks the media player. Release clears seeking,
 * refreshes progress and the play/pause icon, and sends message 2 again.
 */
package com.jalvinor.videoplayer;

import android.widget.SeekBar;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControllerView player;

    PlayerSeekListener(VideoControllerView videoControllerView) {
        this.player = videoControllerView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.player.show();
        this.player.seeking = true;
        // Stops message 2 so it is not posted while dragging; onStopTrackingTouch posts it again.
        this.player.uiHandler.removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes set from code have fromUser false and are ignored, so progress updates never
        // trigger a seek.
        if (this.player.mediaPlayer != null && fromUser) {
            long duration = this.player.mediaPlayer.getDuration();
            // Progress is read as thousandths of the duration: at 250 with a 60000 ms duration,
            // the seek goes to 15000 ms. The long cast keeps the product from overflowing int.
            int newPosition = (int) ((((long) progress) * duration) / 1000);
            this.player.mediaPlayer.seekTo(newPosition);
            if (this.player.currentTimeView != null) {
                this.player.currentTimeView.setText(this.player.formatTime(newPosition));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.player.seeking = false;
        this.player.updateProgress();
        this.player.updatePlayPauseIcon();
        this.player.show();
        this.player.uiHandler.sendEmptyMessage(2);
    }
}
