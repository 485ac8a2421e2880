/*
 * Exit-dialog button handler that dismisses the dialog and then ends the process at once with
 * System.exit(0).
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    ExitDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        System.exit(0);
    }
}
