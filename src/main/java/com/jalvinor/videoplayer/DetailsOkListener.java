/*
 * OK-button handler for the folder details dialog; it dismisses the dialog and changes nothing
 * else.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class DetailsOkListener implements View.OnClickListener {
    final FoldersFragment fragment;
    final Dialog dialog;

    DetailsOkListener(FoldersFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
