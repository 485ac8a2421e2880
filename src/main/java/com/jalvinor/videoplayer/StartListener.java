/*
 * Callback with no arguments that runs when a ViewAnimator animation reports its start.
 */
package com.jalvinor.videoplayer;

public interface StartListener {
    void onStart();
}
