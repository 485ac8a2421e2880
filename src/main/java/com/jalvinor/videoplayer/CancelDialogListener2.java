/*
 * Cancel-button handler for the folder delete dialog; it only dismisses the dialog, so the
 * selection and the action mode stay.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener2 implements View.OnClickListener {
    final FoldersFragment fragment;
    final Dialog dialog;

    CancelDialogListener2(FoldersFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
