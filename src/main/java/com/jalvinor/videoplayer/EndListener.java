/*
 * Callback with no arguments that runs when a ViewAnimator animation reports its end.
 */
package com.jalvinor.videoplayer;

public interface EndListener {
    void onEnd();
}
