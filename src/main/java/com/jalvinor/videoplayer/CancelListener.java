/*
 * Callback with no arguments that runs when a ViewAnimator animation reports a cancel.
 */
package com.jalvinor.videoplayer;

public interface CancelListener {
    void onCancel();
}
