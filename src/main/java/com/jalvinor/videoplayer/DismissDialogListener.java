/*
 * Button handler that only dismisses its dialog and leaves the activity untouched.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
