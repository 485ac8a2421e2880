/*
 * Cancel-button handler for the folder delete dialog; it only dismisses the dialog, so the
 * selection and the action mode stay.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class FolderCancelDialogListener implements View.OnClickListener {
    final FoldersFragment fragment;
    final Dialog dialog;

    FolderCancelDialogListener(FoldersFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
